/*
 * Holds the shared network-error text and the reply-message lookup used by the goods callbacks;
 * the class cannot be instantiated.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;

/**
 * 商品相关回调共用：主接口出错时 msg 为提示文字，社区接口为 msg.alert.tips
 */
final class GoodsCallbacks {
    static final String NETWORK_ERROR = "网络不给力，请稍后重试";

    private GoodsCallbacks() {
    }

    /**
     * Returns a primitive msg first, then msg.alert.tips. It falls back to NETWORK_ERROR when
     * neither is present, such as when msg is missing, JSON null or an object without tips.
     */
    static String message(JsonObject responseJson) {
        if (responseJson.has("msg") && responseJson.get("msg").isJsonPrimitive()) {
            return responseJson.get("msg").getAsString();
        }
        if (responseJson.has("msg") && responseJson.get("msg").isJsonObject()) {
            JsonObject msg = responseJson.getAsJsonObject("msg");
            if (msg.has("alert") && msg.getAsJsonObject("alert").has("tips")) {
                return msg.getAsJsonObject("alert").get("tips").getAsString();
            }
        }
        return NETWORK_ERROR;
    }
}
