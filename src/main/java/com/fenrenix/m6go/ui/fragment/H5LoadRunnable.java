/*
 * When run, turns on the refresh indicator only if the page is still not loaded and the tab is
 * visible to the user.
 */
package com.fenrenix.m6go.ui.fragment;

/**
 * 频道可见而网页还没加载完成时，显示刷新状态
 */
class H5LoadRunnable implements Runnable {
	private final H5TabFragment fragment;

	H5LoadRunnable(H5TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.loaded && fragment.getUserVisibleHint()) {
			fragment.swipeRefreshLayout.setRefreshing(true);
		}
	}
}
