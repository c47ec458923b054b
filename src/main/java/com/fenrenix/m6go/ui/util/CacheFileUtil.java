/*
 * Static helpers for a debug page. They measure, read and list app storage, and wipe caches,
 * files, databases and the default preferences, mostly by delegating to CacheUtils.
 */
package com.fenrenix.m6go.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okio.BufferedSource;
import okio.Okio;

/**
 * 调试页用的缓存/数据文件工具；目录大小、格式化和删除同 CacheUtils。
 */
public class CacheFileUtil {

    /**
     * Any exception while measuring is reported as size 0 instead of being thrown.
     */
    public static long getFolderSize(File dir) {
        try {
            return CacheUtils.getDirSize(dir);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatSize(long size) { return CacheUtils.formatFileSize(size); }

    /** 读取整个文件为文本；文件不存在或读失败时返回 "" */
    public static String readFile(String path) {
        try {
            // Reads the whole file into memory as UTF-8, so a large file costs that much memory.
            BufferedSource source = Okio.buffer(Okio.source(new File(path)));
            try {
                return source.readUtf8();
            } finally {
                // Closed in finally so the file handle is released even if reading fails.
                source.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    public static String getDatabaseNames(Context context) { return Arrays.toString(context.databaseList()); }

    public static String getSharedPreferencesInfo(Context context) {
        // Only the default preferences file is dumped, as the toString of its map.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getAll().toString();
    }

    public static void clearInternalCache(Context context) { CacheUtils.deleteDir(context.getCacheDir()); }

    public static void clearExternalCache(Context context) { CacheUtils.deleteDir(context.getExternalCacheDir()); }

    public static void clearFiles(Context context) { CacheUtils.deleteDir(context.getFilesDir()); }

    public static void clearDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    public static void clearSharedPreferences(Context context) {
        // 文件删除后内存中的配置仍在，先清空
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // The shared_prefs directory under dataDir holds every preferences file, not only the
        // default one cleared above.
        CacheUtils.deleteDir(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }
}
