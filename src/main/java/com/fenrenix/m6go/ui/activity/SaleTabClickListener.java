/*
 * Click handler for the sale tabs: it stores the tapped view's id as the selected tag, rewinds
 * paging to the first page and highlights that tab through TagTabClickListener.selectTag.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 特卖标签：选中点到的标签（标签 id 就是序号），从第一页开始
 */
class SaleTabClickListener implements View.OnClickListener {
    private final SaleActivity activity;

    SaleTabClickListener(SaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedTag = v.getId();
        activity.pageIndex = 0;
        TagTabClickListener.selectTag(activity.tagGroup, activity.indicator, activity.tagScroll, v.getId());
    }
}
