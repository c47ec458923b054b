package com.fenrenix.m6go.ui.camera;

import android.hardware.Camera;
import android.media.MediaActionSound;

/**
 * 快门响声
 */
class ShutterCallbackImpl implements Camera.ShutterCallback {
    ShutterCallbackImpl(CameraActivity activity) {
    }

    @Override
    public void onShutter() {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }
}
