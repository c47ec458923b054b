/*
 * Loads the home page's top channel tags. Any reply resets retryCount. A 200 reply replaces the
 * tag list, updates tagCount and builds the tabs; other codes toast msg. A network failure
 * schedules PendingTask on a new Timer after 3 seconds. After three failed retries in a row, the
 * next failure resets the count and shows the no-network layout in place of the pager.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.TopTag;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Timer;

/**
 * 首页顶部频道标签：成功后建立频道页；失败时每3秒重试，三次后显示无网络界面
 */
class TopTagsCallback implements OkHttpExecutor.HttpCallback {
	private final M6HomeActivity	activity;

	TopTagsCallback(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		activity.retryCount = 0;
		if (result.get("code").getAsString().equals("200")) {
			List<TopTag> list = new Gson().fromJson(result.get("msg"), new TypeToken<List<TopTag>>() {}.getType());
			activity.tags.clear();
			activity.tags.addAll(list);
			activity.tagCount = activity.tags.size();
			activity.setupTabs();
		} else {
			Toast.makeText(activity, result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		// From 0, failures raise the count to 1, 2 and 3; a failure that then sees 3 gives up.
		if (activity.retryCount < 3) {
			activity.retryCount++;
			// A new Timer is made for each retry, and both it and the task are stored on the
			// activity.
			activity.timer = new Timer();
			activity.pendingTask = new PendingTask(activity);
			activity.timer.schedule(activity.pendingTask, 3000);
		} else {
			activity.retryCount = 0;
			activity.noNetworkLayout.setVisibility(View.VISIBLE);
			activity.contentPager.setVisibility(View.GONE);
		}
	}
}
