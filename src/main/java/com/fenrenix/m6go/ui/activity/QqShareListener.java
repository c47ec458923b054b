/*
 * Maps each of the three QQ share outcomes (complete, error, cancel) to a toast text and a state
 * number, and sends both through report.
 */
package com.fenrenix.m6go.ui.activity;

import android.widget.Toast;

import com.library.library_m6go.util.PreferencesUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享结果：同微博的处理，提示并记下分享状态（1 成功、2 取消、0 失败），保存分享参数后上报
 */
class QqShareListener implements IUiListener {
    private final ShareActivity activity;

    QqShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        report("分享成功", 1);
    }

    @Override
    public void onError(UiError e) {
        report("分享失败", 0);
    }

    @Override
    public void onCancel() {
        report("取消分享", 2);
    }

    /**
     * Stores shareParams and the state in preferences before calling the argument-less
     * ShareActivity.reportShare, then posts the Integer 1 on the default EventBus.
     */
    private void report(String text, int state) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        PreferencesUtil.putPreferences("share_params", activity.shareParams.toString());
        PreferencesUtil.putPreferences("share_state", state);
        ShareActivity.reportShare();
        de.greenrobot.event.EventBus.getDefault().post(1);
    }
}
