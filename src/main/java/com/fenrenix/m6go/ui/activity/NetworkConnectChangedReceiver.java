/*
 * Pauses a running download in MoreActivity when Wi-Fi is switched off. While a download is in
 * progress and Wi-Fi reaches the disabled state, it shows a toast, resets the speed text and
 * button label, and cancels the task if there is one.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Toast;

/**
 * 网络广播接收器
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * The receiver reads and changes this activity's download fields directly, so it only works
     * with the MoreActivity it was built with.
     */
    final MoreActivity activity;

    public NetworkConnectChangedReceiver(MoreActivity context) {
        this.activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All other broadcasts, and every broadcast received while no download is running, are
        // ignored.
        if (activity.isDownloading && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra yields 0, which matches no case below, so nothing happens; only the
            // disabled state is handled.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                case WifiManager.WIFI_STATE_DISABLED:// 1
                    Toast.makeText(activity, "WIFI网络中断，已为您暂停下载", Toast.LENGTH_SHORT).show();
                    activity.downloadSpeedText.setText("0B/S");
                    activity.downloadActionButton.setText("开始下载");
                    // The task may not exist yet, so cancel is called only when it does.
                    if (activity.downloadTask != null) {
                        activity.downloadTask.cancel();
                    }
                    break;
            }
        }
    }
}
