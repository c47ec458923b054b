/*
 * Builds a floating window that holds a video view and a close button, and adds or removes itself
 * through WindowManager. playVideo adds the window once and starts the stream; stopAndRemove stops
 * playback and removes it. Touches outside the close button are taken by the frame itself. There,
 * a move of more than 10 px drags the window with the finger, and a release without dragging
 * counts as a tap. The added flag keeps addView and removeView paired so neither runs twice.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 直播悬浮窗: a small window over other apps that plays a live stream. It can be dragged; a tap
 * on the video calls OnBackListener (back to the live page), the "×" calls OnCloseListener, and a
 * player error calls OnLiveErrorListener.
 */
public class FloatView extends FrameLayout {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private final PLVideoTextureView videoView;
    private final TextView closeButton;
    private OnBackListener backListener;
    private OnCloseListener closeListener;
    private OnLiveErrorListener liveErrorListener;
    /**
     * True between addView and removeView; adding a view already held by the window manager
     * throws.
     */
    private boolean added;
    /**
     * Raw screen position of the finger at ACTION_DOWN.
     */
    private float downX, downY;
    /**
     * Window position at ACTION_DOWN. Moves are applied as offsets from it rather than added up
     * event by event.
     */
    private int startX, startY;
    private boolean dragged;

    public FloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float density = getResources().getDisplayMetrics().density;
        videoView = new PLVideoTextureView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer player, int what) {
                if (liveErrorListener != null) {
                    liveErrorListener.onLiveError();
                }
                return true;
            }
        });
        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setGravity(Gravity.CENTER);
        int closeSize = Math.round(24 * density);
        addView(closeButton, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // From Android O on, a window over other apps must use TYPE_APPLICATION_OVERLAY, and older
        // versions use TYPE_PHONE. Both need the draw-over-other-apps permission.
        windowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and the soft keyboard stay with the app underneath while touches
        // on the window still arrive.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.width = Math.round(160 * density);
        windowParams.height = Math.round(90 * density);
        // The window starts at the right edge, halfway down the screen. At width 1080 px and
        // density 3 the window is 480 px wide, so x is 600.
        windowParams.x = getResources().getDisplayMetrics().widthPixels - windowParams.width;
        windowParams.y = getResources().getDisplayMetrics().heightPixels / 2;
    }

    public void setOnBackListener(OnBackListener listener) {
        backListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnLiveErrorListener(OnLiveErrorListener listener) {
        liveErrorListener = listener;
    }

    /** Shows the window, if not shown yet, and plays the stream at path. */
    public void playVideo(String path) {
        if (!added) {
            // The window is added only once; later calls just switch the stream in the window
            // already shown.
            windowManager.addView(this, windowParams);
            added = true;
        }
        videoView.setVideoPath(path);
        videoView.start();
    }

    public void stopAndRemove() {
        videoView.stopPlayback();
        if (added) {
            windowManager.removeView(this);
            added = false;
        }
    }

    /**
     * Intercepts any touch left of the close button or below it, so the only area left to the
     * button is the strip above its bottom edge, from its left edge to the right.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches on the video move the window or open the live page; the close button keeps its own.
        return ev.getX() < closeButton.getLeft() || ev.getY() > closeButton.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the window moves under the finger, which would
                // shift coordinates taken relative to the view.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = windowParams.x;
                startY = windowParams.y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point. A finger moving 40 px right and 5 px
                // down puts the window at startX + 40, startY + 5.
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // Moves of under 10 px still count as a tap.
                if (dragged || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    // Once set, dragged stays true until the next down, so small moves later in
                    // the same gesture still follow the finger.
                    dragged = true;
                    windowParams.x = startX + dx;
                    windowParams.y = startY + dy;
                    // The new x and y take effect on screen only through updateViewLayout.
                    windowManager.updateViewLayout(this, windowParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release that never passed 10 px opens the live page; ACTION_CANCEL gets no
                // callback.
                if (!dragged && backListener != null) {
                    backListener.onBack();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming after a down.
        return true;
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnLiveErrorListener {
        void onLiveError();
    }
}
