/*
 * Reports how many bytes are free on external storage.
 */
package com.fenrenix.m6go.ui.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /** 外部存储可用字节数 */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long comes before the multiply, so a large block count times the block size
        // cannot overflow int.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
