/*
 * Key listener for the coupon code box. NumberKeyListener drops any typed character that is not in
 * CHARS, which holds digits and ASCII letters. The reported input type is visible-password text.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 优惠券码输入：只接受字母和数字
 */
class CouponCodeKeyListener extends NumberKeyListener {
    private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    CouponCodeKeyListener(CouponNewActivity activity) {
    }

    @Override
    protected char[] getAcceptedChars() {
        return CHARS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }
}
