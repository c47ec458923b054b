/*
 * Pages the "guess you like" list of GoodsListNewActivity. It fires when scrolling stops at the
 * last row, more pages exist, nothing is loading and fromPage is "AutoSearchActivity". It then
 * marks a load-more in progress and queries 20 more rows for the current keyword, starting at
 * pageStart.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonObject;

/**
 * 搜索无结果时的“猜你喜欢”停在底部时，按当前关键字和 pageStart 再取一页推荐
 * （onGuessLoaded 在整页时已把 pageStart 后移）
 */
class GuessScrollListener implements AbsListView.OnScrollListener {
	private final GoodsListNewActivity activity;

	GuessScrollListener(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& activity.hasMore && !activity.loadingMore && "AutoSearchActivity".equals(activity.fromPage)) {
			// This is set before the request, so further idle events at the bottom send nothing
			// while this load is running.
			activity.loadingMore = true;
			activity.refreshing = false;
			activity.firstPage = false;
			activity.guessFooterProgress.setVisibility(View.VISIBLE);
			JsonObject jo = new JsonObject();
			jo.addProperty("searchtype", "");
			jo.addProperty("keywords", activity.keyword);
			jo.addProperty("rows", 20);
			jo.addProperty("start", activity.pageStart);
			activity.queryKeywordGoods(jo);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
