/*
 * Serves two screens through two constructors. Built with an article activity and one comment, it
 * is a view click handler that makes that comment the reply target. Built with the comments
 * activity, it answers the adapter's avatar and item callbacks by looking up the clicked position
 * in that activity's commentItems.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.adapter.CommentAdapter2;
import com.fenrenix.m6go.ui.util.KeyboardUtil;

/**
 * 点一条评论回复它；评论列表页点头像进评论人主页
 */
class CommentItemClickListener implements View.OnClickListener, CommentAdapter2.CommentClickListener {
    private M6ArticleActivity articleActivity;
    private Article.CommentInfo info;
    private M6CommentsActivity commentsActivity;

    CommentItemClickListener(M6ArticleActivity activity, Article.CommentInfo info) {
        this.articleActivity = activity;
        this.info = info;
    }

    CommentItemClickListener(M6CommentsActivity activity) {
        this.commentsActivity = activity;
    }

    @Override
    public void onClick(View v) {
        articleActivity.replyTo(info);
    }

    @Override
    public void onAvatarItemClick(View view, int position) {
        // position must be a valid index into commentItems, the list the adapter shows.
        KeyboardUtil.openUserHome(commentsActivity, commentsActivity.commentItems.get(position).commentUserId);
    }

    @Override
    public void onCommentItemClick(View view, int position) {
        commentsActivity.setReplyTarget(commentsActivity.commentItems.get(position));
    }
}
