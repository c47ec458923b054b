/*
 * Shows delivery tracking for one shipment received as the serializable logistics extra: the
 * courier name and tracking number in two text views, and its tracking entries in a list. onCreate
 * must create the views and attach the adapter before getPostInfo and initData read the logistics
 * object.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Logistics;
import com.fenrenix.m6go.entity.LogsHastable;
import com.fenrenix.m6go.entity.Post_test;
import com.fenrenix.m6go.ui.adapter.LogisticsInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoActivity extends BaseActivity {
	
	private TextView txt_post_num,txt_post_name;
	
	private ListView lv_post_info;
	
	private LogisticsInfoAdapter adapter;

	private Post_test post;
	
	private List<LogsHastable> LogsHastables = new ArrayList<LogsHastable>();
	
	private Logistics logistics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_info);
		// The extra must be present, since getPostInfo and initData both dereference logistics.
		logistics = (Logistics)getIntent().getSerializableExtra("logistics");
		initHeader();
		initWidget();
		setWidgetState();
		getPostInfo();
		initData();
	}

	/**
	 * Left empty; the only button uses its own listener set in initHeader.
	 */
	@Override
	public void onClick(View view) {

	}

	public void getPostInfo(){
		// Replaces the field with the shipment's own list and hands it to the adapter, which is
		// already attached to the list view.
		LogsHastables = logistics.logsHastablelist;
		adapter.resetData(LogsHastables);
	}
	@Override
	public void initHeader() {
		showTitle("物流信息");
		// The left button, labelled 取消, simply closes the screen.
		showLeftBackButton("取消",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		txt_post_name = (TextView) findViewById(R.id.txt_post_name_ali);
		txt_post_num = (TextView) findViewById(R.id.txt_post_num_ali);
		
		lv_post_info = (ListView) findViewById(R.id.lv_post_info_ali);
		adapter = new LogisticsInfoAdapter(this);
	}

	@Override
	public void setWidgetState() {
		lv_post_info.setAdapter(adapter);
	}
	
	protected void initData() {
		txt_post_name.setText(logistics.DeliveryCompanyName);
		txt_post_num.setText(logistics.DeliveryNumber);
	}
}
