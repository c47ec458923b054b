/*
 * Keeps a FloatView on screen for as long as the service runs. onCreate builds the view and wires
 * its back, close and error callbacks so that each one stops the service. Each start command hands
 * the view a video path to play, and onDestroy stops the view and removes it. Back also reopens
 * LiveActivity before the service stops.
 */
package com.fenrenix.m6go.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrenix.m6go.ui.activity.LiveActivity;
import com.fenrenix.m6go.ui.widget.FloatView;

public class FloatViewService extends Service {

    private FloatView floatView;
    private String videoPath;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so bind clients get a null binder and the service is driven
        // only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        floatView = new FloatView(this);
        floatView.setOnBackListener(new FloatView.OnBackListener() {
            @Override
            public void onBack() {
                // Returns to LiveActivity with isNeedLoadNewData set to false. CLEAR_TOP reuses an
                // instance already on the stack, and NEW_TASK is required because the start comes
                // from the application context, not an activity.
                Intent intent = new Intent(getApplicationContext(), LiveActivity.class);
                intent.putExtra("isNeedLoadNewData", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                // Stopping leads to onDestroy, which removes the floating view.
                FloatViewService.this.stopSelf();
            }
        });

        floatView.setOnCloseListener(new FloatView.OnCloseListener() {
            @Override
            public void onClose() {
                FloatViewService.this.stopSelf();
            }
        });

        floatView.setOnLiveErrorListener(new FloatView.OnLiveErrorListener() {
            @Override
            public void onLiveError() {
                FloatViewService.this.stopSelf();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates the service after killing it. With no
        // video path to play, the service stops and asks not to be restarted again.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A later start command replaces the path and calls playVideo again on the same view.
        videoPath = intent.getExtras().getString("videoPath");
        floatView.playVideo(videoPath);
        // The default return lets the system recreate the service after it is killed, which is why
        // the null-intent branch above exists.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Can be called more than once. The field is nulled after stopAndRemove, so a second call, for
     * example from onDestroy, does nothing.
     */
    public void releaseFloatView() {
        if (floatView != null) {
            floatView.stopAndRemove();
        }
        floatView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseFloatView();
    }
}
