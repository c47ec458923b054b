/*
 * Builds and runs JSON HTTP requests. with() returns an IonRequest that wraps an OkHttp
 * Request.Builder, takes headers and an optional body, and is its own Future. setCallback builds
 * the request and enqueues it on one shared client. The response body is parsed as a JSON object,
 * and either the result or the exception is handed to complete, which delivers it through the main
 * looper.
 */
package com.library.koushikdutta.ion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.koushikdutta.async.future.Future;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.builder.Builders;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 网络请求入口：Ion.with(context, url) 默认 GET，设置 JSON 请求体后为 POST；由 OkHttp 在后台执行，结果在主线程回调。
 */
public class Ion {

    /**
     * One client for every request, so OkHttp's connection pool and dispatcher are shared across
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The context is not used; each call returns a new request object.
     */
    public static Builders.Any.B with(Context context, String url) {
        return new IonRequest(url);
    }

    /**
     * Acts as both the builder and the Future, so asJsonObject and setCallback return this. Each
     * setCallback call builds and enqueues a separate HTTP request, so call it once per request.
     */
    private static class IonRequest implements Builders.Any.B, Future<JsonObject> {

        private final Request.Builder builder;

        IonRequest(String url) {
            builder = new Request.Builder().url(url);
        }

        /**
         * A null value adds nothing, so optional headers can be passed straight through.
         */
        @Override
        public Builders.Any.B addHeader(String name, String value) {
            // 去掉键名两端的空白（有的调用写成 "setupChannel "），否则服务端按非法请求头拒绝
            if (value != null) builder.addHeader(name.trim(), value);
            return this;
        }

        /**
         * body.toString() runs here, so body must not be null; the JSON text is sent with an
         * application/json UTF-8 content type.
         */
        @Override
        public Builders.Any.F setJsonObjectBody(JsonObject body) {
            builder.post(RequestBody.create(JSON, body.toString()));
            return this;
        }

        /**
         * Only narrows the type; nothing is sent until setCallback.
         */
        @Override
        public Future<JsonObject> asJsonObject() {
            return this;
        }

        @Override
        public Future<JsonObject> setCallback(final FutureCallback<JsonObject> callback) {
            // enqueue runs the call on OkHttp's worker threads, so both handlers below run off the
            // main thread and reach the caller only through complete.
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    complete(callback, e, null);
                }

                @Override
                public void onResponse(Response response) {
                    // Any HTTP status is parsed the same way. A body that cannot be read, is not
                    // valid JSON, or is a JSON array or primitive rather than an object reaches
                    // the callback as e with a null result.
                    try {
                        complete(callback, null, new JsonParser().parse(response.body().string()).getAsJsonObject());
                    } catch (Exception e) {
                        complete(callback, e, null);
                    }
                }
            });
            return this;
        }
    }

    /**
     * Posts to the main looper so onCompleted can touch views; a new Handler is created for each
     * completion.
     */
    private static <T> void complete(final FutureCallback<T> callback, final Exception e, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(e, result);
            }
        });
    }
}
