/*
 * Shows a user's home page: a list header with avatar, name, level, attention, fans and praise
 * counts and a follow button, and below it that user's articles, fetched in pages of pageSize.
 * Each load fires two independent requests, one for the home-page data and one for the first
 * article page, and pull-to-refresh and onRestart repeat both. The loading flag allows one article
 * request at a time, hasMore stops paging once a page comes back short, and isSelf, recomputed on
 * every home-page load, switches the title, the follow button and the empty text.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpCallback;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.Articles;
import com.fenrenix.m6go.entity.UserHomePage;
import com.fenrenix.m6go.ui.adapter.ArticleAdapter;
import com.fenrenix.m6go.ui.util.IntentNavigator;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

/**
 * 用户主页：头像、昵称、关注/粉丝/获赞数量，下面是 TA 发布的文章。用户 id 由 "maiId" 传入
 */
public class UserCenterActivity extends BaseActivity implements ArticleAdapter.LoginCallback,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    // 被查看的用户
    public String centerUserId;
    /**
     * Stays null until the first successful home-page reply; a null here makes the follow action
     * show the network toast and onPraiseChanged do nothing.
     */
    private UserHomePage homePage;
    /**
     * Set in loadHomePage by comparing the logged-in userId with centerUserId; it is false for a
     * guest.
     */
    private boolean isSelf;

    private TextView titleText;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private SimpleDraweeView avatarView;
    private TextView nameText, levelText, attentionCountText, fansCountText, praiseCountText, emptyText;
    private Button followButton;
    private LinearLayout footerLayout;

    private ArticleAdapter adapter;
    private ArrayList<Article> articleList = new ArrayList<Article>();
    /**
     * Also the threshold for hasMore: a page shorter than this ends paging.
     */
    private int pageSize = 10;
    private boolean loading;
    private boolean hasMore = true;
    /**
     * A list position, so the header at position 0 and the footer are counted; onScroll keeps it
     * current.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        centerUserId = getIntent().getStringExtra("maiId");
        initViews();
        loadHomePage();
        // A start of 0 is the first page, whose success replaces articleList instead of appending
        // to it.
        loadArticles(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 登录、关注或在文章页删除文章之后回到这里：重取主页信息和第一页文章
        onRefresh();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.user_center_back)).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.user_center_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_center_refresh);
        refreshLayout.setColorSchemeResources(R.color.red, R.color.red_light);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.user_center_list);

        // The header and footer are inflated without a parent and added before setAdapter, which
        // older ListView versions require.
        View header = View.inflate(this, R.layout.user_center_header, null);
        ViewScaleUtil.scaleView(header, M6go.screenWidthScale);
        avatarView = (SimpleDraweeView) header.findViewById(R.id.user_center_avatar);
        nameText = (TextView) header.findViewById(R.id.user_center_name);
        levelText = (TextView) header.findViewById(R.id.user_center_level);
        followButton = (Button) header.findViewById(R.id.user_center_follow);
        attentionCountText = (TextView) header.findViewById(R.id.user_center_attention_count);
        fansCountText = (TextView) header.findViewById(R.id.user_center_fans_count);
        praiseCountText = (TextView) header.findViewById(R.id.user_center_praise_count);
        emptyText = (TextView) header.findViewById(R.id.user_center_empty);
        followButton.setOnClickListener(this);
        header.findViewById(R.id.user_center_attention).setOnClickListener(this);
        header.findViewById(R.id.user_center_fans).setOnClickListener(this);

        View footer = View.inflate(this, R.layout.include_loading_footer, null);
        ViewScaleUtil.scaleView(footer, M6go.screenWidthScale);
        footerLayout = (LinearLayout) footer.findViewById(R.id.loading_footer_layout);
        // The footer stays hidden except while a later page is loading.
        footerLayout.setVisibility(View.GONE);

        listView.addHeaderView(header);
        listView.addFooterView(footer);
        adapter = new ArticleAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and follow return at once; attention and fans fall through and open their list for
        // the viewed user with the same "maiId" extra.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_center_back:
                finish();
                return;
            case R.id.user_center_follow:
                changeAttention();
                return;
            case R.id.user_center_attention:
                intent = new Intent(this, AttentionActivity.class);
                break;
            case R.id.user_center_fans:
                intent = new Intent(this, FansActivity.class);
                break;
        }
        if (intent != null) {
            intent.putExtra("maiId", centerUserId);
            startActivity(intent);
        }
    }

    @Override
    public void toLogin() {
        IntentNavigator.openLogin(this);
    }

    /**
     * 在自己的主页里给文章点赞或取消，获赞数跟着变
     */
    public void onPraiseChanged(boolean increase) {
        // Only the own page's counter changes. For example, praiseCount 5 with increase false
        // becomes 4.
        if (isSelf && homePage != null) {
            homePage.praiseCount += increase ? 1 : -1;
            praiseCountText.setText("" + homePage.praiseCount);
        }
    }

    @Override
    public void onRefresh() {
        // hasMore is reset so that scrolling can page again after an earlier load ended the list.
        hasMore = true;
        loadHomePage();
        loadArticles(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Because the header occupies position 0, the last article sits at position
        // adapter.getCount(). With 10 articles, rows 1 to 10 and the footer at 11, a
        // lastVisibleItem of 10 when scrolling stops calls loadArticles(10).
        if (hasMore && scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= adapter.getCount()) {
            loadArticles(articleList.size());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    private void loadHomePage() {
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
            return;
        }
        // Computed before the request is sent, so isSelf is already correct when bindHomePage runs
        // in the callback.
        isSelf = !TextUtils.isEmpty(userId) && userId.equals(centerUserId);
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        // A guest sends "0" as userId.
        jo.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        jo.addProperty("selectId", centerUserId);
        OkHttpExecutor.queryCommunity("/user/UserHomePage", true, jo, new OkHttpCallback<UserHomePage>() {
            @Override
            public void onSuccess(Object tag, UserHomePage data) {
                // A null body leaves the previously shown header untouched.
                if (data != null) {
                    homePage = data;
                    bindHomePage();
                }
            }

            @Override
            public void onFailure(Object tag, Exception e) {
                ToastUtil.show(UserCenterActivity.this, "请检查手机网络！");
            }
        });
    }

    private void bindHomePage() {
        titleText.setText(isSelf ? "我的主页" : homePage.userNickname + "");
        // Without a head picture an empty URI is set, so the view does not keep an older image.
        avatarView.setImageURI(Uri.parse(TextUtils.isEmpty(homePage.userHeadPic) ? "" : homePage.userHeadPic));
        nameText.setText(homePage.userNickname + "");
        levelText.setText(homePage.userLevel + "");
        attentionCountText.setText("" + homePage.attentionCount);
        fansCountText.setText("" + homePage.fansCount);
        praiseCountText.setText("" + homePage.praiseCount);
        // 0 未关注 1 已关注 2 相互关注；自己的主页不显示
        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        // Any attentionType other than 0 and 1 shows the mutual label.
        followButton.setText(homePage.attentionType == 0 ? "+ 关注" : homePage.attentionType == 1 ? "已关注" : "相互关注");
        emptyText.setText(isSelf ? "你还没有发布过文章" : "TA还没有发布过文章");
    }

    private void changeAttention() {
        // A user who is not logged in is sent to login before anything else is checked.
        if (TextUtils.isEmpty(userId)) {
            toLogin();
            return;
        }
        if (homePage == null || !NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
            return;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        jo.addProperty("objectId", centerUserId);
        // actionType 1 follows when attentionType is 0; otherwise 0 unfollows, which covers both
        // "followed" and "mutual".
        jo.addProperty("actionType", homePage.attentionType == 0 ? 1 : 0);
        jo.addProperty("type", 1);
        OkHttpExecutor.queryCommunity("/user/AttentionChange", true, jo, new OkHttpCallback<String>() {
            @Override
            public void onSuccess(Object tag, String data) {
                // 关注状态和粉丝数以服务器为准
                loadHomePage();
            }

            @Override
            public void onFailure(Object tag, Exception e) {
                ToastUtil.show(UserCenterActivity.this, "请求服务器失败");
            }
        });
    }

    private void loadArticles(final int start) {
        // While a request is in flight, this call is dropped, including a refresh's first-page
        // request.
        if (loading) {
            return;
        }
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            // No request will end the pull spinner on this path, so it is stopped here.
            refreshLayout.setRefreshing(false);
            ToastUtil.show(this, "请检查网络设置！");
            return;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        jo.addProperty("brandId", 0);
        jo.addProperty("tagId", 0);
        jo.addProperty("goodsId", 0);
        jo.addProperty("isPraise", false);
        jo.addProperty("isUserCenter", true);
        jo.addProperty("centerUserId", centerUserId);
        jo.addProperty("start", start);
        jo.addProperty("rows", pageSize);
        // Set just before sending; both callbacks clear it.
        loading = true;
        // Only later pages show the footer; the first page relies on the pull spinner.
        footerLayout.setVisibility(start > 0 ? View.VISIBLE : View.GONE);
        OkHttpExecutor.queryCommunity("/article/ArticleList", true, jo, new OkHttpCallback<Articles>() {
            @Override
            public void onSuccess(Object tag, Articles data) {
                loading = false;
                refreshLayout.setRefreshing(false);
                footerLayout.setVisibility(View.GONE);
                // The list is cleared only after a successful first-page reply, so a failed
                // refresh keeps the old articles on screen.
                if (start == 0) {
                    articleList.clear();
                }
                if (data != null && data.articleInfos != null) {
                    articleList.addAll(data.articleInfos);
                    // A full page means more may follow. With pageSize 10, 7 results set hasMore
                    // false. Exactly 10 sets it true, and if nothing is left the next request
                    // returns 0 and clears it.
                    hasMore = data.articleInfos.size() >= pageSize;
                } else {
                    hasMore = false;
                }
                // The whole accumulated list is handed over each time, not just the new page.
                adapter.setArticles(articleList);
                // The empty hint sits in the header and shows only when no article is loaded.
                emptyText.setVisibility(articleList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Object tag, Exception e) {
                // On failure, articleList and hasMore stay as they were, so the next scroll to the
                // bottom retries the same offset.
                loading = false;
                refreshLayout.setRefreshing(false);
                footerLayout.setVisibility(View.GONE);
                ToastUtil.show(UserCenterActivity.this, "请检查手机网络！");
            }
        });
    }
}
