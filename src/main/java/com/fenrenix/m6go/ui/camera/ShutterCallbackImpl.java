/*
 * Plays the system shutter click each time the shutter fires. It creates the MediaActionSound on
 * first use and reuses it afterwards.
 */
package com.fenrenix.m6go.ui.camera;

import android.hardware.Camera;
import android.media.MediaActionSound;

/**
 * 快门响声
 */
class ShutterCallbackImpl implements Camera.ShutterCallback {
    private MediaActionSound mSound;

    ShutterCallbackImpl(CameraActivity activity) {
    }

    @Override
    public void onShutter() {
        if (mSound == null) {
            mSound = new MediaActionSound();
        }
        mSound.play(MediaActionSound.SHUTTER_CLICK);
    }
}
