/*
 * Implements only the download listener's cancel callback, which shows a short toast on the share
 * activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * 未安装微博客户端且用户不下载时提示
 */
class WeiboAuthListener implements IWeiboDownloadListener {
    private final ShareActivity activity;

    WeiboAuthListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "取消下载微博客户端", Toast.LENGTH_SHORT).show();
    }
}
