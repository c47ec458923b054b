/*
 * Stops SnappingFragment's pull-to-refresh spinner on each broadcast it receives; the intent is
 * not read, so the registration decides which broadcasts count.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 场次数据重新取完（SnappingActivity 发出广播）后收起下拉刷新
 */
class SnappingCloseReceiver extends BroadcastReceiver {
    private final SnappingFragment fragment;

    SnappingCloseReceiver(SnappingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshLayout.setRefreshing(false);
    }
}
