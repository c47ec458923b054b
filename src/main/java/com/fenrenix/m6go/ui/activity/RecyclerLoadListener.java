/*
 * Connects the hot-tag list's pull gestures to loadHotTags: a refresh starts at offset 0, and a
 * load-more uses the number of tags already held, for example 30 after 30 tags.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.ui.widget.M6RecyclerView;

/**
 * 热门标签：下拉重取第一页，上拉接着取
 */
class RecyclerLoadListener implements M6RecyclerView.LoadingListener {
    private final M6HotLabelActivity activity;

    RecyclerLoadListener(M6HotLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadHotTags(0, true);
    }

    @Override
    public void onLoadMore() {
        activity.loadHotTags(activity.labelInfos.size(), true);
    }
}
