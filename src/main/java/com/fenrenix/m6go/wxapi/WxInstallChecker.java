/*
 * Helpers for WeChat sharing or payment. One method asks the IWXAPI whether the WeChat app is
 * installed. The other compresses a bitmap into an in-memory byte array at quality 100, choosing
 * the format from a MIME type.
 */
package com.fenrenix.m6go.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享/支付前的检查和缩略图数据。
 */
public class WxInstallChecker {

    public static boolean isInstalled(Context context, IWXAPI api) {
        return api.isWXAppInstalled();
    }

    /** 按图片原来的类型压缩：image/png 用 PNG，其余用 JPEG */
    public static byte[] bmpToByteArray(Bitmap bmp, String mimeType, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = "image/png".equals(mimeType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        bmp.compress(format, 100, output);
        // Recycling happens only after compress has written every byte to the stream, so the
        // returned array is complete, but the caller must not draw bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
