/*
 * Shows a progress notification for an app update download, with Pause and Cancel buttons. Callers
 * push a percentage through showNotification. Each button is a PendingIntent that starts this
 * service with an action. onHandleIntent forwards that action to the static listener set by
 * setListener, then removes the notification. The listener and the last shown percent are static,
 * so every caller in the process shares them.
 */
package com.fenrenix.m6go.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.m6go.R;


public class UpdateDownloadIntentService extends IntentService {

    /**
     * Stays null until setListener is called. While it is null, a button click only removes the
     * notification.
     */
    private static NotificationActionListener listener;
    // 提醒通知的 id 都是正数，下载通知用负数不与之冲突
    private static final int NOTIFICATION_ID = -1;
    /**
     * The last percent posted. It starts at -1 so the first non-negative value always posts.
     */
    private static int shownPercent = -1;

    public UpdateDownloadIntentService() {
        super("com.fenrenix.notification");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.notifications.intent.action.ActionCancel".equals(action)) {
            if (listener != null) {
                listener.onCancelClick();
            }
        } else if ("com.notifications.intent.action.ActionPause".equals(action)) {
            if (listener != null) {
                listener.onPauseClick();
            }
        }
        // Every handled intent, button or not, cancels the notification and resets shownPercent to
        // -1. The next showNotification call with a percent posts it again.
        showNotification(this, -1);
    }

    /**
     * 安装包下载进度通知，带“暂停”“取消”按钮（点击后由本服务转给 listener）；进度变了才更新，percent 小于0时移除通知
     */
    public static void showNotification(Context context, int percent) {
        // A repeated value is skipped, e.g. 42 then 42 posts once. Negative values always pass, so
        // a cancel is never skipped.
        if (percent == shownPercent && percent >= 0) {
            return;
        }
        shownPercent = percent;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (percent < 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.push);
        builder.setOngoing(true);
        builder.setContentTitle("正在下载新版本...");
        builder.setContentText(percent + "%");
        // The maximum is 100 with determinate progress, so percent is expected to be in 0..100.
        builder.setProgress(100, percent, false);
        builder.addAction(0, "暂停", action(context, "com.notifications.intent.action.ActionPause"));
        builder.addAction(0, "取消", action(context, "com.notifications.intent.action.ActionCancel"));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private static PendingIntent action(Context context, String action) {
        Intent intent = new Intent(context, UpdateDownloadIntentService.class);
        intent.setAction(action);
        // Both buttons use request code 0. Their intents differ by action, so they still get
        // separate PendingIntents.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void setListener(NotificationActionListener listener) {
        UpdateDownloadIntentService.listener = listener;
    }

    public interface NotificationActionListener {
        void onCancelClick();

        void onPauseClick();
    }
}
