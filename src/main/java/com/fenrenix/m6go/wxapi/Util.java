/*
 * Encodes a bitmap as PNG bytes by delegating to WxInstallChecker.bmpToByteArray, optionally
 * recycling it.
 */
package com.fenrenix.m6go.wxapi;

import android.graphics.Bitmap;

/**
 * 同 WxInstallChecker（PNG）。
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return WxInstallChecker.bmpToByteArray(bmp, "image/png", needRecycle);
    }
}
