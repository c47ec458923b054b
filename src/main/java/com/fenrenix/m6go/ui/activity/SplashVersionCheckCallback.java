/*
 * Handles the version-check reply in a race with SplashTimerTask: whichever runs first moves on,
 * and the other does nothing. A 200 reply is parsed into VersionCheck, and its download location
 * and update details go into static fields and preferences. A versionState of -2 shows the
 * forced-update dialog. Every other outcome, errors and network failure included, goes to
 * showGuide.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.entity.VersionCheck;
import com.squareup.okhttp.Request;

/**
 * 版本检查：保存更新信息（首页据此提示普通更新），强制更新时弹出更新框，否则进入引导/自动登录流程
 */
class SplashVersionCheckCallback implements OkHttpExecutor.HttpCallback {
    private final SplashActivity activity;

    SplashVersionCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // 超时任务已执行则不再处理
        if (!activity.timerTask.cancel()) {
            return;
        }
        if (!result.get("code").getAsString().equals("200")) {
            activity.showGuide();
            return;
        }
        JsonObject msg = result.get("msg").getAsJsonObject();
        VersionCheck versionCheck = new Gson().fromJson(msg, VersionCheck.class);
        activity.versionCheck = versionCheck;

        // The directory is a fixed m6go/download folder under external storage. The apk file name
        // and URL come from the reply and are kept in static fields; downloadUrl is what the
        // notification's pause action reuses.
        SplashActivity.downloadDir = Environment.getExternalStorageDirectory().getPath() + "/m6go/download";
        SplashActivity.apkFileName = msg.get("fileName").getAsString();
        SplashActivity.downloadUrl = versionCheck.filePath;
        // Persisted so later screens can read the update details without checking again.
        PreferencesUtil.putPreferences("versionState", versionCheck.versionState);
        PreferencesUtil.putPreferences("isImportant", msg.get("isImportant").getAsInt());
        PreferencesUtil.putPreferences("lastestVersion", msg.get("lastestVersion").getAsString());
        PreferencesUtil.putPreferences("updateTitle", versionCheck.updateTitle);
        PreferencesUtil.putPreferences("updateContent", versionCheck.updateContent);
        PreferencesUtil.putPreferences("downloadPath", versionCheck.filePath);
        PreferencesUtil.putPreferences("filePath", SplashActivity.downloadDir);
        PreferencesUtil.putPreferences("fileName", SplashActivity.apkFileName);
        PreferencesUtil.putPreferences("length", msg.get("length").getAsLong());

        if (versionCheck.versionState == -2) { // 强制更新
            activity.showUpdateDialog();
        } else {
            activity.showGuide();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // Failure reaches the guide only if it beats the timer, using the same cancel check as
        // onSuccess.
        if (activity.timerTask.cancel()) {
            activity.showGuide();
        }
    }
}
