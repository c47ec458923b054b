/*
 * Back handler for the address list: it finishes ShowAddressActivity and sets no result or
 * selection itself.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回：不选地址，关闭列表
 */
class AddressCallback implements View.OnClickListener {
    private final ShowAddressActivity activity;

    AddressCallback(ShowAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
