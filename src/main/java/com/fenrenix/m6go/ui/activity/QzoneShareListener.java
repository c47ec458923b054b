package com.fenrenix.m6go.ui.activity;

/**
 * QQ 空间分享结果：与 QQ 好友相同
 */
class QzoneShareListener extends QqShareListener {

    QzoneShareListener(ShareActivity activity) {
        super(activity);
    }
}
