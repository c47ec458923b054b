/*
 * Callback for the share report request. A "200" reply empties the "share_params" preference; any
 * other reply or a failure leaves the stored params in place, and failures are only logged.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 分享上报：成功后清掉已上报的分享参数，同一次分享不会再报
 */
class ShareReportCallback implements OkHttpExecutor.HttpCallback {

    @Override
    public void onSuccess(JsonObject responseJson) {
        if ("200".equals(responseJson.get("code").getAsString())) {
            PreferencesUtil.putPreferences("share_params", "");
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.d("ShareActivity", "分享上报失败:" + t);
    }
}
