/*
 * Tap handler for the comment header on the goods details page. It reads the activity's
 * goodsComment at tap time, so it only acts once that data has loaded. It then opens WebActivity
 * at the comment URL with target "comment"; with no data or no URL the tap does nothing.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 点击评论头部：打开全部评价页
 */
class CommentHeaderClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;

    CommentHeaderClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsComment != null && !TextUtils.isEmpty(activity.goodsComment.comment_URL)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", activity.goodsComment.comment_URL);
            intent.putExtra("target", "comment");
            activity.startActivity(intent);
        }
    }
}
