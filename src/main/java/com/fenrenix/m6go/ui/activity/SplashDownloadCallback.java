/*
 * Progress callbacks for the new APK download; they drive the splash screen's update dialog and a
 * download notification. onStart shows the progress area, onLoading updates the bar, percent,
 * sizes and notification, and onSuccess stores the file and starts the install. The end, cancel
 * and failure paths each pass -1 to showNotification. Success and failure both clear downloadTask,
 * so the next click on SplashDownloadClickListener sees that no download is running.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenrenix.m6go.service.UpdateDownloadIntentService;
import com.fenrenix.m6go.ui.util.CacheFileUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.io.File;

/**
 * 安装包下载进度：更新下载框，完成后安装
 */
class SplashDownloadCallback extends RequestCallBack<File> {
    private final SplashActivity activity;

    SplashDownloadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.dialogTitle.setText("正在下载新版本...");
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.actionButton.setText("暂停下载");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Skipped while the total size is unknown (0 or less), which also avoids dividing by zero.
        if (total > 0) {
            // Multiplies in long before dividing, then casts. For example, 2,500,000 of 10,000,000
            // bytes gives 25.
            int percent = (int) (current * 100 / total);
            activity.progressBar.setProgress(percent);
            UpdateDownloadIntentService.showNotification(activity, percent);
            activity.percentText.setText(percent + "%");
            activity.sizeText.setText(CacheFileUtil.formatSize(current) + "/" + CacheFileUtil.formatSize(total));
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        activity.downloadTask = null;
        UpdateDownloadIntentService.showNotification(activity, -1);
        activity.apkFile = responseInfo.result;
        activity.progressBar.setProgress(100);
        activity.percentText.setText("100%");
        activity.dialogTitle.setText("下载完成");
        // This button text is what later makes SplashDownloadClickListener install instead of
        // downloading again.
        activity.actionButton.setText("立即安装");
        InstallClickListener.install(activity, activity.apkFile);
    }

    @Override
    public void onCancelled() {
        UpdateDownloadIntentService.showNotification(activity, -1);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.downloadTask = null;
        UpdateDownloadIntentService.showNotification(activity, -1);
        activity.dialogTitle.setText("下载失败");
        activity.actionButton.setText("重新下载");
        ToastUtil.show(activity, "下载失败：" + msg);
    }
}
