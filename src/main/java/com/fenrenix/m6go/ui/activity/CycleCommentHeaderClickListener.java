/*
 * Tap handler for the comment header on the cycle goods details page. It reads the activity's
 * comments field at tap time; that field is filled by CycleGoodsCommentsCallback. It opens
 * WebActivity at that comment URL with target "comment"; before the comments load, or without a
 * URL, the tap does nothing.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 点击周期购评论头部：打开全部评价页
 */
class CycleCommentHeaderClickListener implements View.OnClickListener {
    private final CycleGoodsDetailsActivity activity;

    CycleCommentHeaderClickListener(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.comments != null && !TextUtils.isEmpty(activity.comments.comment_URL)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", activity.comments.comment_URL);
            intent.putExtra("target", "comment");
            activity.startActivity(intent);
        }
    }
}
