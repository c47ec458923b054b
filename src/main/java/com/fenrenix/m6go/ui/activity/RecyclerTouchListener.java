package com.fenrenix.m6go.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a screen's RecyclerView. On the article page a vertical drag of more than 20 px
 * closes the comment keyboard. On the goods page the horizontal article row keeps the scroll view
 * around it from taking sideways drags. The list still scrolls in both cases.
 */
class RecyclerTouchListener implements View.OnTouchListener {
    private M6ArticleActivity articleActivity;
    private float startX;
    private float startY;

    RecyclerTouchListener(M6ArticleActivity activity) {
        articleActivity = activity;
    }

    RecyclerTouchListener(GoodsDetailsActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (articleActivity == null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // A mostly vertical drag is handed back to the page.
                v.getParent().requestDisallowInterceptTouchEvent(Math.abs(event.getX() - startX) >= Math.abs(event.getY() - startY));
            }
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                articleActivity.downX = event.getX();
                articleActivity.downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                articleActivity.moveY = event.getY() - articleActivity.downY;
                if (Math.abs(articleActivity.moveY) > 20 && Math.abs(articleActivity.moveY) > Math.abs(event.getX() - articleActivity.downX)) {
                    articleActivity.hideKeyboardForEditText(articleActivity.commentInput);
                }
                break;
        }
        return false;
    }
}
