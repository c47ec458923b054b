/*
 * A list page of sales for one tag id taken from the arguments bundle, fetched from a server
 * endpoint 20 rows at a time. onActivityCreated builds the list, footer and listeners, then
 * loadArguments reads tagId and isLast and calls onRefresh. onRefresh and loadMore both end in
 * requestSales and differ only in whether the start offset is reset and how loadingMore is set.
 * Responses go to a SaleResponseCallback holding this fragment, and scrolling to a
 * SaleLoadMoreListener. Tapping a row opens the product list for that sale, but only when its
 * IsSaleing equals Sale.SALE_ING.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Sale;
import com.fenrenix.m6go.ui.activity.SaleFragmentActivity;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.adapter.SaleAdapterNew;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SaleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    String tag = SaleFragment.class.getSimpleName();

    private SaleFragmentActivity activity;

    private View rootView;

    private LayoutInflater inflater;

    ListView listView;

    SaleAdapterNew adapter;

    private int tagId;

    boolean isLast;

    /**
     * Item clicks index straight into this list, so its order must match the adapter's rows; it
     * starts empty, and setUserVisibleHint treats empty as not yet loaded.
     */
    ArrayList<Sale> sales = new ArrayList<>();

    ArrayList<Sale> cachedSales = new ArrayList<>();

    boolean loadingMore;

    boolean hasMore;

    /**
     * Row offset sent with each request; only onRefresh resets it to 0 here, and loadMore sends
     * whatever value it holds.
     */
    int start = 0;

    private final int pageSize = 20;

    String title;

    View footerView;
    ProgressBar footerProgress;
    TextView footerText;
    LinearLayout loadMoreLayout;

    SwipeRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scales only this fragment's own inflated view; the list footer is inflated later in
        // initViews, so it gets its own scale call there.
        ViewScaleUtil.scale(view, M6go.screenWidthScale);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_sale_new_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a SaleFragmentActivity, otherwise it throws
        // ClassCastException. initViews needs activity for the footer and adapter, and
        // loadArguments fires the first request only once the list exists.
        activity = (SaleFragmentActivity) getActivity();
        initViews();
        initListeners();
        loadArguments();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads when the page becomes visible with nothing in sales, which can repeat the
        // request already made from onActivityCreated; it reads getArguments, so the bundle must
        // be set before the page is shown.
        if (isVisibleToUser && sales.size() == 0) loadArguments();
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(SaleFragment.this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_dark,
                android.R.color.holo_red_light);

        // Inflated with no parent, so the footer is not inside rootView and the scaling done in
        // onViewCreated never reached it.
        footerView = LayoutInflater.from(activity).inflate(R.layout.lv_footer_view, null);
        ViewScaleUtil.scale(footerView, M6go.screenWidthScale);

        listView = (ListView) rootView.findViewById(R.id.sale_new_listview);
        // Added before setAdapter, as older ListView versions require; with no header, positions 0
        // to sales.size()-1 are items and sales.size() is the footer.
        listView.addFooterView(footerView);
        adapter = new SaleAdapterNew(activity);
        listView.setAdapter(adapter);

        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.footer_text_next_round);
        // The next-round link starts hidden, so onClick sees it only after something else makes it
        // visible.
        loadMoreLayout.setVisibility(View.GONE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setTextColor(Color.parseColor("#979797"));
        loadMoreLayout.setOnClickListener(this);

        listView.setOnScrollListener(new SaleLoadMoreListener(this));
    }

    private void initListeners() {
        // A ColorDrawable of 0 is fully transparent, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(this);
    }

    private void loadArguments() {
        // A missing key reads as 0 or false rather than failing, but a missing arguments bundle
        // throws NullPointerException.
        tagId = getArguments().getInt("tagId");
        isLast = getArguments().getBoolean("isLast");

        onRefresh();
    }

    private void requestSales() {
        LogUtil.d(tag, "特卖ID：" + tagId);
        JsonObject content = new JsonObject();
        // Example body for tag 7 on the first page: TagId 7, rows 20, start 0.
        content.addProperty("TagId", tagId);
		content.addProperty("rows", pageSize);// 每页条目
		content.addProperty("start", start);
        // The callback receives this fragment, so loadingMore and start as set just before this
        // call are in place when the response arrives.
        OkHttpExecutor.query("/SystemV2/GetTeMaiSaleList.do", true, content, new SaleResponseCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_text_next_round:
                activity.nextPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no network the tap only shows a toast, before the position is even looked at.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            Toast.makeText(M6go.context, "请检查网络设置！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Position sales.size() is the footer row and does nothing.
        if (position == sales.size()) {
            // footer click
        } else {
            Sale sale = sales.get(position);
            if (sale.IsSaleing == Sale.SALE_ING) {
                MobclickAgent.onEvent(activity, "HomeSale");
                Intent intent = new Intent(activity, SaleProductListActivity.class);
                intent.putExtra("saleId", sale.SaleId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from offset 0, and loadingMore false marks the request as a
        // fresh load rather than a next page.
        start = 0;
        loadingMore = false;
        requestSales();
    }

    public void loadMore() {
        // start is left unchanged, so the rows fetched are whatever offset it currently holds.
        loadingMore = true;
        requestSales();
    }

}
