/*
 * Connects the list's pull gestures to loadComments. Refresh asks for offset 0, and load-more uses
 * the current item count as the offset, so with 20 items shown the next request starts at 20.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.ui.widget.M6RecyclerView;

/**
 * 下拉重取第一页，上拉从已有条数处接着取
 */
class CommentLoadMoreListener implements M6RecyclerView.LoadingListener {
    private final M6CommentsActivity activity;

    CommentLoadMoreListener(M6CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadComments(0, true);
    }

    @Override
    public void onLoadMore() {
        activity.loadComments(activity.commentItems.size(), true);
    }
}
