/*
 * Handles a tap on one of the per-period count options in the details screen's countLayout.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.R;

/**
 * 选择每期件数：选中点击的选项（标签为件数），刷新各方案的节省金额和合计
 */
class CycleCountOptionClickListener implements View.OnClickListener {
    private final CycleGoodsDetailsActivity activity;

    CycleCountOptionClickListener(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.countLayout.getChildCount(); i++) {
            View option = activity.countLayout.getChildAt(i);
            // The tapped child gets the selected background and every other option is reset to the
            // plain one.
            option.setBackgroundResource(option == v ? R.drawable.cycle_goods_option_text_selected_shape : R.drawable.cycle_goods_option_text_shape);
        }
        // The tag must be an Integer. The count goes into the activity, then the adapter, and
        // refreshTotal then recomputes the totals.
        activity.buyCount = (Integer) v.getTag();
        activity.cycleGoodsAdapter.setBuyCount(activity.buyCount);
        activity.refreshTotal();
    }
}
