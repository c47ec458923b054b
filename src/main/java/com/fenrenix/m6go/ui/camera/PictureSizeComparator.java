/*
 * Orders camera picture sizes by pixel count, largest first.
 */
package com.fenrenix.m6go.ui.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 拍照尺寸按像素数从大到小
 */
class PictureSizeComparator implements Comparator<Camera.Size> {
    PictureSizeComparator(CameraActivity activity) {
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        // The arguments are swapped to give descending order: 1920x1080 sorts before 1280x720.
        return Integer.compare(b.width * b.height, a.width * a.height);
    }
}
