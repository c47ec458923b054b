/*
 * Shows one tag's page: it reads tagId and tagName from the launching intent, then sends two
 * requests back to back, one for the tag detail that fills a header view and one for the first 20
 * articles with that tag. The RecyclerView is wired up lazily: the first successful non-refresh
 * page calls setupRecyclerView, which attaches the header, the adapter and the
 * pull-to-refresh/load-more listener. Later pages append to the shared articleList. startLoading,
 * showRecycler and showRetry switch between the spinner, the list and the retry layout. The follow
 * button sends a follow or unfollow request through changeAttention, guarded by the loading flag.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpCallback;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.Articles;
import com.fenrenix.m6go.entity.HotLabel;
import com.fenrenix.m6go.ui.adapter.ArticleAdapter2;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.M6RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * M6标签
 */
public class M6LabelActivity extends BaseActivity {

    private Intent intent;
    Gson gson = new Gson();
    /**
     * Stays -1 when the intent carries no "tagId" extra, and that value is then sent to both tag
     * requests.
     */
    private int tagId;
    private String tagName;
    ArticleAdapter2 articleAdapter;
    private ImageView backButton;
    private TextView titleView;
    M6RecyclerView recyclerView;
    private FrameLayout loadingLayout;
    private ImageView loadingIcon;
    private Button retryButton;
    private LinearLayout retryLayout;
    private RotateAnimation loadingAnimation;
    private View headerView;
    private SimpleDraweeView tagImage;
    private TextView tagNameView;
    Button followButton;
    /**
     * Holds only the most recent page from the server, while articleList collects every page and
     * is the list handed to the adapter.
     */
    List<Article> articles;
    List<Article> articleList = new ArrayList<>();
    /**
     * Guards only changeAttention, so only one follow/unfollow request runs at a time; article
     * loads do not check it.
     */
    boolean loading = false;
    /**
     * Null until tagDetail returns a non-empty list, so follow clicks are ignored until then.
     */
    HotLabel.HotLabelInfo tagInfo;
    private TextView tagDescriptionView;
    TextView tagSubtitleView;
    /**
     * True until setupRecyclerView has run once; after that, non-refresh loads pass the list to
     * articleAdapter.setData instead.
     */
    boolean needsSetup = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m6_label);

        intent = getIntent();
        if (intent != null) {
            tagId = intent.getIntExtra("tagId", -1);
            tagName = intent.getStringExtra("tagName");
        }

        // initToolbar needs tagName already read for the title, and initViews must run before
        // loadData because the load methods use recyclerView and the loading views.
        initToolbar();
        initViews();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backButton: {
                finish();
                break;
            }

            case R.id.retryLayout:
            case R.id.retryButton: {
                loadData();
                break;
            }

            case R.id.followButton: {
                // A user who is not logged in is sent to the login screen instead of sending a
                // request.
                if (TextUtils.isEmpty(userId)) {
                    KeyboardUtil.startLogin(M6LabelActivity.this);
                    break;
                }

                if (tagInfo == null) {
                    break;
                }

                // The action is the opposite of the current state: 0 unfollows a followed tag, 1
                // follows an unfollowed one.
                if (tagInfo.isAttention) {
                    changeAttention(0, tagInfo.tagId);
                    break;
                }

                changeAttention(1, tagInfo.tagId);

                break;
            }
        }
    }

    /**
     * 请求关注(1)、取消关注(0)标签
     * @param actionType
     */
    private void changeAttention(int actionType, int objectId) {
        // A click that arrives while an earlier follow request is pending is dropped.
        if (loading) return;

        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(M6LabelActivity.this, "请检查网络设置！");
            return;
        }

        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        jo.addProperty("objectId", objectId);
        jo.addProperty("actionType", actionType);
        jo.addProperty("type", 2);

        // Set only after the network check, so an offline return never leaves the flag stuck at
        // true.
        loading = true;

        OkHttpExecutor.queryCommunity("/user/AttentionChange", true, jo, new OkHttpCallback<String>() {

            @Override
            public void onSuccess(Object tag, String st_data) {
                // data 为 "0"/"1"（是否互相关注，同其他关注调用方）：按钮显示请求成功的 actionType
                if (st_data != null) {
                    // actionType is the value captured when the request was built, so the button
                    // and isAttention end up matching the request that succeeded, for any non-null
                    // data.
                    if (actionType == 0) {
                        followButton.setText("关注");
                        tagInfo.isAttention = false;
                    } else {
                        followButton.setText("已关注");
                        tagInfo.isAttention = true;
                    }
                } else {
                    // A null body leaves the button and isAttention unchanged.
                    ToastUtil.show(M6LabelActivity.this, "网络较慢，请稍后重试!");
                }
                loading = false;
            }

            @Override
            public void onFailure(Object tag, Exception e) {
                // A failure only releases the flag; no toast, and the follow state stays as it
                // was.
                loading = false;
            }
        });
    }

    @Override
    public void initToolbar() {
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.titleView);
        // Concatenating with "" means a missing tagName shows as the text "null" rather than an
        // empty title.
        titleView.setText(tagName + "");
    }

    @Override
    public void initViews() {
        recyclerView = (M6RecyclerView) findViewById(R.id.recyclerView);

        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        loadingIcon = (ImageView) findViewById(R.id.loadingIcon);

        retryButton = (Button) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);
        retryLayout = (LinearLayout) findViewById(R.id.retryLayout);
        retryLayout.setOnClickListener(this);

        // Inflated with no parent, so the header stays detached until setupRecyclerView adds it to
        // the list; it is scaled to the screen-width factor like the rest of the layout.
        headerView = LayoutInflater.from(M6LabelActivity.this).inflate(R.layout.item_m6_label, null);
        ViewScaleUtil.scale(headerView, M6go.screenWidthScale);

        tagImage = (SimpleDraweeView) headerView.findViewById(R.id.tagImage);
        tagNameView = (TextView) headerView.findViewById(R.id.tagNameView);
        followButton = (Button) headerView.findViewById(R.id.followButton);
        followButton.setOnClickListener(this);

        tagDescriptionView = (TextView) headerView.findViewById(R.id.tagDescriptionView);
        tagSubtitleView = (TextView) headerView.findViewById(R.id.tagSubtitleView);
    }

    @Override
    public void bindListeners() {

    }

    /**
     * Shows the spinner and hides both the list and the retry layout; the rotation (one turn per
     * second, repeating forever) is built on the first call and reused afterwards.
     */
    private void startLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            loadingAnimation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setDuration(1000);
            loadingIcon.setAnimation(loadingAnimation);
        }

        loadingAnimation.start();
        recyclerView.setVisibility(View.INVISIBLE);
        retryLayout.setVisibility(View.INVISIBLE);
    }

    final void showRecycler() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        loadingLayout.setVisibility(View.INVISIBLE);

        recyclerView.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.INVISIBLE);
    }

    final void showRetry() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        loadingLayout.setVisibility(View.INVISIBLE);

        recyclerView.setVisibility(View.INVISIBLE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used by onCreate and by both retry controls; it always reloads the detail and page 0 in
     * non-refresh mode, so the spinner covers the list.
     */
    private void loadData() {
        loadTagDetail();
        loadArticles(0, false);
    }

    private void loadTagDetail() {
        // With no network the whole activity closes, and this also happens when it is reached from
        // the retry button.
        if (!NetWorkUtil.networkCanUse(M6LabelActivity.this)) {
            ToastUtil.show(M6LabelActivity.this, "请检查网络设置！");
            finish();
            return;
        }

        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        // "0" stands in for the user id when nobody is logged in, both here and in the article
        // request.
        jo.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        jo.addProperty("tagId", tagId);

        OkHttpExecutor.queryCommunity("/tag/tagDetail", true, jo, new OkHttpCallback<HotLabel>() {

            @Override
            public void onSuccess(Object tag, HotLabel data) {
                // Only the first entry is used; a null or empty response leaves the header as it
                // was.
                if (data != null && data.HotLabelInfoList != null && data.HotLabelInfoList.size() > 0) {
                    tagInfo = data.HotLabelInfoList.get(0);
                    bindTagInfo();
                }
            }

            @Override
            public void onFailure(Object tag, Exception e) {
            }
        });
    }

    /**
     * start is the offset, which is the number of articles already loaded; isRefresh is true for
     * pull-to-refresh and load-more from the list, and false for the initial and retry loads that
     * show the spinner.
     */
    private void loadArticles(final int start, final boolean isRefresh) {
        if (!NetWorkUtil.networkCanUse(M6LabelActivity.this)) {
            endFailedLoad(start, isRefresh);
            return;
        }

        // Refresh and load-more requests keep the list visible and rely on the list's own
        // indicators instead of the full-screen spinner.
        if (!isRefresh) {
            startLoading();
        }

        JsonObject jo = new JsonObject();
        jo.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        jo.addProperty("brandId", 0);
        jo.addProperty("tagId", tagId);
        jo.addProperty("goodsId", 0);
        jo.addProperty("isPraise", false);
        jo.addProperty("isUserCenter", false);
        jo.addProperty("centerUserId", 0);
        jo.addProperty("start", start);
        // The page size is 20, so after two full pages a load-more asks for start=40.
        jo.addProperty("rows", 20);

        OkHttpExecutor.queryCommunity("/article/ArticleList", true, jo, new OkHttpCallback<Articles>() {

            @Override
            public void onSuccess(Object tag, Articles datas) {
                int st = start;
                // A page-0 response replaces the whole list and turns load-more back on, whether
                // it came from the first load or from a pull.
                if (st == 0) {
                    if (isRefresh) {
                        recyclerView.refreshComplete();
                    }
                    articleList.clear();
                    recyclerView.setHasLoadMore(true);
                }

                // A refresh-mode response for page 0 reaches both refreshComplete and
                // loadMoreComplete, so whichever indicator was running stops.
                if (isRefresh) {
                    recyclerView.loadMoreComplete();
                }
                if (datas != null) {
                    articles = datas.articleInfos;
                    if (articles != null && articles.size() > 0) {
                        if (articleList != null) {
                            articleList.addAll(articles);
                        }
                    } else {
                        // For an empty page the toast appears only if articles are already shown,
                        // and load-more is switched off until the next page-0 response.
                        if (articleList.size() > 0) {
                            ToastUtil.show(M6LabelActivity.this, "没有更多文章了！");
                        }
                        recyclerView.setHasLoadMore(false);
                    }
                } else {
                    // For a null body, page 0 switches to the retry layout and stops here; a later
                    // page falls through with the list unchanged.
                    recyclerView.refreshComplete();
                    if (st == 0) {
                        ToastUtil.show(M6LabelActivity.this, "请检查手机网络！");
                        if (recyclerView != null) {
                            showRetry();
                        }
                        return;
                    }
                }

                // Only non-refresh loads build the list or call setData and reveal it; refresh and
                // load-more responses only change articleList.
                if (!isRefresh) {
                    if (needsSetup) {
                        setupRecyclerView();
                    } else {
                        articleAdapter.setData(articleList);
                    }
                    showRecycler();
                }
            }

            @Override
            public void onFailure(Object tag, Exception e) {
                ToastUtil.show(M6LabelActivity.this, "请检查手机网络！");
                LogUtil.error(e.getMessage());
                // The toast is shown before endFailedLoad, so every failed request shows it,
                // whatever page was asked for.
                endFailedLoad(start, isRefresh);
            }
        });
    }

    /**
     * A page that could not be loaded: page 0 shows retry, and any pull or load-more spinner stops.
     */
    private void endFailedLoad(int start, boolean isRefresh) {
        if (start == 0) {
            showRetry();
        }
        if (isRefresh && start == 0) {
            recyclerView.refreshComplete();
        }
        // For example, a load-more at start=20 that fails only stops the footer spinner and keeps
        // the 20 articles on screen.
        if (start > 0) {
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * The header views exist from initViews, so this works whether the detail response arrives
     * before or after setupRecyclerView. The server's tag name replaces the title taken from the
     * intent.
     */
    final void bindTagInfo() {
        titleView.setText(tagInfo.tagName + "");

        if (!TextUtils.isEmpty(tagInfo.tagPic)) {
            tagImage.setImageURI(Uri.parse(tagInfo.tagPic));
        } else {
            tagImage.setImageURI(Uri.parse("res:///" + R.drawable.default_logo));
        }
        tagNameView.setText(tagInfo.tagName + "");

        if (tagInfo.isAttention) {
            followButton.setText("已关注");
        } else {
            followButton.setText("关注");
        }

        tagDescriptionView.setText(tagInfo.description + "");
    }

    /**
     * The flag is cleared first so that only one setup happens. The header is added before the
     * adapter is set, so it appears above the articles.
     */
    final void setupRecyclerView() {
        needsSetup = false;

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(M6LabelActivity.this));

        recyclerView.addHeaderView(headerView);

        articleAdapter = new ArticleAdapter2(M6LabelActivity.this, false, -1, articleList);
        recyclerView.setAdapter(articleAdapter);

        recyclerView.setLoadingListener(new M6RecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A pull reloads from offset 0 in refresh mode, and onSuccess then clears
                // articleList before adding the new page.
                loadArticles(0, true);
            }

            @Override
            public void onLoadMore() {
                // The next offset is the number of articles already held.
                if (articleList != null) {
                    loadArticles(articleList.size(), true);
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }



}
