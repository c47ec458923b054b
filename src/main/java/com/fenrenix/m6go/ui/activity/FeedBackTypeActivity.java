/*
 * Lists eight fixed feedback types and returns the tapped one to the caller. initView fills a
 * ListView from getData through an ArrayAdapter, and an item click puts the string under
 * SELECTED_TYPE, sets FeedBackActivity.RESULT_CODE and finishes, which is the pair
 * FeedBackActivity checks in onActivityResult.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrenix.m6go.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FeedBackTypeActivity extends BaseActivity {
	// 关键字
	public static final String SELECTED_TYPE = "selected_type";
	// 布局
	private ListView feedback_type_list;
	// 数据源
	private List<String> data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_type);
		// Only initView builds this screen; the base-class hooks below are left empty.
		initView();
	}

	/**
	 * 初始化界面
	 */
	protected void initView() {
		feedback_type_list = (ListView) findViewById(R.id.feedback_type_list);
		data = getData();
		ArrayAdapter<String> simpleAdapter = new ArrayAdapter<String>(this,
				R.layout.item_feedback_type, R.id.feedback_type_text, data);
		feedback_type_list.setAdapter(simpleAdapter);
		feedback_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取点击的类型
				String type = data.get(position);
				Intent back = new Intent();
				back.putExtra(SELECTED_TYPE, type);
				// The result code must be FeedBackActivity.RESULT_CODE, since the caller ignores
				// any other code and would leave its text unchanged.
				setResult(FeedBackActivity.RESULT_CODE, back);
				finish();
			}
		});
	}

	@Override
	public void initHeader() {
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void setWidgetState() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 获得ListView需要的数据
	 * 
	 * @return 反馈类型列表
	 */
	private List<String> getData() {
		List<String> list = new ArrayList<String>();
		list.add("软件功能");
		list.add("界面设计");
		list.add("购物车问题");
		list.add("支付问题");
		list.add("软件稳定性");
		list.add("商品质量");
		list.add("物流速度");
		list.add("客服态度");
		return list;
	}
}
