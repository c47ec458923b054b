/*
 * Cancel option of the community publish dialog: it only dismisses the dialog, and the activity
 * argument is not kept.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 发布弹窗：取消
 */
class ThirdOptionListener implements View.OnClickListener {
    private final Dialog dialog;

    ThirdOptionListener(M6CommunityActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
