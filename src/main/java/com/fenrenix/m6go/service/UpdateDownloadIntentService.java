package com.fenrenix.m6go.service;

import android.app.IntentService;
import android.content.Intent;


public class UpdateDownloadIntentService extends IntentService {

    private static NotificationActionListener listener;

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
    }

    public static void setListener(NotificationActionListener listener) {
        UpdateDownloadIntentService.listener = listener;
    }

    public interface NotificationActionListener {
        void onCancelClick();

        void onPauseClick();
    }
}
