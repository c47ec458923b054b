/*
 * Button of the forced-update dialog: it always dismisses the dialog first. It then either
 * installs the already-downloaded apk and finishes, or opens the download dialog for url.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 强制更新框的按钮：已下载完整则安装，否则开始下载
 */
class SplashUpdateClickListener implements View.OnClickListener {
    private final SplashActivity activity;
    private final String actionText;
    private final Dialog dialog;
    private final String url;

    SplashUpdateClickListener(SplashActivity activity, String actionText, Dialog dialog, String url) {
        this.activity = activity;
        this.actionText = actionText;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The choice rests only on the button text the caller passed in; any text other than 立即安装
        // starts a download.
        if ("立即安装".equals(actionText)) {
            InstallClickListener.install(activity, activity.apkFile);
            activity.finish();
        } else {
            activity.showDownloadDialog(url);
        }
    }
}
