/*
 * Compound view that inflates a layout holding a RecyclerView, arranges it in four columns with
 * ColumnLayoutManager and fills it through MainRecommendAdapter. setData hands a navigation list
 * to that adapter, so it works only after construction, when initView has created the adapter.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.Navigations;
import com.fenrenix.m6go.ui.adapter.MainRecommendAdapter;
import com.fenrenix.m6go.ui.util.ColumnLayoutManager;

import java.util.ArrayList;

public class MainRecommend extends LinearLayout {

	public MainRecommend(Context context) {
		super(context);
		// context is stored before initView because initView passes this.context to the layout
		// manager.
		this.context = context;
		initView(context);
	}

	public MainRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
	private void initView(Context context) {
		View.inflate(context, R.layout.view_main_recommend, this);
		recyclerView = (RecyclerView) findViewById(R.id.main_recommend_recyclerview);
		// 4 is the column count handed to ColumnLayoutManager.
		recyclerView.setLayoutManager(new ColumnLayoutManager(this.context, 4));
		adapter = new MainRecommendAdapter(context);
		recyclerView.setAdapter(adapter);
	}
	
	public void setData(ArrayList<Navigations> navigations) {
		// The list is kept in this view and also handed to the adapter.
		this.navigations = navigations;
		adapter.setNavigations(navigations);
	}

	private ArrayList<Navigations> navigations;
	private RecyclerView recyclerView;
	private MainRecommendAdapter adapter;
	private Context context;

}
