/*
 * "Go shopping" button on the empty category page: it starts HomeGroupActivity with PAGE_ACTION
 * set to action_to_home, so that activity opens on the home page.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.ui.activity.HomeGroupActivity;

/**
 * 空分类页的"去逛逛"：回到首页
 */
class RootShopCartClickListener implements View.OnClickListener {
	private final TypeFragment fragment;

	RootShopCartClickListener(TypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.activity, HomeGroupActivity.class);
		intent.putExtra("PAGE_ACTION", "action_to_home");
		fragment.startActivity(intent);
	}
}
