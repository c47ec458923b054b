/*
 * Shows the payment summary for a newly placed order. Each time the screen resumes, it reads the
 * order id from the intent, posts it with the login values to /order/OrderPay.do, parses the reply
 * into OrderPay with Gson, and fills a list header with the balance, tips, title and total,
 * listing the sub-orders through OrderPayAdapter. Both the top-bar back button and the hardware
 * back key start HomeGroupActivity with a personal-page action.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderPay;
import com.fenrenix.m6go.ui.adapter.OrderPayAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OrderPayActivity extends BaseActivity {
	private ListView orderListView;
	private TextView totalText;
	private TextView balanceText;
	private TextView payTipText;
	private TextView cancelTipText;
	private TextView payTitleText;

	private OrderPayAdapter orderAdapter;
	private String orderId;

	private String interfaceToken;
	private String userId;
	private String auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m6go_activity_order_pay);

		initData();
		initViews();
		initListeners();

		// These must be set before requestPay runs; that holds because onResume always follows
		// onCreate.
		interfaceToken = PreferencesUtil.getPreferences("interfacetoken", ""); // interfacetoken
		userId = PreferencesUtil.getPreferences("userid", ""); // userid
		auth = PreferencesUtil.getPreferences("auth", ""); // auth

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The id is read again on every onResume, so each return to this screen sends the payment
		// request again.
		orderId = getIntent().getStringExtra("PAY_HTML5_ORDER_ID");
		if (TextUtils.isEmpty(orderId)) {
			Toast.makeText(this, "订单号有误", Toast.LENGTH_LONG).show();
		} else {
			requestPay();
		}
	}

	@Override
	public void initData() {
		setTitleText("下单成功");
		setBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPersonal();
			}
		});
	}

	@Override
	public void initViews() {
		orderListView = (ListView) findViewById(R.id.m6go_activity_order_pay_order_list_view);
		// The header is inflated without a parent and scaled to the screen width; the total text
		// view is also looked up inside this header layout.
		View header = View.inflate(this, R.layout.m6go_activity_order_pay_header_layout, null);
		ViewScaleUtil.scale(header, M6go.screenWidthScale);
		balanceText = (TextView) header.findViewById(R.id.order_pay_header_money);
		cancelTipText = (TextView) header.findViewById(R.id.order_pay_header_cancel_tip);
		payTipText = (TextView) header.findViewById(R.id.order_pay_header_tip);
		payTitleText = (TextView) header.findViewById(R.id.order_pay_header_title);
		totalText = (TextView) header.findViewById(R.id.order_pay_footer_total_text);

		View footer = View.inflate(this, R.layout.m6go_activity_order_pay_footer_layout, null);
		ViewScaleUtil.scale(footer, M6go.screenWidthScale);

		// Header and footer are added while the list has no adapter yet; the adapter is attached
		// later in showPayInfo.
		orderListView.addHeaderView(header);
		orderListView.addFooterView(footer);
	}

	@Override
	public void initListeners() {

	}

	private void requestPay() {

		JsonObject data = new JsonObject();
		data.addProperty("auth", auth);
		data.addProperty("userId", userId);
		data.addProperty("orderId", orderId);

		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
		} else {
			showProgressDialog("加载数据...", new Thread(), true);
            OkHttpExecutor.query("/order/OrderPay.do", true, data, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    stopProgressDialog();
                    ToastUtil.show(OrderPayActivity.this, "网络请求异常，请重试");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    stopProgressDialog();
                    String result = null;
                	int code = response.code();
                	// Only status 200 is parsed; any other code is logged and leaves the views
                	// unchanged.
                	if (code == 200) {
                        result = response.body().string();
						LogUtil.log("OrderPayActivity", "提交订单====>>>" + result);
						// Gson returns null for an empty body, and the check below skips the view
						// update in that case.
						OrderPay orderPay = new Gson().fromJson(result, OrderPay.class);
						if (orderPay != null) {
							showPayInfo(orderPay);
						}
					} else {
						LogUtil.log("OrderPayActivity", "接口获取失败");
					}
                }
            });
		}

	}

	private void showPayInfo(OrderPay pay) {
		if (pay != null) {
			balanceText.setText(pay.balance + " 元");
			cancelTipText.setText(pay.payPageOrderCancelTip);
			payTipText.setText(pay.payPageTip);
			payTitleText.setText(pay.payInfo.payTitle);
			totalText.setText(pay.rootOrderSum + " 元");
			// The sub-order list is attached only when the reply has one; otherwise the list shows
			// just the header and footer.
			if (pay.sonOrderList != null) {
				orderAdapter = new OrderPayAdapter(this, pay.sonOrderList);
				orderListView.setAdapter(orderAdapter);
			}
		}
		LogUtil.log("OrderPayActivity", "======>>> " + pay.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key-down and consumed by returning true, so the default behaviour
		// that closes the screen never runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				// 到我的界面去
				gotoPersonal();
				return true;
			default:
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts HomeGroupActivity with PAGE_ACTION set to action_to_personal but does not call finish
	 * on this activity.
	 */
	final void gotoPersonal() {
		Intent intent = new Intent(this, HomeGroupActivity.class);
		intent.putExtra("PAGE_ACTION", "action_to_personal");
		startActivity(intent);
	}
}
