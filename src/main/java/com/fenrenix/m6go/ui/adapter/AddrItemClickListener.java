/*
 * Sends the tapped address back as the "select_addr" extra with RESULT_OK and finishes the list
 * page. The adapter's context must be an Activity, since it is cast to one.
 */
package com.fenrenix.m6go.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 选中一个收货地址，带回给打开地址列表的页面
 */
class AddrItemClickListener implements View.OnClickListener {
    private final OrderAddressListAdapter adapter;
    private final int position;

    AddrItemClickListener(OrderAddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) adapter.context;
        Intent intent = new Intent();
        // The position fixed when the listener was created picks the address from the adapter's
        // current list.
        intent.putExtra("select_addr", adapter.addrs.get(position));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
