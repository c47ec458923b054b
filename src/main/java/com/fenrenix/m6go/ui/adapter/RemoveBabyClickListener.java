/*
 * Handles a row's remove tap by asking the hosting activity to show its delete confirmation for
 * this row's position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.view.View;

import com.fenrenix.m6go.ui.activity.AddBabyInfoActivity;

/**
 * 移除宝宝：由页面确认后删除
 */
class RemoveBabyClickListener implements View.OnClickListener {
	private final AddBabyInfoAdapter adapter;
	private final int position;

	/**
	 * The adapter's context must be an AddBabyInfoActivity, or the cast in onClick throws
	 * ClassCastException.
	 */
	RemoveBabyClickListener(AddBabyInfoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((AddBabyInfoActivity) adapter.context).showDeleteDialog(position);
	}
}
