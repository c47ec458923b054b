/*
 * Touch listener for the comments list that stores the drag start point and the vertical offset in
 * fields of M6CommentsActivity.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在评论列表上竖向拖动超过 20px 时收起键盘，列表照常滚动
 */
class CommentTouchListener implements View.OnTouchListener {
    private final M6CommentsActivity activity;

    CommentTouchListener(M6CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = event.getX();
                activity.touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                activity.touchDeltaY = event.getY() - activity.touchStartY;
                // Hides the keyboard when the vertical move exceeds 20 and is larger than the
                // horizontal one; e.g. 25 down and 10 across qualifies, while 15 down does not.
                if (Math.abs(activity.touchDeltaY) > 20 && Math.abs(activity.touchDeltaY) > Math.abs(event.getX() - activity.touchStartX)) {
                    activity.hideKeyboardForEditText(activity.commentInput);
                }
                break;
        }
        // Returning false never consumes the event.
        return false;
    }
}
