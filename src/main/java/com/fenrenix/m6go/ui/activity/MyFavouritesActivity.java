/*
 * Shows the signed-in user's favourite goods in a pull-to-refresh list, with an empty-state layout
 * and a bottom button. onCreate must run first, because it creates the single requestParams object
 * that later calls keep rewriting. Each resume re-reads the user id, auth and interface token,
 * fills in the parameters and asks the list to refresh. Refresh and load-more both update the
 * paging fields and then call loadFavourites, which posts the parameters to the collection
 * endpoint with FavouritesListCallback. The adapter reports count changes back through
 * onFavouriteCountChanged, which can turn off load-more and show the empty layout.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FavouriteGoods;
import com.fenrenix.m6go.ui.adapter.MyFavouritesAdapter;
import com.fenrenix.m6go.ui.adapter.OnFavouriteCountListener;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener2;
import com.fenrenix.m6go.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

public class MyFavouritesActivity extends BaseActivity implements OnFavouriteCountListener, OnLoadMoreListener, OnLoadMoreListener2 {
	PullToRefreshListView favouritesList;
	MyFavouritesAdapter favouritesAdapter;
	ArrayList<FavouriteGoods> favouriteGoods;
	/**
	 * Offset of the first requested item; 0 after a refresh and 10 more after each load-more.
	 */
	private int startIndex;
	int pageIndex = 2;
	/**
	 * Reset to 10 on refresh and raised by 10 on each load-more, so it tracks the total requested
	 * so far (10, 20, 30...).
	 */
	int pageSize = 10;
	/**
	 * Decremented on each adapter count change and compared with pageSize there.
	 */
	int pendingRequests;
	/**
	 * Reused for every request; Gson's addProperty replaces the existing value for a key, so the
	 * object keeps exactly these four keys.
	 */
	private JsonObject requestParams;
	boolean isRefreshing;// 是否正在刷新列表
	boolean isLoadingMore;// 是否正在加载
	private String authToken;
	private String userId;
	private String interfaceToken;
	private Button bottomButton;
	LinearLayout emptyLayout;
	Button emptyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favourites_layout);

		initTitleBar();
		initViews();
		initListeners();

		requestParams = new JsonObject();
	}

	@Override
	protected void onResume() {
		super.onResume();
		authToken = M6go.preferences.getString("auth", "");
		userId = M6go.preferences.getString("userid", "");
		interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");

		requestParams.addProperty("userId", userId);
		requestParams.addProperty("auth", authToken);
		requestParams.addProperty("start", startIndex);
		// The page size sent is always the literal 10, not the pageSize field.
		requestParams.addProperty("num", 10);

		isLoadingMore = false;
		isRefreshing = true;

		// requestParams must be filled before this call, which is why the property updates come
		// first.
		favouritesList.autoRefresh();
	}

	@Override
	public void initTitleBar() {
		setTitleRes(R.string.favourite);
		setLeftButton("", new FavouritesBackListener(this));
	}

	@Override
	public void initViews() {
		favouritesList = (PullToRefreshListView) findViewById(R.id.favourites_list);
		favouritesList.setCanRefresh(true);
		favouritesList.setCanLoadMore(false);
		favouritesList.setOnRefreshListener(this);

		favouriteGoods = new ArrayList<FavouriteGoods>();
		favouritesAdapter = new MyFavouritesAdapter(this, favouriteGoods);
		favouritesAdapter.setOnFavouriteCountListener(this);
		favouritesList.setAdapter(favouritesAdapter);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyButton = (Button) findViewById(R.id.empty_button);
		emptyButton.setVisibility(View.VISIBLE);
		emptyButton.setText(R.string.go_favourite);
		bottomButton = (Button) findViewById(R.id.favourites_bottom_btn);
	}

	@Override
	public void initListeners() {
		emptyButton.setOnClickListener(new FavouritesEmptyClickListener(this));
		favouritesList.setOnItemClickListener(new FavouritesItemClickListener(this));
		bottomButton.setOnClickListener(new FavouritesBottomClickListener(this));
	}

	/**
	 * 获取收藏列表
	 */
	public void loadFavourites(JsonObject jsonObject) {
		String sign = jsonObject.toString() + interfaceToken;
		// The passed object is sent as the request; this activity is handed to the callback.
		OkHttpExecutor.query("/user/MyCollectionGoodsList.do", true, jsonObject, new FavouritesListCallback(this));
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		// Returns the paging state to the first page: start 0 and a running total of 10.
		pageSize = 10;
		startIndex = 0;

		requestParams.addProperty("userId", userId);
		requestParams.addProperty("auth", authToken);
		requestParams.addProperty("start", startIndex);
		requestParams.addProperty("num", 10);

		loadFavourites(requestParams);
	}

	@Override
	public void onLoadMore() {
		isLoadingMore = true;
		// Example: after a refresh (start 0, pageSize 10), the first load-more gives start 10 and
		// pageSize 20, and still asks for 10 items.
		pageSize += 10;
		startIndex += 10;

		requestParams.addProperty("userId", userId);
		requestParams.addProperty("auth", authToken);
		requestParams.addProperty("start", startIndex);
		requestParams.addProperty("num", 10);

		loadFavourites(requestParams);
	}

	/**
	 * Called by the adapter through the listener registered in initViews.
	 */
	@Override
	public void onFavouriteCountChanged(int count) {
		pendingRequests--;
		// Load-more and auto load-more are both turned off only when the counter equals the
		// running total in pageSize.
		if (pageSize == pendingRequests) {
			favouritesList.setCanLoadMore(false);
			favouritesList.setAutoLoadMore(false);
		}
		// A count of zero or less shows the empty layout and hides the empty button that initViews
		// made visible.
		if (count <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
		}
	}

}
