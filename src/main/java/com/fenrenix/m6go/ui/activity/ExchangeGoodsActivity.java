/*
 * Shows a list of exchange goods passed in through intent extras, along with optional activity and
 * rule texts, and hands the user's picks back to the caller. The texts and list are read once in
 * onCreate, after the widgets are bound. Both the header back button and the hardware back key
 * call setResult. It gathers the picks from ExchangeGoodsAdapter's static getSelectedGoods and
 * returns them under the same EXCHANGE_GOODS_LIST key with result code 37.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ExchangeGood;
import com.fenrenix.m6go.ui.adapter.ExchangeGoodsAdapter;

import java.util.ArrayList;

public class ExchangeGoodsActivity extends BaseActivity {

	private static final String TAG = "ExchangeGoodsActivity";

	private TextView tvActivity;
	private TextView tvRule;
	private ListView lvGoods;
	private ExchangeGoodsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exchange_goods);
		initHeader();
		initWidget();
		setWidgetState();

		String activityText = getIntent().getStringExtra(
				"EXCHANGE_GOODS_ACTIVITY_TEXT");
		// A missing or empty extra leaves the view's existing text unchanged.
		if (!TextUtils.isEmpty(activityText)) {
			tvActivity.setText(activityText);
		}

		String ruleText = getIntent().getStringExtra("EXCHANGE_GOODS_RULE_TEXT");
		if (!TextUtils.isEmpty(ruleText)) {
			tvRule.setText(ruleText);
		}

		@SuppressWarnings("unchecked")
		ArrayList<ExchangeGood> goods = (ArrayList<ExchangeGood>) getIntent()
				.getSerializableExtra("EXCHANGE_GOODS_LIST");
		// Without a list, no adapter is set and the ListView stays empty.
		if (goods != null) {
			adapter = new ExchangeGoodsAdapter(goods, this);
			lvGoods.setAdapter(adapter);
		}
	}

	@Override
	public void initHeader() {
		showTitle(R.string.exchange_good_activity_title);

		showLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult();
			}
		});
	}

	@Override
	public void initWidget() {
		tvActivity = (TextView) findViewById(R.id.tv_exchange_good_activity);
		tvRule = (TextView) findViewById(R.id.tv_exchange_good_rule);
		lvGoods = (ListView) findViewById(R.id.lv_exchange_goods);
	}

	@Override
	public void setWidgetState() {

	}

	private void setResult() {
		// The selection comes from a static method of the adapter class rather than from the
		// adapter field, so it is not tied to the instance created in onCreate.
		SparseArray<ExchangeGood> arr = ExchangeGoodsAdapter.getSelectedGoods();
		ArrayList<ExchangeGood> selectedGoods = new ArrayList<ExchangeGood>();

		for (int i = 0; i < arr.size(); i++) {
			// Get the key for this specified index.
			int key = arr.keyAt(i);
			// Get your object by passing the key in.
			ExchangeGood myObject = arr.get(key);

			Log.i(TAG, myObject.toString() + " === " + key);
			selectedGoods.add(myObject);
		}

		Intent intent = new Intent();
		intent.putExtra("EXCHANGE_GOODS_LIST", selectedGoods);
		setResult(37, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to setResult so the picks are returned before closing; other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
