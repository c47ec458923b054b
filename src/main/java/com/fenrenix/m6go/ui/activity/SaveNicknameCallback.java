/*
 * Handles the reply to a nickname save. On a "200" code it stores the nickname in preferences,
 * confirms with a toast, hides the keyboard and closes the activity; any other code shows the
 * server's msg and keeps the screen open.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 昵称保存成功：存下昵称，收起键盘，引导结束
 */
class SaveNicknameCallback implements OkHttpExecutor.HttpCallback {
    private final M6GuideAddUserInfoActivity2 activity;
    private final String nickname;

    SaveNicknameCallback(M6GuideAddUserInfoActivity2 activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Any code other than "200" counts as a rejection: its msg is shown and the nickname is
        // not stored.
        if (!"200".equals(result.get("code").getAsString())) {
            ToastUtil.show(activity, result.get("msg").getAsString());
            return;
        }
        PreferencesUtil.putPreferences(M6go.nicknameKey, nickname);
        ToastUtil.show(activity, "保存成功");
        KeyboardUtil.hideKeyboard(activity);
        activity.finish();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // On a transport failure the activity stays open, so the user can save again.
        ToastUtil.show(activity, "保存失败，请检查网络设置！");
    }
}
