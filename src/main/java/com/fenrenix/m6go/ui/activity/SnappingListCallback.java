/*
 * Handles the flash-sale session list reply for SnappingActivity. Both outcomes first broadcast
 * the close-refresh action. On "200", the titles, tab views and fragments are cleared and rebuilt
 * from the new list. Any other code, or a network failure, hides the content behind the loading
 * layout.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.SnappingList;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 场次列表：msg 为 SnappingList 数组，每项一个场次（标题在 hourBuyActivitysModule）。
 * 重建标签和页面；失败时换成“重新加载”布局。完了通知各页收起下拉刷新
 */
class SnappingListCallback implements OkHttpExecutor.HttpCallback {
	private final SnappingActivity activity;

	SnappingListCallback(SnappingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		activity.sendBroadcast(new Intent("com.fenrenix.m6go.close.swipeRefreshLayout"));
		if (!"200".equals(result.get("code").getAsString())) {
			ToastUtil.show(activity, result.get("msg").getAsString());
			showError();
			return;
		}
		activity.snappingLists = new Gson().fromJson(result.get("msg"), new TypeToken<ArrayList<SnappingList>>() {}.getType());
		// Everything from the previous load is dropped before buildTabs and buildFragments run, so
		// the page reflects only this reply.
		activity.titles.clear();
		for (SnappingList list : activity.snappingLists) {
			activity.titles.add(list.hourBuyActivitysModule);
		}
		activity.tabGroup.removeAllViews();
		activity.fragments.clear();
		activity.buildTabs();
		activity.buildFragments();
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		activity.sendBroadcast(new Intent("com.fenrenix.m6go.close.swipeRefreshLayout"));
		showError();
	}

	private void showError() {
		// INVISIBLE rather than GONE keeps the content's space in the layout.
		activity.contentLayout.setVisibility(View.INVISIBLE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
