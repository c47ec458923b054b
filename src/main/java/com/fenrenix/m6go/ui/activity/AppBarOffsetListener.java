/*
 * Shows the brand name in the title only while the brand header is fully collapsed.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.widget.TextView;

import com.fenrenix.m6go.R;

/**
 * 品牌头部完全收起后标题栏显示品牌名，展开时不显示
 */
class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final M6BrandActivity activity;

    AppBarOffsetListener(M6BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 down to minus the scroll range, so with a range of 300 an
        // offset of -300 counts as collapsed, while at -299 the title is blank.
        boolean collapsed = -verticalOffset >= appBarLayout.getTotalScrollRange();
        ((TextView) activity.findViewById(R.id.m6_brand_title_text)).setText(collapsed ? activity.brandName : "");
    }
}
