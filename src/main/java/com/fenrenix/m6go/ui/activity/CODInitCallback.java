/*
 * Reuses PersonalCenterClickListener's behaviour unchanged for CODActivity.
 */
package com.fenrenix.m6go.ui.activity;

/**
 * 标题栏返回：和返回键一样回到个人中心，不回提交订单页
 */
class CODInitCallback extends PersonalCenterClickListener {

    CODInitCallback(CODActivity activity) {
        super(activity);
    }
}
