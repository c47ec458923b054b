/*
 * Clears the external cache and shows the size remaining in getExternalCacheDir on the clicked
 * view, which must be a TextView. getExternalCacheDir returns null when shared storage is not
 * available.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.ui.util.CacheFileUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 清除图片缓存（外部缓存目录），并刷新按钮上的大小
 */
class ClearImageCacheListener implements View.OnClickListener
{
	private final ConfigControllerActivity activity;

	ClearImageCacheListener(ConfigControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		CacheFileUtil.clearExternalCache(activity);
		((TextView) v).setText("清除图片缓存:" + CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(activity.getExternalCacheDir())));
		ToastUtil.show(activity, "图片缓存已清除");
	}
}
