/*
 * Runs when the promotion popup closes: it cancels any animation still running on the mask view,
 * then sets the mask to GONE so it takes no space.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 促销框关闭：去掉背景遮罩
 */
class PromotionPopupDismissListener implements PopupWindow.OnDismissListener {
    private final GoodsDetailsActivity activity;

    PromotionPopupDismissListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.maskView.clearAnimation();
        activity.maskView.setVisibility(View.GONE);
    }
}
