/*
 * Calls the activity's clearAllData and then shows a toast. Unlike the other clear buttons, it
 * does not relabel the button with a new size.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 清除所有应用数据
 */
class ClearAllDataListener implements View.OnClickListener
{
	private final ConfigControllerActivity activity;

	ClearAllDataListener(ConfigControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.clearAllData();
		ToastUtil.show(activity, "应用数据已全部清除");
	}
}
