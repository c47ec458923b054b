/*
 * Handles the "install now" button: it dismisses updateDialog and opens the system installer for
 * activity.apkFile. The static install helper takes any Context and File.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * 更新提示框“立即安装”：安装已下载完整的安装包
 */
class InstallClickListener implements View.OnClickListener {
	private final M6HomeActivity	activity;

	InstallClickListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		install(activity, activity.apkFile);
	}

	/** 调起系统安装界面 */
	static void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when the given context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
