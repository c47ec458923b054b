/*
 * Adapts the raw JSON callbacks of OkHttpExecutor.HttpCallback to typed onSuccess and onFailure
 * overloads. T is read from the subclass's generic superclass, so only subclasses that fix T, such
 * as anonymous ones, get typed parsing; otherwise Gson parses into Object.
 */
package com.library.library_m6go.okhttp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 社区接口回调：code 为 "1200" 时把 msg.data 按 T 解析后交给 onSuccess（T 为 String 时给原文），
 * 其余 code 与请求失败交给 onFailure。tag 由发起请求的 OkHttpExecutor 设置，两个回调都原样带回。
 */
public abstract class OkHttpCallback<T> implements OkHttpExecutor.HttpCallback {

    Object tag;

    public abstract void onSuccess(Object tag, T data);

    public abstract void onFailure(Object tag, Exception e);

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(JsonObject responseJson) {
        // Any code other than 1200 is reported with the whole response JSON as the exception
        // message.
        if (!"1200".equals(responseJson.get("code").getAsString())) {
            onFailure(tag, new Exception(responseJson.toString()));
            return;
        }
        JsonElement data = responseJson.getAsJsonObject("msg").get("data");
        // A missing or JSON-null data field counts as success with null data.
        if (data == null || data.isJsonNull()) {
            onSuccess(tag, null);
            return;
        }
        // A string primitive is unwrapped, so a data string that holds JSON text is parsed as that
        // JSON; objects and arrays are serialized back to text for Gson.
        String text = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        Type superType = getClass().getGenericSuperclass();
        // For new OkHttpCallback<List<Foo>>() {...} this gives List<Foo>, so generic element types
        // survive parsing.
        Type type = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
        onSuccess(tag, type == String.class ? (T) text : (T) new Gson().fromJson(text, type));
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // Throwables that are not Exceptions, such as Errors, are wrapped, so subclasses only ever
        // see an Exception.
        onFailure(tag, t instanceof Exception ? (Exception) t : new Exception(t));
    }
}
