/*
 * Reports a video view for one temaiId to the server through OkHttpExecutor and ignores the
 * outcome.
 */
package com.fenrenix.m6go.ui.util;

import com.squareup.okhttp.Request;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;

public class VideoViewUtil {
    public static void reportVideoView(int temaiId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("temaiid", temaiId);
        // Both callbacks are empty, so neither success nor failure is observed and nothing is
        // retried.
        OkHttpExecutor.query("/SystemV2/UpVideoView.do", true, jsonObject, new OkHttpExecutor.HttpCallback() {
            @Override
            public void onFailure(Request request, Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject joRet) {

            }
        });
    }

}
