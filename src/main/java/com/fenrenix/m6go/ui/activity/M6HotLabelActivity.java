/*
 * A screen listing hot tags. loadHotTags either shows the empty state for an offline first page or
 * posts start and rows=20 to the tag endpoint, and HotLabelCallback gets the result. Loading, list
 * and empty are mutually exclusive view states. setupList binds labelInfos to a HotLabelAdapter,
 * and its load listener drives refresh and paging. The retry button and the empty layout both
 * reload from offset 0.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HotLabel;
import com.fenrenix.m6go.ui.adapter.HotLabelAdapter;
import com.fenrenix.m6go.ui.widget.M6RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门标签页面
 *
 * @title M6HotLabelActivity.java
 * @package com.fenrenix.m6go.ui.activity
 */
public class M6HotLabelActivity extends BaseActivity {
    private ImageView backButton;
    M6RecyclerView recyclerView;
    private FrameLayout loadingLayout;
    private ImageView loadingIcon;
    private Button retryButton;
    private LinearLayout emptyLayout;
    private RotateAnimation spinAnimation;


    HotLabel hotLabel;
    Gson gson = new Gson();
    /**
     * Backing list handed to the adapter in setupList.
     */
    List<HotLabel.HotLabelInfo> labelInfos = new ArrayList<>();
    HotLabelAdapter adapter;
    boolean loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m6hotlabel);
        initBackButton();
        initViews();
        loadHotTags(0, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_button:
                finish();
                break;
            // Both reload the first page as a normal load, so the loading spinner shows instead of
            // the pull-to-refresh header.
            case R.id.retry_button:
            case R.id.no_network_layout:
                loadHotTags(0, false);
                break;
        }

    }

    @Override
    protected void initBackButton() {
        backButton = (ImageView) this.findViewById(R.id.common_back_button);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        recyclerView = (M6RecyclerView) findViewById(R.id.hot_label_content);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_progress_layout);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        emptyLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Built once and attached to the icon: a full turn about its centre every 1000 ms,
        // repeating forever. Later calls only restart it.
        if (spinAnimation == null) {
            spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setDuration(1000);
            loadingIcon.setAnimation(spinAnimation);
        }
        spinAnimation.start();
        // INVISIBLE rather than GONE keeps the layout space of the hidden views.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    final void showList() {
        if (spinAnimation != null) {
            spinAnimation.cancel();
        }
        loadingLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    final void showEmpty() {
        if (spinAnimation != null) {
            spinAnimation.cancel();
        }
        loadingLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载热门标签列表数据
     *
     * @param start   起始位置
     * @param refresh 是否为下拉刷新
     */
    void loadHotTags(final int start, final boolean refresh) {

        // Offline, the empty view replaces only a first-page load, so pages already shown stay.
        // The matching refresh or load-more indicator is still completed. For example, load-more
        // at start 20 only calls loadMoreComplete.
        if (!NetWorkUtil.networkCanUse(M6HotLabelActivity.this)) {
            if (start == 0) {
                showEmpty();
            }
            if(refresh && start==0)recyclerView.refreshComplete();
            if(start>0) recyclerView.loadMoreComplete();
        } else {
            // The spinner is only for the initial load; pull-to-refresh uses the list's own
            // header.
            if(!refresh && start==0)showLoading();
            JsonObject params = new JsonObject();

            params.addProperty("start", start);
            // start is the offset and rows is the page size, so the second page begins at start
            // 20.
            params.addProperty("rows", 20);
            OkHttpExecutor.queryCommunity("/tag/hotTagList", true, params, new HotLabelCallback(M6HotLabelActivity.this,start,refresh));
        }
    }

    /**
     * Sets loading to true and installs the adapter and listeners on the recycler view.
     */
    final void setupList() {
        loading = true;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(M6HotLabelActivity.this));
        adapter = new HotLabelAdapter(labelInfos,1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HotLabelItemClickListener(this));

        recyclerView.setLoadingListener(new RecyclerLoadListener(this));
    }

}
