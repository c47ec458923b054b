/*
 * Shows a list backed by GuaranteedAdapter, with a footer view inflated from item_backup.
 * initWidget finds the list and creates the adapter, and setWidgetState then attaches the footer
 * and the adapter in that order.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.adapter.GuaranteedAdapter;

public class GuaranteedActivity extends BaseActivity{
	private ListView ga_lv;
	private GuaranteedAdapter ga;
	private LinearLayout mLoadingLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guaranteed);

		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void initHeader() {
		showTitle("支付方式");
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		ga_lv = (ListView) findViewById(R.id.activity_aguaranteed_listview);
		ga = new GuaranteedAdapter(GuaranteedActivity.this);
	}

	/**
	 * 设置界面参数
	 */
	@Override
	public void setWidgetState() {
		mLoadingLayout = (LinearLayout) View.inflate(this,R.layout.item_backup, null);
		// The footer is added before setAdapter, since older Android releases only allow adding it
		// before the adapter is set.
		ga_lv.addFooterView(mLoadingLayout);
		ga_lv.setAdapter(ga);
	}
}
