/*
 * Sets isChecked on the tapped row, clears it on all others, then redraws the list. Nothing is
 * stored until the save button runs.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 单选付款方式
 */
class PayModeItemClickListener implements AdapterView.OnItemClickListener {
    private final PayModeActivity activity;

    PayModeItemClickListener(PayModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < activity.payModeList.size(); i++) {
            activity.payModeList.get(i).isChecked = i == position;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
