/*
 * Makes the tapped pay method the only selected one and copies its value and URL onto the activity
 * for the later pay request.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.PayDetail;

/**
 * 选择支付方式
 */
class OrderPayItemClickListener implements AdapterView.OnItemClickListener {
    private final OrderSucceededActivity activity;

    OrderPayItemClickListener(OrderSucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing all other flags keeps one selection; for example, tapping position 2 of three
        // rows leaves false, false, true.
        for (int i = 0; i < activity.orderPayDetail.payDetailList.size(); i++) {
            activity.orderPayDetail.payDetailList.get(i).isSelected = i == position;
        }
        PayDetail payDetail = activity.orderPayDetail.payDetailList.get(position);
        activity.payWay = payDetail.payDetailValue;
        activity.payUrl = payDetail.payDetailUrl;
        // The adapter draws from these flags, so it must be notified after they change.
        activity.payDetailAdapter.notifyDataSetChanged();
    }
}
