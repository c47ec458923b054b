/*
 * Shows a grid of recommended goods, titled by the "titleName" extra, and loads it in pages of 20.
 * loadGoods sends the current list size as the offset, and RecommentGoodsCallback appends the
 * page, clears loading and sets hasMore. When scrolling settles with the last cell visible, the
 * next page is requested, and a tap opens that good's details.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GuessLike;
import com.fenrenix.m6go.ui.adapter.GuessListAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 通用优惠券的推荐商品（CouponAdapter2 传入标题 titleName）：首页推荐商品接口分页，滑到底加载下一页
 */
public class RecommentGoodsListActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	GuessListAdapter adapter;
	ArrayList<GuessLike> goodsList = new ArrayList<GuessLike>();
	/**
	 * True while a request is in flight; it is set in loadGoods, cleared by the callback, and
	 * blocks a second request.
	 */
	boolean loading;
	/**
	 * Starts true and becomes false after an empty page.
	 */
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recomment_goods_list);
		setTitleText(getIntent().getStringExtra("titleName"));
		setLeftButton("", this);
		GridView grid = (GridView) findViewById(R.id.recomment_goods_grid);
		adapter = new GuessListAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnScrollListener(this);
		grid.setOnItemClickListener(this);
		loadGoods();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	void loadGoods() {
		// Without a network, only the toast shows and loading stays false, so the next idle scroll
		// at the bottom tries again.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
			return;
		}
		loading = true;
		String userId = PreferencesUtil.getPreferences("userid", "");
		JsonObject jo = new JsonObject();
		jo.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
		// The offset equals the items already held: after two full pages, start is 40.
		jo.addProperty("start", goodsList.size());
		jo.addProperty("rows", 20);
		OkHttpExecutor.query("/SystemV2/HomeRecommGoodsList.do", true, jo, new RecommentGoodsCallback(this));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getLastVisiblePosition() >= getCount() - 1 means the last cell is on screen.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && hasMore && !loading) {
			loadGoods();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GoodsDetailsActivity.class);
		intent.putExtra("goodsId", goodsList.get(position).goodsId);
		intent.putExtra("pageSource", "App_Coupon_Recommend");
		startActivity(intent);
	}
}
