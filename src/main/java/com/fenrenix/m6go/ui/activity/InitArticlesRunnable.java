/*
 * Runnable that calls initArticleList on M6CommunityActivity, but only while initialized is false;
 * otherwise it does nothing.
 */
package com.fenrenix.m6go.ui.activity;

/**
 * onCreate 之后装好文章列表（列表头、适配器、加载监听）
 */
class InitArticlesRunnable implements Runnable {
    private final M6CommunityActivity activity;

    InitArticlesRunnable(M6CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.initialized) {
            activity.initArticleList();
        }
    }
}
