/*
 * Tap handler for a commenter's nickname on the article page. It holds the activity and the
 * comment it was built with, and each tap opens that comment's user home.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.util.KeyboardUtil;

/**
 * 点评论人昵称进其主页
 */
class CommentNameClickListener implements View.OnClickListener {
    private final M6ArticleActivity activity;
    private final Article.CommentInfo info;

    CommentNameClickListener(M6ArticleActivity activity, Article.CommentInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.openUserHome(activity, info.commentUserId);
    }
}
