/*
 * Switches the selected top-level category when its tab is tapped. The tab's view id is used as
 * the index into rootCategories.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;

/**
 * 一级分类标签点击：标签的 id 即它在 rootCategories 中的下标
 */
class CategoryClickListener implements View.OnClickListener {
	private final TypeFragment fragment;

	CategoryClickListener(TypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int position = v.getId();
		// Tapping the tab that is already selected does nothing, so it does not reload.
		if (position == fragment.selectedPosition) {
			return;
		}
		fragment.selectedPosition = position;
		fragment.highlightTab(position);
		fragment.scrollToTab(position);
		// The outer scroll goes back to the top, so the new category's content starts from the
		// beginning.
		fragment.outerScroll.scrollTo(0, 0);
		// categoryId is updated before the request. ChildCategoryCallback compares against it to
		// discard late responses for earlier categories.
		fragment.categoryId = fragment.rootCategories.get(position).catalogId;
		fragment.loadChildCategories(fragment.categoryId);
	}
}
