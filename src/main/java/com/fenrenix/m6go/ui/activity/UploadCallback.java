/*
 * Avatar upload in the first guide step. On code 200 the returned headPic is saved under
 * M6go.photoImgKey and the second guide step opens. Any other code toasts the server msg and stays
 * on this step, and a network failure shows a fixed toast.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.util.IntentNavigator;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 头像上传成功：存下新头像，进入填写昵称的第二步
 */
class UploadCallback implements OkHttpExecutor.HttpCallback {
    private final M6GuideAddUserInfoActivity1 activity;

    UploadCallback(M6GuideAddUserInfoActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if (!"200".equals(result.get("code").getAsString())) {
            ToastUtil.show(activity, result.get("msg").getAsString());
            return;
        }
        // The new avatar is stored before the second step opens.
        PreferencesUtil.putPreferences(M6go.photoImgKey, result.getAsJsonObject("msg").get("headPic").getAsString());
        IntentNavigator.openGuideUserInfo2(activity);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, "头像上传失败，请检查网络设置！");
    }
}
