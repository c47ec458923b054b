/*
 * Focus handler for the goods-list search box that toggles the cursor and reverts edits that were
 * not searched.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 搜索框有焦点时显示光标；没搜索就离开时恢复成当前结果的关键字
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
	private final GoodsListNewActivity activity;

	SearchFocusChangeListener(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.searchEdit.setCursorVisible(hasFocus);
		if (hasFocus) {
			// Each new focus resets the flag, so only a search started during this focus keeps the
			// typed text.
			activity.searchTriggered = false;
		} else if (!activity.searchTriggered) {
			activity.searchEdit.setText(activity.keyword);
		}
	}
}
