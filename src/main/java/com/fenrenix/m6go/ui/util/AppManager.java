/*
 * Holds a single shared instance. exitApp gets this app's tasks from ActivityManager and finishes
 * and removes each one, which closes every activity in them.
 */
package com.fenrenix.m6go.ui.util;

import android.app.ActivityManager;
import android.content.Context;

import com.fenrenix.m6go.M6go;

/**
 * 退出应用：结束本应用的全部任务栈。
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void exitApp() {
        ActivityManager am = (ActivityManager) M6go.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
