/*
 * Handles the online-service response. The pull-to-refresh state is ended first on both success
 * and failure. On code "200", msg is parsed into OnlineService and stored on the activity, where
 * the footer's phone button reads it. The list contents are then replaced and the top and bottom
 * texts set. Any other code shows msg as a toast.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.OnlineService;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 在线客服列表：填充客服项、顶部提示和底部电话文字
 */
class OnlineServiceCallback implements OkHttpExecutor.HttpCallback {
	private final OnlineServiceActivity activity;

	OnlineServiceCallback(OnlineServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		activity.serviceList.onRefreshComplete();
		if ("200".equals(result.get("code").getAsString())) {
			OnlineService service = new Gson().fromJson(result.get("msg"), OnlineService.class);
			activity.onlineService = service;
			activity.customerServices.clear();
			// A null list from the server leaves the list empty instead of failing.
			if (service.customerServiceList != null) {
				activity.customerServices.addAll(service.customerServiceList);
			}
			activity.serviceAdapter.notifyDataSetChanged();
			activity.hotlineText.setText(service.PageTopFont);
			activity.footerActionText.setText(service.PageBottonFont);
		} else {
			ToastUtil.show(activity, result.get("msg").getAsString());
		}
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		activity.serviceList.onRefreshComplete();
		ToastUtil.show(activity, "请检查网络设置！");
	}
}
