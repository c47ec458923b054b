/*
 * Opens HomeGroupActivity with the personal-page action and finishes this screen, so going back
 * from there skips the order-placed page.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 下单成功页：去个人中心查看订单
 */
class PersonalCenterClickListener implements View.OnClickListener {
    private final CODActivity activity;

    PersonalCenterClickListener(CODActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeGroupActivity.class);
        intent.putExtra("PAGE_ACTION", "action_to_personal");
        activity.startActivity(intent);
        activity.finish();
    }
}
