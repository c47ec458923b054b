/*
 * Shows the community back-to-top button once the first visible row is past index 3, and hides it
 * otherwise. The check runs on every scroll callback.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表滚过一屏后显示回到顶部按钮
 */
class BackToTopScrollListener extends RecyclerView.OnScrollListener {
    private final M6CommunityActivity activity;

    BackToTopScrollListener(M6CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager or a
        // subclass of it; any other manager throws ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        activity.backToTopButton.setVisibility(manager.findFirstVisibleItemPosition() > 3 ? View.VISIBLE : View.GONE);
    }
}
