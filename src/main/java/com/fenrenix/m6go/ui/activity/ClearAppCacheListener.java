/*
 * Clears the internal cache and relabels the clicked view with the size of getCacheDir measured
 * after clearing, so the label shows what is left. The clicked view must be a TextView because it
 * is cast to set the label.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.ui.util.CacheFileUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 清除应用内缓存（内部缓存目录），并刷新按钮上的大小
 */
class ClearAppCacheListener implements View.OnClickListener
{
	private final ConfigControllerActivity activity;

	ClearAppCacheListener(ConfigControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		CacheFileUtil.clearInternalCache(activity);
		((TextView) v).setText("清除应用内缓存:" + CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(activity.getCacheDir())));
		ToastUtil.show(activity, "应用内缓存已清除");
	}
}
