/*
 * Handles a tap on a cycle-purchase plan. It marks only the tapped entry as selected and copies
 * that entry's cycle count and per-cycle price into the activity's shared fields. It then shows
 * the count, redraws the plan list and recomputes the total.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.CycleGoodsDetail;

/**
 * 选择周期方案：选中点击的方案，按它的周期数和期价重新计算合计
 */
class CycleGoodsItemClickListener implements AdapterView.OnItemClickListener {
    private final CycleGoodsDetailsActivity activity;

    CycleGoodsItemClickListener(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each flag is rewritten, so exactly one plan stays selected: tapping position 2 of 4
        // gives false, false, true, false.
        for (int i = 0; i < activity.cycleGoodsList.size(); i++) {
            activity.cycleGoodsList.get(i).isSelected = i == position;
        }
        CycleGoodsDetail.CycleGoods cycleGoods = activity.cycleGoodsList.get(position);
        activity.cycleType = cycleGoods.cycleType;
        activity.cycleUnitPrice = cycleGoods.cycleUnitPrice;
        activity.cycleTypeText.setText(String.valueOf(activity.cycleType));
        activity.cycleGoodsAdapter.notifyDataSetChanged();
        // The total is refreshed last, after cycleType and cycleUnitPrice hold the new plan's
        // values.
        activity.refreshTotal();
    }
}
