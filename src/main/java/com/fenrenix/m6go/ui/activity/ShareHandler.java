/*
 * Handler that shows the share panel's close icon when it receives message 1, unless the activity
 * is already finishing.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 分享面板打开后（消息 1，延时 300ms）显示关闭图标
 */
class ShareHandler extends Handler {
    private final ShareActivity activity;

    ShareHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing()) {
            activity.closeIcon.setVisibility(View.VISIBLE);
        }
    }
}
