/*
 * Handles the server's reply to a profile save. On code "200" it reads nickname, sex and head
 * picture from the "msg" object into preferences, shows a success toast and closes the activity.
 * Any other code shows the server's "msg" text, and a transport failure shows a network hint.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 保存个人信息：成功后记下昵称、性别、头像并关闭页面，失败显示服务器的提示
 */
class UploadUserInfoCallback implements OkHttpExecutor.HttpCallback {
    private final ChangePersonInfoActivity activity;

    UploadUserInfoCallback(ChangePersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // getAsString also turns a numeric 200 in the JSON into "200", so the code matches whether
        // the server sends it as a number or a string.
        if ("200".equals(result.get("code").getAsString())) {
            JsonObject msg = result.getAsJsonObject("msg");
            PreferencesUtil.putPreferences(M6go.nicknameKey, msg.get("nickName").getAsString());
            // Sex is stored as an int, so the preference holds a number and not text.
            PreferencesUtil.putPreferences(M6go.genderKey, msg.get("sex").getAsInt());
            PreferencesUtil.putPreferences(M6go.photoImgKey, msg.get("headPic").getAsString());
            ToastUtil.show(activity, "保存成功");
            activity.finish();
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, "请检查网络设置！");
    }
}
