/*
 * Application subclass whose onCreate fills public static fields with the application context, the
 * default SharedPreferences, a LayoutInflater, and the screen size and scale ratios. Other
 * classes, such as PreferencesUtil, read these fields directly, so they stay null or zero until
 * onCreate has run.
 */
package com.library.library_m6go;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

/**
 * 应用基类：保存全局上下文、默认配置和屏幕尺寸，子类在 super.onCreate() 之后即可使用。
 */
public class Library extends Application {

    public static Context context;
    public static SharedPreferences preferences;
    public static DisplayMetrics displayMetrics;
    public static LayoutInflater applicationInflater;
    public static int mWidth;
    public static int mHeight;
    // 相对 720*1280 UI参照尺寸的比例
    public static float screenWidthScale;
    public static float screenHeightScale;
    // 会话标识在配置中的键名
    public static String SESSION_KEY = "sessionkey";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        applicationInflater = LayoutInflater.from(context);
        displayMetrics = getResources().getDisplayMetrics();
        // These ints are copied once at process start and are not updated when the configuration
        // changes.
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;
        // For example, a 1080x1920 screen gives 1.5 for both scales.
        screenWidthScale = mWidth / 720f;
        screenHeightScale = mHeight / 1280f;
    }
}
