/*
 * Filter button: once the category filter data is present, it sets filterState to 2000, redraws
 * the filter header and opens the drawer. While category is null it only shows a toast.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 标题栏“筛选”：打开筛选抽屉的主页面；分类参数还没到时只提示
 */
class FilterClickListener implements View.OnClickListener {
	private final GoodsListNewActivity activity;

	FilterClickListener(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.category == null) {
			ToastUtil.show(activity, "正在加载筛选条件，请稍候");
			return;
		}
		activity.filterState = 2000;
		activity.updateFilterHeader();
		activity.drawerLayout.openDrawer(activity.drawerContent);
	}
}
