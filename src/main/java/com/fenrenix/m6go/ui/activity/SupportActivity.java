/*
 * Shows a paged list of the articles liked by the user whose ID arrives in the "maiId" extra,
 * fetched pageSize rows at a time from the community article list endpoint. Pages are requested by
 * offset. Creation, pull-to-refresh and a return from login load from 0, while coming to rest near
 * the bottom after a downward scroll requests from the current list size. The loading flag blocks
 * overlapping requests. Each time the list is cleared, canLoadMore, isFirstPage and the footer are
 * reset together. On an ordinary restart it removes the article whose ID another screen stored
 * under "deleteAid".
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.adapter.ArticleListAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

/**
 * 用户点赞过的文章列表
 */
public class SupportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    ArticleListAdapter adapter;
    ArrayList<Article> articleList = new ArrayList<Article>();
    /**
     * Rows asked for per request. The next page starts at the current list size, so with 10 rows
     * the second request uses start 10.
     */
    public int pageSize = 10;
    /**
     * Set true just before a request is sent. While it is true, loadArticles returns at once and a
     * pull-to-refresh is cancelled.
     */
    Boolean loading = false;
    private Button backButton;
    private TextView headerTitle;
    // 当前登录用户的ID
    public String userId;
    // 被查看点赞记录的用户ID
    public String centerUserId;

    public String authToken;
    public String sessionKey;
    private ListView listView;
    TextView emptyView;
    private View footerView;
    LinearLayout footerLayout;
    private ProgressBar loadingProgress;
    ArrayList<Article> cachedArticles;
    SwipeRefreshLayout refreshLayout;
    /**
     * One past the index of the last visible row (first visible plus visible count). It is
     * compared with the adapter count to decide when to page.
     */
    private int lastVisibleItem;
    private TextView footerText;
    private boolean isOtherUser = true;
    // 在其他页面被删除的文章ID
    public int deletedArticleId;

    private int previousFirstItem = 0;
    /**
     * The direction only changes when the first visible row changes, so it keeps its last value
     * while the list is at rest.
     */
    private boolean scrollingDown = true;
    /**
     * While this is true, a load shows only the dialog and the footer spinner stays hidden. It is
     * set back to true on refresh and after login.
     */
    boolean isFirstPage = true;

    boolean canLoadMore = true;
    private boolean pendingLogin = false;
    boolean footerEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);
        if (getIntent() != null) {
            // Without the extra, centerUserId stays null, and a null never equals userId, so the
            // header shows the other-user texts.
            centerUserId = getIntent().getStringExtra("maiId");
        }
        // "0" is the fallback user ID when no login is stored.
        userId = PreferencesUtil.getPreferences("userid", "0");
        authToken = PreferencesUtil.getPreferences("auth", "");
        sessionKey = PreferencesUtil.getPreferences(M6go.SESSION_KEY, "");
        // The views must exist before initListener attaches the adapter and listeners, and before
        // updateHeaderText writes the title and empty text.
        initView();
        initListener();
        updateHeaderText();
        loadArticles(0);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // goToLogin sets this flag. The login may have changed the user, so the credentials are
        // re-read and the list is rebuilt from offset 0.
        if (pendingLogin) {
            pendingLogin = false;
            userId = PreferencesUtil.getPreferences("userid", "0");
            authToken = PreferencesUtil.getPreferences("auth", "");
            updateHeaderText();
            isFirstPage = true;
            canLoadMore = true;
            footerLayout.setVisibility(View.GONE);
            articleList.clear();
            adapter.setArticles(articleList);
            loadArticles(0);
        } else {
            // With no stored deletion, the default -1 makes findArticleIndex return -1, so nothing
            // is removed.
            deletedArticleId = PreferencesUtil.getPreferences("deleteAid", -1);
            int position = findArticleIndex(deletedArticleId);
            if (position != -1) {
                adapter.removeArticle(position);
            }
        }

    }

    @Override
    public void initView() {

        backButton = (Button) findViewById(R.id.activity_title_btn_left);
        headerTitle = (TextView) findViewById(R.id.txt_center_item_title);

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.common_list_swipeView);
        refreshLayout.setColorSchemeResources(R.color.main_red_c1, R.color.main_yellow_c1);
        listView = (ListView) findViewById(R.id.common_list);
        emptyView = (TextView) findViewById(R.id.common_list_empty_view);

        footerView = View.inflate(this, R.layout.layout_foot_loading, null);
        ViewScaleUtil.scaleView(footerView, M6go.screenWidthScale);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.layout_foot_loading_layout);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.layout_foot_loading_progress_bar);
        footerText = (TextView) footerView.findViewById(R.id.tv_cannot_load);
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // The footer is added before setAdapter, so it sits below the articles from the first
        // layout.
        listView.addFooterView(footerView);
        adapter = new ArticleListAdapter(this, new SupportAdapterListener(this));
        listView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
    }

    private void loadArticles(final int position) {

        // Drops the call while an earlier request is pending. The flag is cleared again outside
        // this method.
        if (loading) {
            return;
        }

        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
            return;
        }

        // Only start and rows vary between calls. The brand, tag and goods filters stay 0 and
        // isPraise stays true.
        final JsonObject cmd = new JsonObject();
        cmd.addProperty("userId", userId);
        cmd.addProperty("centerUserId", centerUserId);
        cmd.addProperty("brandId", 0);
        cmd.addProperty("tagId", 0);
        cmd.addProperty("goodsId", 0);
        cmd.addProperty("isPraise", true);
        cmd.addProperty("isUserCenter", false);
        cmd.addProperty("start", position);
        cmd.addProperty("rows", pageSize);
        loading = true;
        showLoadingDialog("加载数据...", new Thread(), true);

        if (!isFirstPage) {
            footerLayout.setVisibility(View.VISIBLE);
        }

        OkHttpExecutor.queryCommunity("/article/ArticleList", true, cmd, new SupportArticleListCallback(this));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.activity_title_btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A page request still in flight would land in the emptied list, so the refresh waits for it.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        isFirstPage = true;
        footerLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        articleList.clear();
        adapter.setArticles(articleList);
        canLoadMore = true;
        loadArticles(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts when the list comes to rest after a downward scroll with the last visible
        // row within two of the adapter count. For example, with 10 rows, first 3 and 5 visible
        // give 8 >= 8, so loadArticles(10) runs.
        if (canLoadMore && scrollingDown && lastVisibleItem >= adapter.getCount() - 2
                && scrollState == SCROLL_STATE_IDLE) {
            loadArticles(articleList.size());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (firstVisibleItem != previousFirstItem) {
            if (firstVisibleItem > previousFirstItem) {
                scrollingDown = true;
            } else {
                scrollingDown = false;
            }
            previousFirstItem = firstVisibleItem;
        }
    }

    private void updateHeaderText() {
        // Compares the stored login ID with the viewed ID to choose the own-list or other-user
        // title and empty text, and records the choice in isOtherUser.
        if (userId.equals(centerUserId)) {
            isOtherUser = false;
            headerTitle.setText("我赞过的");
            emptyView.setText("我还没有赞过别人");
        } else {
            isOtherUser = true;
            headerTitle.setText("TA赞过的");
            emptyView.setText("TA还没有赞过别人");
        }
    }

    /**
     * 根据传过来的articleId从articleList中查找该条记录的index
     */
    public int findArticleIndex(final int articleId) {
        // Returns the first matching position. It returns -1 for an empty list, for no match, or
        // when given the -1 marker.
        if (articleList != null && articleList.size() > 0 && articleId != -1) {
            for (int i = 0; i < articleList.size(); i++) {
                if (articleId == articleList.get(i).aId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void goToLogin() {
        Intent in = new Intent(SupportActivity.this, LoginActivity.class);
        in.putExtra("from", "MAI_ARTICLE_LIST");
        // The flag is set before login starts, so that onRestart reloads the list with the new
        // credentials on return.
        pendingLogin = true;
        startActivity(in);
    }
}
