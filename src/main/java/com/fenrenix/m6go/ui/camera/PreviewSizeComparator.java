/*
 * Orders camera preview sizes by pixel count, largest first.
 */
package com.fenrenix.m6go.ui.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 预览尺寸按像素数从大到小
 */
class PreviewSizeComparator implements Comparator<Camera.Size> {
    PreviewSizeComparator(CameraActivity activity) {
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        // The arguments are swapped to give descending order: 1280x720 sorts before 640x480.
        return Integer.compare(b.width * b.height, a.width * a.height);
    }
}
