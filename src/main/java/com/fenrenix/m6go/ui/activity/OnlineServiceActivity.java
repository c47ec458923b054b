/*
 * Lists the customer-service contacts, with a header that holds the hotline text and a footer that
 * holds an action link. Both are scaled to the screen width and added to the list before the
 * adapter is set. Each resume re-reads the user id and auth and asks the list to refresh. Each
 * refresh empties the customerServices list shared with the adapter, then posts the user id and
 * auth to the customer-service endpoint with an OnlineServiceCallback built with this activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CustomerService;
import com.fenrenix.m6go.entity.OnlineService;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener2;
import com.fenrenix.m6go.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 在线客服界面
 */
public class OnlineServiceActivity extends BaseActivity implements OnLoadMoreListener2 {
	PullToRefreshListView serviceList;
	OnlineServiceAdapter serviceAdapter;
	/**
	 * Created at declaration so the list already exists when initViews gives it to the adapter.
	 */
	ArrayList<CustomerService> customerServices = new ArrayList<CustomerService>();
	OnlineService onlineService;
	TextView footerActionText;
	TextView hotlineText;
	private String authToken;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_service_layout);

		initTitleBar();
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a later login or logout is reflected in the next request;
		// the default is the empty string.
		authToken = M6go.preferences.getString("auth", "");
		userId = M6go.preferences.getString("userid", "");
		serviceList.autoRefresh();
	}

	@Override
	public void initTitleBar() {
		setTitleText("在线客服");
		setLeftButton("", new OnlineServiceBackListener(this));
	}

	@Override
	public void initViews() {
		serviceList = (PullToRefreshListView) findViewById(R.id.online_service_list);

		serviceList.setCanRefresh(true);
		// Registers this activity, so the list's refresh ends up in onRefresh.
		serviceList.setOnRefreshListener(this);
		// Inflated without a parent so it can be added as a list header.
		View mHeaderView = View.inflate(this, R.layout.online_service_header, null);
		ViewScaleUtil.scaleView(mHeaderView, M6go.screenWidthScale);

		hotlineText = (TextView) mHeaderView.findViewById(R.id.hotLine_text);
		serviceList.addHeaderView(mHeaderView);

		View mFoorView = View.inflate(this, R.layout.online_service_footer, null);
		ViewScaleUtil.scaleView(mFoorView, M6go.screenWidthScale);
		footerActionText = (TextView) mFoorView.findViewById(R.id.action_text);
		serviceList.addFooterView(mFoorView);

		serviceAdapter = new OnlineServiceAdapter(this, customerServices);
		serviceList.setAdapter(serviceAdapter);
	}

	@Override
	public void initListeners() {
		// Only the footer's action text gets a click listener; the list rows and header get none
		// here.
		footerActionText.setOnClickListener(new OnlineServiceFooterClickListener(this));
	}

	/**
	 * 获取在线客服列表
	 */
	public void loadCustomerServices() {
		JsonObject param = new JsonObject();
		param.addProperty("userId", userId);
		param.addProperty("auth", authToken);
		OkHttpExecutor.query("/system/customerService.do", true, param, new OnlineServiceCallback(this));
	}

	@Override
	public void onRefresh() {
		// The old entries are removed before the new request is sent.
		customerServices.clear();
		loadCustomerServices();
	}

}
