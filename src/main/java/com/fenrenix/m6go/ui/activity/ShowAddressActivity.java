/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list whose header row opens the
 * address editor. onCreate reads credentials from preferences and the intent, initData sets the
 * title bar, and initViews wires the list. onResume and pull-to-refresh both lead to
 * loadAddressList, which clears the list and posts auth and userId to the address endpoint,
 * leaving the reply to AddressListCallback2.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.ui.adapter.OrderAddressListAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用收货地址
 */
public class ShowAddressActivity extends BaseActivity 
		implements SwipeRefreshLayout.OnRefreshListener {
	String interfaceToken;
	SwipeRefreshLayout refreshLayout;// 刷新布局
	private ListView addressListView;// 地址列表
	private LinearLayout addAddressLayout;
	OrderAddressListAdapter addressAdapter;// 地址列表适配器

	List<Addr> addressList = new ArrayList<Addr>();// 收货地址列表
	String auth;
	String userId;
	Addr selectedAddress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_address_list);

		// Both default to an empty string when absent and are sent unchanged in every list
		// request.
		auth = M6go.preferences.getString("auth", "");
		userId = M6go.preferences.getString("userid", "");
		interfaceToken = PreferencesUtil.getPreferences("interfacetoken",
				"");
		selectedAddress = (Addr) getIntent().getSerializableExtra(
				"select_addr");

		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Defaults to true, so a missing flag forces a reload on every resume.
		boolean need_refresh = PreferencesUtil.getPreferences(
				"refresh_user_addr", true);// 是否需要刷新地址

		// 刷新地址列表
		if (addressList.size() == 0) {
			loadAddressList();
		} else {
			if (need_refresh)
				loadAddressList();
		}
	}

	@Override
	public void initData() {
		setTitleText("我的收货地址");
		setTitleButton("", new AddressCallback(this));
	}

	@Override
	public void initViews() {
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout_address_list);
		addressListView = (ListView)findViewById(R.id.lv_address_list);

		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		View view = View.inflate(this, R.layout.layout_address_head, null);
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		addressListView.addHeaderView(view);
		addAddressLayout = (LinearLayout)view.findViewById(R.id.ll_new_address);
		addAddressLayout.setOnClickListener(this);

		addressAdapter = new OrderAddressListAdapter(this);

		addressListView.setAdapter(addressAdapter);
		refreshLayout.setOnRefreshListener(this);
		// Shows the spinner straight away, before the first load is started from onResume.
		refreshLayout.setRefreshing(true);
	}

	private void loadAddressList() {
		// The list is cleared before the network check, so with no connection it ends up empty and
		// the next onResume loads it again.
		addressList.clear();

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("auth", auth);
		jsonObject.addProperty("userId", userId);

		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			// 无网络连接
			ToastUtil.show(this, "请检查网络设置！");
			return;
		}

		showProgressDialog("加载数据...", new Thread(), true);
		OkHttpExecutor.query("/user/addr_list.do", true, jsonObject, new AddressListCallback2(this));
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_new_address:
			Intent intent = new Intent(this, OrderEditAddressActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadAddressList();
	}
}
