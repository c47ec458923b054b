/*
 * Handles sale tab clicks: selectTag restyles the tabs, moves the underline and centres the chosen
 * tab. The pager then goes to the page whose index equals the clicked view's id. selectTag is
 * static and takes only views and an index, so it needs no listener instance.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrenix.m6go.R;

/**
 * 特卖标签：点中的标签变红并把下划线移到它下面、滚到中间，再翻到对应的页（标签 id 就是页号）
 */
class TagTabClickListener implements View.OnClickListener {
    private final SaleFragmentActivity activity;

    TagTabClickListener(SaleFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        selectTag(activity.tagGroup, activity.indicator, activity.tagScroll, v.getId());
        activity.viewPager.setCurrentItem(v.getId());
    }

    static void selectTag(RadioGroup tagGroup, LinearLayout indicator, HorizontalScrollView scroll, int index) {
        for (int i = 0; i < tagGroup.getChildCount(); i++) {
            View tabView = tagGroup.getChildAt(i);
            RadioButton tab = (RadioButton) tabView.findViewById(R.id.tab);
            tab.setChecked(i == index);
            tab.setTextColor(Color.parseColor(i == index ? "#fd1a29" : "#979797"));
            if (i == index) {
                // The underline width is the label's text width plus horizontal padding, centred
                // in the tab. A cell at left 100, tab left 0, width 120 and w 80 gives leftMargin
                // 100 + 0 + 20 = 120.
                int w = (int) tab.getPaint().measureText(tab.getText().toString()) + tab.getPaddingLeft() + tab.getPaddingRight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, 6);
                params.leftMargin = tabView.getLeft() + tab.getLeft() + (tab.getWidth() - w) / 2;
                indicator.setLayoutParams(params);
                // Centres the cell: a cell at left 500, 100 wide, in a 400-wide scroll view
                // scrolls to 500 − 150 = 350.
                scroll.smoothScrollTo(tabView.getLeft() - (scroll.getWidth() - tabView.getWidth()) / 2, 0);
            }
        }
    }
}
