/*
 * Shows a paged list of the fans of one user and lets a logged-in viewer follow that user.
 * onCreate takes the target user's id from the intent and the viewer's id and auth token from
 * preferences, then builds the views, wires the listeners, sets the title and requests the first
 * page. Later pages are requested from the scroll listener at offset fanList.size(), while
 * swipe-to-refresh and onRestart clear the list and request again from offset 0. The loading flag
 * is set before each list request and is not cleared anywhere in this class, and the responses go
 * to FansListCallback and FollowCallback, which receive this activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.fenrenix.m6go.entity.UserHomePageModule;
import com.fenrenix.m6go.ui.adapter.FansAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

public class FansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AbsListView.OnScrollListener {

	private TextView titleText;
	private Button backButton;
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	LinearLayout emptyLayout;
	TextView emptyText;
	Button followButton;
	FansAdapter fansAdapter;
	private View footerView;
	LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView footerText;
	/**
	 * Position of the last visible row as computed in onScroll; the footer view counts as a row.
	 */
	private int lastVisibleIndex;

	// 是否是自己
	private boolean isSelf = false;

	// 分页大小
	public int pageSize = 20;
	/**
	 * Guard that makes loadFans return at once while a list request is outstanding.
	 */
	Boolean loading = false;

	/**
	 * First visible position from the previous onScroll call, kept only to tell the scroll
	 * direction.
	 */
	private int firstVisible = 0;

	// 是否向下滚动
	private boolean scrollingUp = true;
	ArrayList<UserHomePageModule> fans;
	/**
	 * Rows shown so far; its size is the start offset of the next page, and it is emptied before
	 * every reload from 0.
	 */
	ArrayList<UserHomePageModule> fanList = new ArrayList<UserHomePageModule>();
	/**
	 * While true, the footer spinner stays hidden during a request.
	 */
	boolean firstLoad = true;
	boolean hasMore = true;
	boolean loadedOnce = true;

	public String userId;

	public String targetId;

	public String authToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);

		if (this.getIntent() != null) {
			// The "maiId" extra is the user whose fans are listed; updateTitle compares it with
			// userId to tell whether the list is the viewer's own.
			targetId = getIntent().getExtras().getString("maiId");
		}

		userId = PreferencesUtil.getPreferences("userid", "");
		authToken = PreferencesUtil.getPreferences("auth", "");
		initViews();
		initListeners();
		updateTitle();
		loadFans(0);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Re-reads userId and the auth token on return, since the user may have logged in through openLogin
		// meanwhile. The list is then reloaded from the start.
		userId = PreferencesUtil.getPreferences("userid", "");
		authToken = PreferencesUtil.getPreferences("auth", "");
		updateTitle();
		fanList.clear();
		loadFans(0);
	}

	@Override
	public void initViews() {
		titleText = (TextView) findViewById(R.id.titlebar_title_tv);
		backButton = (Button) findViewById(R.id.common_actionbar_back);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.common_swipe_layout);
		refreshLayout.setColorSchemeResources(
				R.color.subscribeListRefreshLayoutColor1,
				R.color.subscribeListRefreshLayoutColor2);
		listView = (ListView) findViewById(R.id.common_swipe_container);
		emptyLayout = (LinearLayout) findViewById(R.id.list_empty_layout);
		emptyText = (TextView) findViewById(R.id.list_empty_prompt);
		followButton = (Button) findViewById(R.id.fans_follow_button);
		footerView = View.inflate(this, R.layout.include_loading_footer, null);
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_footer_layout);
		progressBar = (ProgressBar) footerView.findViewById(R.id.loading_footer_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loading_footer_prompt);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		listView.addFooterView(footerView);
		fansAdapter = new FansAdapter(this);
		listView.setAdapter(fansAdapter);
		refreshLayout.setOnRefreshListener(this);
		backButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		listView.setOnScrollListener(this);
		setupTouchListener();
	}

	@Override
	public void onRefresh() {
		// Resets paging state and hands the emptied list to the adapter so old rows vanish before
		// the first page is requested again; if a request is still marked loading, loadFans does
		// nothing.
		firstLoad = true;
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		fanList.clear();
		hasMore = true;
		fansAdapter.setData(fanList);
		loadFans(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_actionbar_back:
				finish();

			break;
		case R.id.fans_follow_button:
			// On the viewer's own list the button does nothing; with no stored userId the viewer
			// is sent to log in instead of following.
			if(!userId.equals(targetId)) {
				if (TextUtils.isEmpty(userId)) {
					openLogin();
				} else {

					toggleFollow();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadFans(int start) {
		// 如果正在加载中，直接返回
		if (loading) {
			return;
		}

		if (NetWorkUtil.networkCanUse(M6go.context)) {// 有网络

			JsonObject content = new JsonObject();

			content.addProperty("auth", authToken);
			content.addProperty("userId", userId);
			content.addProperty("selectId", targetId);
			// start is a row offset and rows the page size, so after one full page the next
			// request sends start 20, rows 20.
			content.addProperty("start", start);
			content.addProperty("rows", pageSize);
			content.addProperty("actionType", 4);

			loading = true;
			// Only requests after the first load show the footer spinner.
			if(!firstLoad){
				loadingLayout.setVisibility(View.VISIBLE);
			}

			// 加载数据，执行请求
			OkHttpExecutor.queryCommunity("/user/UserHomePageModules",
					true, content, new FansListCallback(this));

		} else {
			ToastUtil.show(this, "请检查网络设置！");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 上滑
		if (scrollingUp) {
			// With 20 rows the footer sits at position 20, so lastVisibleIndex reaches 20 only
			// when the footer is on screen; 20 >= 20 with the list at rest then requests the page
			// starting at fanList.size().
			if (lastVisibleIndex >= fansAdapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// 加载数据
				loadFans(fanList.size());
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 记录最后一个显示项
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

		// 如果最上面可见条目索引变化，记录方向
		if (firstVisibleItem != firstVisible) {
			// A larger first visible position means the content moved up, toward the end of the
			// list.
			if (firstVisibleItem > firstVisible) {
				// 上滑
				scrollingUp = true;
			} else {
				// 下滑
				scrollingUp = false;
			}

			firstVisible = firstVisibleItem;
		}
	}

	private void updateTitle() {
		// An empty userId after logout does not match a non-empty targetId, so the follow button
		// then stays visible and leads to login.
		if (userId.equals(targetId)) {
			titleText.setText("我的粉丝");
			emptyText.setText("您还没有粉丝");
			emptyText.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
			isSelf = true;
		} else {
			titleText.setText("TA的粉丝");
			emptyText.setText("还没有任何人关注TA，快第一个关注TA吧");
			emptyText.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.VISIBLE);
			isSelf = false;
		}
	}

	private void toggleFollow() {
		JsonObject content = new JsonObject();
		content.addProperty("auth", authToken);
		content.addProperty("userId", userId);
		content.addProperty("objectId", targetId);
		// Posts the viewer and the target to the attention-change endpoint; FollowCallback handles
		// the reply.
		content.addProperty("actionType", 1);
		content.addProperty("type", 1);
		if (NetWorkUtil.networkCanUse(M6go.context)) {// 有网络
			OkHttpExecutor.queryCommunity("/user/AttentionChange", true,
					content, new FollowCallback(this));
		} else {
			ToastUtil.show(this, "请检查网络设置！");
		}
	}


	public void setupTouchListener() {
		listView.setOnTouchListener(new FansTouchListener(this));
	}

	public void openLogin() {
		Intent intent2 = new Intent(FansActivity.this, LoginActivity.class);
		// After LoginActivity returns, onRestart re-reads the stored credentials and reloads the
		// list.
		intent2.putExtra("from", "MAI_ARTICLE_LIST");
		startActivity(intent2);
	}

}
