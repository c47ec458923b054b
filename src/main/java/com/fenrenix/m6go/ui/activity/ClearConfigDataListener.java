/*
 * Clears the shared preferences, then measures the shared_prefs folder under /data/data and the
 * package name, and shows the remaining size on the clicked view. That view must be a TextView.
 * The folder path is built as a fixed string rather than from a Context directory call.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.ui.util.CacheFileUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.io.File;

/**
 * 清除配置数据（shared_prefs 目录），并刷新按钮上的大小
 */
class ClearConfigDataListener implements View.OnClickListener
{
	private final ConfigControllerActivity activity;

	ClearConfigDataListener(ConfigControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		CacheFileUtil.clearSharedPreferences(activity);
		((TextView) v).setText("清除配置数据:" + CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(new File("/data/data/" + activity.getPackageName() + "/shared_prefs"))));
		ToastUtil.show(activity, "配置数据已清除");
	}
}
