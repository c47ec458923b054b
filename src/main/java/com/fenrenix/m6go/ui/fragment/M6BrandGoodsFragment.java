/*
 * Shows one brand's goods in a two-column grid, read from the goods search endpoint filtered by
 * the brandId argument. Auth and user id come from stored preferences in onCreate, the grid and
 * adapter are built in onCreateView, and onActivityCreated sends the first request and then
 * installs the loading listener for further pages. Each reply goes to BrandGoodsQueryCallback
 * together with the init flag. goodsList is passed to the adapter when the adapter is built.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.adapter.BrandGoodsAdapter;
import com.fenrenix.m6go.ui.widget.M6RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌街-Tab商品列表界面
 */
public class M6BrandGoodsFragment extends Fragment {
	
	private View rootView;
	Context context;
	M6RecyclerView recyclerView;
	BrandGoodsAdapter brandAdapter;
	
	private String auth;
	private String userId;
	
	private int brandId;//品牌id
	/**
	 * Given to BrandGoodsAdapter at construction in initRecycler.
	 */
	List<SearchGoods> goodsList = new ArrayList<SearchGoods>();
	/**
	 * Sent as the request offset; loadGoods itself never changes it.
	 */
	int start = 0;
	int pageSize = 20;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set here, before onCreateView, because initRecycler passes it to the layout
		// manager and adapter.
		context = getActivity();
		
		// Missing preference keys give empty strings.
		auth = PreferencesUtil.getPreferences("auth", "");
		userId = PreferencesUtil.getPreferences("userid", "");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_brand_goods_list, container, false);
		initRecycler();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	private void initRecycler() {
		recyclerView = (M6RecyclerView) rootView.findViewById(R.id.recycler);
		recyclerView.setHasFixedSize(true);
		// Pull-to-refresh is turned off for this grid.
		recyclerView.setPullRefreshEnabled(false);
		// Two columns per row.
		recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
		brandAdapter = new BrandGoodsAdapter(context, goodsList);
		recyclerView.setAdapter(brandAdapter);
		brandAdapter.setItemListener(new BrandGoodsItemListener(this));
	}
	
	private void initData() {
		// Read here rather than in onCreate; it is sent as brandIds.
		brandId = getArguments().getInt("brandId");
		
		// The listener is set only after the first request is sent.
		loadGoods(true);//第一次加载
		recyclerView.setLoadingListener(new BrandGoodsLoadingListener(this));
	}
	
	/**
	 * The init flag is passed unchanged to BrandGoodsQueryCallback to mark the first load; the
	 * offset sent is whatever start holds.
	 */
	public void loadGoods(boolean init) {
		JsonObject jo=new JsonObject();
		jo.addProperty("auth", auth);
		jo.addProperty("userId", userId);
		// Empty strings leave these search filters unset, so only brandIds narrows the results.
		jo.addProperty("keyword", "");
		jo.addProperty("ageParamId", "");
		jo.addProperty("catalogId", "");//分类Id
		jo.addProperty("brandAreaId", "");//品牌专区Id
		jo.addProperty("brandIds", brandId);//品牌id
		jo.addProperty("packagingId", "");
		jo.addProperty("orderby", "");
		jo.addProperty("GoodCmtCount_asc", "");
		jo.addProperty("start", start);
		jo.addProperty("rows", pageSize);
		OkHttpExecutor.query("/GoodsV2/SerchGoods_221.do", true, jo, new BrandGoodsQueryCallback(this, init));
	}
	
}
