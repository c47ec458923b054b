/*
 * Handles a tap on one home-page navigation cell. It logs an analytics event for the cell, then
 * asks the adapter to navigate using the navigation's dataType, dataValue and id.
 */
package com.fenrenix.m6go.ui.adapter;

import android.view.View;

import com.fenrenix.m6go.entity.Main.Navigations;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页导航点击：统计后按导航的dataType跳转
 */
class NavigationClickListener implements View.OnClickListener {
	private final MainRecommendAdapter adapter;
	private final int position;
	private final Navigations navigation;

	NavigationClickListener(MainRecommendAdapter adapter, int position, Navigations navigation) {
		this.adapter = adapter;
		this.position = position;
		this.navigation = navigation;
	}

	@Override
	public void onClick(View v) {
		// The position is sent as its decimal string, which becomes the event's value.
		MobclickAgent.onEvent(adapter.context, "shouye_daohang_dianji", String.valueOf(position));
		adapter.navigate(navigation.dataType, navigation.dataValue, navigation.id, 2);
	}
}
