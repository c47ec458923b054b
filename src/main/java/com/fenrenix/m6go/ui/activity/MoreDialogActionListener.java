/*
 * Handles the delete action in the article's "more" dialog by disabling its button, closing the
 * dialog and asking M6ArticleActivity to delete the article.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * 更多菜单：删除文章
 */
class MoreDialogActionListener implements View.OnClickListener {
    private final M6ArticleActivity activity;
    private final TextView firstButton;
    private final Dialog dialog;

    MoreDialogActionListener(M6ArticleActivity activity, TextView firstButton, Dialog dialog) {
        this.activity = activity;
        this.firstButton = firstButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before dismissing, so a quick second tap cannot call
        // deleteArticle again.
        firstButton.setEnabled(false);
        dialog.dismiss();
        activity.deleteArticle();
    }
}
