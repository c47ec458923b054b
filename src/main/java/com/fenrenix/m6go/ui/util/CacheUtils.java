/*
 * Measures and clears the app's cache. getCacheSize adds up the bytes in the internal cache
 * directory and, when external storage is mounted, the external cache directory too, then turns
 * the total into a short label through formatFileSize. clearCache goes through the same two
 * directories with deleteDir, which removes children depth-first before removing the directory
 * itself. Both getDirSize and deleteDir recurse into subdirectories and keep no state, so the
 * methods can be called in any order.
 */
package com.fenrenix.m6go.ui.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) throws Exception {
        long cacheSize = getDirSize(context.getCacheDir());
        //判断外部存储空间是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        String size = formatFileSize(cacheSize);
        return size;
    }

    public static void clearCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清除缓存目录
     *
     * @param dir 目录
     * @return 是否删除成功
     */
    public static boolean deleteDir(File dir) {
        // Children must be removed first, because a directory is deleted only when it is empty.
        // The first child that fails ends the walk and returns false, and the children after it
        // are left in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file also ends up here and is deleted directly. A null argument returns false.
        // The cache directory itself is removed too, not only its contents.
        return dir != null && dir.delete();
    }

    public static void deleteFile(File file) { deleteDir(file); }

    public static long getDirSize(File dir) throws Exception {
        long size = 0;
        // A null or unlistable directory makes listFiles or the length read throw. The exception
        // is caught, so the result is whatever was added so far, which is 0 in that case.
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getDirSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String formatFileSize(double filesize) {
        double kiloByte = filesize / 1024;
        // Anything under 1024 bytes is reported as "0M" rather than in bytes.
        if (kiloByte < 1) {
            return "0M";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the short decimal form of the double. For
            // example, 1536 bytes gives 1.5 KB, which is scaled to "1.50KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
