/*
 * Shows a pull-to-refresh list of recommended goods from the recommendation endpoint, chosen by
 * the activityId argument. After the view exists, onActivityCreated builds the list, reads the
 * arguments and asks for the first page of 20. Pull-to-refresh resets the offset to 0, load-more
 * advances it by one page, and every reply goes to HotGoodsQueryCallback, which is given this
 * fragment. A tap reads the goods from pendingGoods and opens GoodsDetailsActivity with its id and
 * a page source tag.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HotRecommGoods;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.HotGoodsActivity;
import com.fenrenix.m6go.ui.adapter.HotGoodsListAdapter;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener2;
import com.fenrenix.m6go.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

public class HotGoodsFragment extends Fragment implements AdapterView.OnItemClickListener, OnLoadMoreListener, OnLoadMoreListener2 {
	
	private View rootView;
	private LayoutInflater inflater;
	private HotGoodsActivity activity;
	
	PullToRefreshListView listView;
	HotGoodsListAdapter adapter;
	ArrayList<HotRecommGoods> goodsList;
	/**
	 * Read by onItemClick at position minus one; the list starts empty.
	 */
	ArrayList<HotRecommGoods> pendingGoods = new ArrayList<HotRecommGoods>();

	private int activityId;
	private String activityName;
	int position;
	/**
	 * Offset sent with each request: 0, then 20, 40 and so on after each load-more.
	 */
	int start = 0;
	private final int pageSize = 20;
	/**
	 * onLoadMore sets it and onRefresh clears it, marking which kind of load is in flight.
	 */
	boolean loadingMore;
	/**
	 * Set to true by onRefresh before its reload starts.
	 */
	boolean refreshing = false;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_hot_goods, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the host is not a HotGoodsActivity.
		activity = (HotGoodsActivity) getActivity();
		
		initViews();
		readArguments();
		// Must follow readArguments, since the request sends activityId.
		loadGoods();
	}
	
	private void readArguments() {
		activityId = getArguments().getInt("activityId");
		activityName = getArguments().getString("activityName");
		position = getArguments().getInt("position");
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_hot_goods);
		
		adapter= new HotGoodsListAdapter(activity);
		listView.setAdapter(adapter);
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(this);
		// A colour of 0 is fully transparent, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(this);
	}
	
	private void loadGoods() {
		JsonObject jo=new JsonObject();
		jo.addProperty("activityType", activityId);
		jo.addProperty("rows", pageSize);
		jo.addProperty("start", start);
		// Sends activityType, rows and start.
		OkHttpExecutor.query("/SystemV2/GetRecomNewPutList.do", true, jo, new HotGoodsQueryCallback(this));
	}
	
	@Override
	public void onRefresh() {
		refreshing = true;
		// A refresh always reloads from the first page.
		start = 0;
		loadingMore = false;
		loadGoods();
	}	
	
	@Override
	public void onLoadMore() {
		loadingMore = true;
		// Advances before the request, e.g. 0 becomes 20 for the second page.
		start += pageSize;
		loadGoods();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Goods rows are offset by one list position, so position 1 maps to pendingGoods index 0.
		HotRecommGoods goods = pendingGoods.get(position - 1);
		Intent intent = new Intent(activity, GoodsDetailsActivity.class);
		intent.putExtra("goodsId", goods.goodsId);
		// Only ids 2 and 1 add a pageSource tag, e.g. "App_HotGoods_2"; other ids send none.
		if (activityId == 2) {
			intent.putExtra("pageSource", "App_HotGoods_" + activityId);
		} else if (activityId == 1) {
			intent.putExtra("pageSource", "App_NewGoods_" + activityId);
		}
		startActivity(intent);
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
	
}
