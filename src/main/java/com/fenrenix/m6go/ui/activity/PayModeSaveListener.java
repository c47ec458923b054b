/*
 * Stores the checked mode's payValue as a string preference under normal_pay_type, then closes the
 * screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.entity.PayModelList;

/**
 * 保存选中的付款方式（提交订单页在 onResume 读 normal_pay_type）
 */
class PayModeSaveListener implements View.OnClickListener {
    private final PayModeActivity activity;

    PayModeSaveListener(PayModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no checked mode nothing is written and the previous value stays; if several were
        // checked, the last one in list order wins.
        for (PayModelList payMode : activity.payModeList) {
            if (payMode.isChecked) {
                PreferencesUtil.putPreferences("normal_pay_type", String.valueOf(payMode.payValue));
            }
        }
        activity.finish();
    }
}
