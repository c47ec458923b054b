/*
 * Each time the timer runs it, queries the home top-tags endpoint and hands the response to a
 * TopTagsCallback for this activity.
 */
package com.fenrenix.m6go.ui.activity;

import com.library.library_m6go.okhttp.OkHttpExecutor;

import java.util.TimerTask;

/**
 * 重新请求首页顶部频道标签
 */
class PendingTask extends TimerTask {
	private final M6HomeActivity	activity;

	PendingTask(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		OkHttpExecutor.query("/SystemV2/HomeTopTags.do", new TopTagsCallback(activity));
	}
}
