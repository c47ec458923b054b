/*
 * Shows a pull-to-refresh list of goods under a header image scaled to the screen width, fetched
 * one page at a time. Every resume re-reads the stored interface token and asks the list to
 * refresh. A refresh resets the offset to zero and a load-more moves it forward by one page; both
 * then go through requestGoodsList. That method sends the page size and offset to the goods
 * endpoint, but only when the network is usable. The response goes to a MobileEnjoyListCallback
 * built with this activity, and goodsList is the same list the adapter displays.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MobileEnjoyGoods;
import com.fenrenix.m6go.ui.adapter.MobileEnjoyAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener2;
import com.fenrenix.m6go.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

public class MobileEnjoyActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnLoadMoreListener2 {

    PullToRefreshListView listView;
    MobileEnjoyAdapter adapter;
    /**
     * This is the same list instance passed to the adapter in initViews, so the adapter displays
     * whatever it holds.
     */
    ArrayList<MobileEnjoyGoods> goodsList;
    private String token;
    /**
     * Sent as "num" and also used as the step for startOffset on each load-more.
     */
    private final int pageSize = 20;
    private ImageView headerImage;
    /**
     * Set true when a refresh starts; this class does not set it back.
     */
    boolean isRefreshing;
    boolean isLoadingMore;
    /**
     * Index of the first item to request: 0 after a refresh, then 20, 40, and so on after each
     * load-more.
     */
    private int startOffset = 0;

    public MobileEnjoyActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the list, and initListeners needs the
        // list that initViews assigns.
        setContentView(R.layout.mobile_enjoy);
        initTitleBar();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a token stored while the activity was paused is picked
        // up; the default is the empty string.
        token = PreferencesUtil.getPreferences("interfacetoken", "");
        // Runs on every return to the foreground, not only after the first creation.
        listView.autoRefresh();
    }

    @Override
    public void initTitleBar() {
        setLeftButton("", new MobileEnjoyBackListener(this));
        // getStringExtra returns null if the launching intent carried no title.
        setTitleText(getIntent().getStringExtra("MOBILE_ENJOY_TITLE"));
    }

    @Override
    public void initViews() {
        // Inflated without a parent so it can be added to the list as a header view.
        View headerView = View.inflate(this, R.layout.mobile_enjoy_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.mobile_enjoy_header_image);
        ViewScaleUtil.scaleView(headerView, M6go.screenWidthScale);

        listView = (PullToRefreshListView) findViewById(R.id.mobile_enjoy_list);
        listView.addHeaderView(headerView);
        listView.setCanRefresh(true);
        // Load-more starts disabled; only pull-to-refresh is enabled here.
        listView.setCanLoadMore(false);
        goodsList = new ArrayList<MobileEnjoyGoods>();
        adapter = new MobileEnjoyAdapter(this, goodsList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new MobileEnjoyItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void requestGoodsList() {
        JsonObject param = new JsonObject();
        // For example, the second load-more after a refresh sends {"num":20,"start":40}.
        param.addProperty("num", pageSize);
        param.addProperty("start", startOffset);

        String sign = param.toString() + token;

        LogUtil.log("MobileEnjoyActivity", "\u663e\u793a\u65e0\u7ebf\u4e13\u4eabjo\uff1a--------->" + param);

        // With no usable network, only a toast is shown and no request is made, so the flag set by
        // the caller stays true.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.showToast(this, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01");
        } else {
            OkHttpExecutor.query("/Goods/MobileEnjoySaleProductList.do", true, param, new MobileEnjoyListCallback(this));
        }
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        // The offset is advanced before the request, so the first load-more asks for start 20.
        startOffset += pageSize;
        requestGoodsList();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // A refresh always starts again from the first item, whatever offset load-more reached.
        startOffset = 0;
        requestGoodsList();
    }
}
