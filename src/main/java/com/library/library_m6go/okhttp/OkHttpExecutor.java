package com.library.library_m6go.okhttp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.tencent.tauth.Tencent;

import okio.Buffer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Static helper that builds requests, sends them asynchronously and hands every result to an
 * HttpCallback on the main thread.
 */
public class OkHttpExecutor {
    public static final String TAG = "OkHttpExecutor";

    /**
     * Timeouts are in seconds; they are passed with TimeUnit.SECONDS when the shared client is
     * first built.
     */
    private static final int connectTimeout = 15;
    private static final int writeTimeout = 15;
    private static final int readTimeout = 15;

    /**
     * One client is shared by every request. Whichever getInstance call runs first decides its TLS
     * setup and timeouts; later calls get that same instance.
     */
    private static OkHttpClient mOkHttpClient;
    private static SSLContext sslContext;

    /**
     * Every enqueued call is added here and removed when it finishes, or when cancelCall cancels
     * it.
     */
    private static List<Call> callQueue = Collections.synchronizedList(new ArrayList<Call>());//存在数组中

    private static Gson gson = new Gson();

    /**
     * Used for plain JSON bodies, and also as the type of every form field in the multipart
     * builders below, even when the value is a plain string.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    private static final String IMGUR_CLIENT_ID = "...";

    /**
     * All callbacks are posted through this handler, so HttpCallback methods and the LoginActivity
     * start always run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the shared client under a lock on OkHttpClient.class. Only the first caller's URL
     * matters: if it starts with "https", the socket factory from getSslContext is applied. An
     * exception there is only printed, and the client is still created and returned.
     */
    private static OkHttpClient getInstance(String baseUrl) {
        if (mOkHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (mOkHttpClient == null) {
                    if (baseUrl.startsWith("https")) {
                        mOkHttpClient = new OkHttpClient();
                        try {
                            SSLContext sslContext = getSslContext();
                            if (sslContext != null) {
                                mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        mOkHttpClient = new OkHttpClient();
                    }
                    // Runs on both branches, so the default 15-second timeouts apply whether or
                    // not the first URL was https.
                    mOkHttpClient.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
                    mOkHttpClient.setReadTimeout(readTimeout, TimeUnit.SECONDS);
                    mOkHttpClient.setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * Same as getInstance(String), but the first caller's connect and write timeouts are used. The
     * read timeout always comes from the class constant. Once the client exists, the timeout
     * arguments have no effect.
     */
    private static OkHttpClient getInstance(String baseUrl, int connectTimeout, int writeTimeout) {
        if (mOkHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (mOkHttpClient == null) {
                    if (baseUrl.startsWith("https")) {
                        mOkHttpClient = new OkHttpClient();
                        try {
                            SSLContext sslContext = getSslContext();
                            if (sslContext != null) {
                                mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        mOkHttpClient = new OkHttpClient();
                    }
                    mOkHttpClient.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
                    mOkHttpClient.setReadTimeout(OkHttpExecutor.readTimeout, TimeUnit.SECONDS);
                    mOkHttpClient.setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * Synchronized and lazily initialised, so at most one TLS context is created and it is reused
     * for the life of the process.
     */
    private synchronized static SSLContext getSslContext() throws Exception {
        if (sslContext == null) {
            sslContext = SSLContext.getInstance("TLS");
            // null trust managers: use the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
        }
        return sslContext;
    }

    /**
     * @param url      请求url
     */

    public static Call query(String url, HttpCallback callback) {
        // Unsigned request with no parameters; it ends up with no body because getM6BaseRequest
        // adds one only when requestJson is non-null.
        return query(url, false, null, null, callback);
    }

    /**
     * With isSign true and no parameters, the sign header is computed from a null object (see
     * genHeaderSign).
     */
    public static Call query(String url, boolean isSign, HttpCallback callback) {
        return query(url, isSign, null, null, callback);
    }

    /**
     * Unsigned request whose JSON parameters become the POST body.
     */
    public static Call query(String url, JsonObject requestJson, HttpCallback callback) {
        return query(url, false, requestJson, null, callback);
    }

    /**
     * All of these overloads funnel into the five-argument query with no image path.
     */
    public static Call query(String url, boolean isSign, JsonObject requestJson, HttpCallback callback) {

        return query(url, isSign, requestJson, null, callback);
    }

    /**
     * The timeouts only take effect if this is the first request to create the shared client.
     */
    public static Call query(String url, final int connectTimeout, int writeTimeout, boolean isSign, JsonObject requestJson, HttpCallback callback) {
        return query(url, connectTimeout, writeTimeout, isSign, requestJson, null, callback);
    }

    /**
     * Sends to the community root with 15-second timeouts. isOpenFileKey is false, so each file's
     * part name comes from disamesFileList, which must hold at least as many entries as fileList.
     */
    public static Call queryArtical(final String url, final boolean isSign, HashMap<String, String> requestJson, List<String> fileList, List<String> disamesFileList, HttpCallback callback) {
        return query(url, 15, 15, isSign, requestJson, fileList, disamesFileList, false, callback);
    }

    /**
     * Same parameters as queryArtical, but a relative url is resolved against apiRootUrl instead
     * of communityApiRootUrl.
     */
    public static Call queryOrderComment(final String url, final boolean isSign, HashMap<String, String> requestJson, List<String> fileList, List<String> disamesFileList, HttpCallback callback) {
        return queryComment(url, 15, 15, isSign, requestJson, fileList, disamesFileList, false, callback);
    }

    /**
     * Relative urls here are resolved against communityApiRootUrl.
     */
    public static Call queryCommunity(String url, boolean isSign, JsonObject requestJson, HttpCallback callback) {

        return queryCommunity(url, isSign, requestJson, null, callback);
    }

    /**
     * A non-empty filePatch turns the request into a multipart upload, but only when requestJson
     * is non-null.
     */
    public static Call queryCommunityFile(final String url, final boolean isSign, JsonObject requestJson, String filePatch, HttpCallback callback) {

        return queryCommunity(url, isSign, requestJson, filePatch, callback);
    }

    /**
     * Main-API call for a plain OkHttp Callback: the same request as query, with the response body
     * read on the network thread and the callback run on the main thread.
     */
    public static Call query(String url, boolean isSign, JsonObject requestJson, final Callback cb) {
        String fullUrl = url.startsWith("http") ? url : (M6go.apiRootUrl + url);
        final Call call = getInstance(fullUrl).newCall(getM6BaseRequest(fullUrl, requestJson, null, getHeaderBuilder(isSign, requestJson)));
        callQueue.add(call);
        call.enqueue(new Callback() {
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            public void onResponse(Response response) throws IOException {
                callQueue.remove(call);
                final Response buffered = response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().bytes())).build();
                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            cb.onResponse(buffered);
                        } catch (IOException ex) {
                            cb.onFailure(buffered.request(), ex);
                        }
                    }
                });
            }
        });
        return call;
    }


    /**
     * Main entry point. A url that starts with "http" (which also covers "https") is used as
     * given; any other url is appended to M6go.apiRootUrl. For example, "goods/list" becomes
     * apiRootUrl + "goods/list".
     */
    public static Call query(final String url, final boolean isSign, JsonObject requestJson, String imagePatch, final HttpCallback cb) {
        LogUtils.logDebugWithTag(TAG, "Url:" + (url.startsWith("http") ? url : (M6go.apiRootUrl + url)));
        final Headers.Builder headerBuilder = getHeaderBuilder(isSign, requestJson);
        final Request m6BaseRequest = getM6BaseRequest(url.startsWith("http") ? url : (M6go.apiRootUrl + url), requestJson, imagePatch, headerBuilder);
        // The resolved URL, not the raw one, is what decides the https setup if this call creates
        // the shared client.
        final Call call = getInstance(url.startsWith("http") ? url : (M6go.apiRootUrl + url)).newCall(m6BaseRequest);
        callQueue.add(call);
        call.enqueue(new Callback() {
            // Transport failures such as timeouts, refused connections or cancellation arrive here
            // and are handed back to the caller on the main thread.
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                ex.printStackTrace();
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            // Runs on a background thread. The body is read once into a string, so it cannot be
            // read again further down.
            public void onResponse(final Response response) throws IOException {
                callQueue.remove(call);
                final String respStr = response.body().string();
                LogUtils.logDebugWithTag(TAG, url + "-Response:" + respStr);
                // All whitespace is stripped first, so "{ }" or "{}\n" also count as an empty
                // object and are reported as a failure, not a success.
                if (respStr.replaceAll("\\s", "").equals("{}")) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            cb.onFailure(response.request(), new Exception("response={}"));
                        }
                    });
                } else {
                    final JsonObject jo;
                    // Any exception is caught here, not only JsonSyntaxException. That also routes
                    // an empty body (Gson returns null) and a top-level array or literal
                    // (getAsJsonObject throws) to onFailure.
                    try {
                        jo = gson.fromJson(respStr, JsonElement.class).getAsJsonObject();
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                cb.onFailure(response.request(), new Exception("Json Syntax Exception "));
                            }
                        });
                        return;
                    }
                    final JsonObject responseJson = jo;
                    // A zero delay still defers the work to a later turn of the main looper, so
                    // the code check and the callback run on the UI thread.
                    mainHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (responseJson == null || responseJson.isJsonNull()) {
                                cb.onFailure(response.request(), new Exception("response.isSuccessful():" + response.isSuccessful()));
                                return;
                            }
                            try {
                                // Only this variant checks has("code"). A response without "code"
                                // goes straight to onSuccess; the other variants call get("code")
                                // directly, so there a missing code throws and ends in "Unknown
                                // Exception".
                                if (responseJson.has("code")) {
                                    String code = responseJson.get("code").getAsString();
                                    // Matched as strings, so a numeric 1421 in the JSON also
                                    // matches after getAsString.
                                    if ("1421".equals(code) || "2421".equals(code)) {
                                        // Only here is the logout tied to a stored userid, so a
                                        // user who is already logged out is not sent to the login
                                        // screen again. The other variants skip this check.
                                        if (!TextUtils.isEmpty(PreferencesUtil.getPreferences("userid", ""))) {
                                            clearInfo();
                                            Intent intent = new Intent(M6go.currentContext(), LoginActivity.class);
                                            // Needed because the context returned by
                                            // currentContext may not be an Activity, and starting
                                            // an activity from a non-Activity context requires a
                                            // new task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            M6go.currentContext().startActivity(intent);
                                        }
                                    }
                                }
                                // Still called after the forced logout, so callers receive the
                                // 1421/2421 response as a success and must check "code"
                                // themselves.
                                cb.onSuccess(responseJson);
                            } catch (Exception ex) {
                                // Also catches exceptions thrown by cb.onSuccess itself, so a
                                // callback that throws gets onFailure right after its own
                                // onSuccess.
                                ex.printStackTrace();
                                // Posted rather than called directly, so onFailure runs on a later
                                // main-loop turn.
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        cb.onFailure(response.request(), new Exception("Unknown Exception "));
                                    }
                                });
                            }
                        }

                    }, 0);
                }
            }
        });

        return call;
    }

    /**
     * Like query, but the headers come from getFileHeaderBuilder, which sends no user, auth or
     * network headers. When signed, it also carries the whole JSON in a ParamBody header.
     */
    public static Call queryFile(final String url, final boolean isSign, JsonObject requestJson, String imagePatch, final HttpCallback cb) {
        LogUtils.logDebugWithTag(TAG, "Url:" + (url.startsWith("http") ? url : (M6go.apiRootUrl + url)));
        final Headers.Builder headerBuilder = getFileHeaderBuilder(isSign, requestJson);
        final Request m6BaseRequest = getM6BaseRequest(url.startsWith("http") ? url : (M6go.apiRootUrl + url), requestJson, imagePatch, headerBuilder);
        final Call call = getInstance(url.startsWith("http") ? url : (M6go.apiRootUrl + url)).newCall(m6BaseRequest);
        callQueue.add(call);
        call.enqueue(new Callback() {
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                ex.printStackTrace();
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            public void onResponse(final Response response) throws IOException {
                callQueue.remove(call);
                final String respStr = response.body().string();
                LogUtils.logDebugWithTag(TAG, url + "-Response:" + respStr);
                if (respStr.replaceAll("\\s", "").equals("{}")) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            cb.onFailure(response.request(), new Exception("response={}"));
                        }
                    });
                } else {
                    final JsonObject jo;
                    try {
                        jo = gson.fromJson(respStr, JsonElement.class).getAsJsonObject();
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                cb.onFailure(response.request(), new Exception("Json Syntax Exception "));
                            }
                        });
                        return;
                    }
                    final JsonObject responseJson = jo;
                    mainHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (responseJson == null || responseJson.isJsonNull()) {
                                cb.onFailure(response.request(), new Exception("response.isSuccessful():" + response.isSuccessful()));
                                return;
                            }
                            try {
                                String code = responseJson.get("code").getAsString();
                                if ("1421".equals(code) || "2421".equals(code)) {
                                    // Unlike query, this clears local user data even when no
                                    // userid is stored.
                                    clearInfo();
                                    Intent intent = new Intent(M6go.currentContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    M6go.currentContext().startActivity(intent);
                                }
                                cb.onSuccess(responseJson);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        cb.onFailure(response.request(), new Exception("Unknown Exception "));
                                    }
                                });
                            }
                        }

                    }, 0);
                }
            }
        });

        return call;
    }

    /**
     * Multipart upload. Each map entry becomes a form part and each path becomes a "file" part
     * named after the file. requestJson must be non-null, because its keys are iterated even when
     * there are no files.
     */
    public static Call upLoadFileList(final String url, final boolean isSign, HashMap<String, String> requestJson, List<String> imagePatch, final HttpCallback cb) {
        LogUtils.logDebugWithTag(TAG, "Url:" + (url.startsWith("http") ? url : (M6go.apiRootUrl + url)));
        // Uses the HashMap header variant, which with isSign also sends the signed string in
        // signStr.
        final Headers.Builder headerBuilder = getHeaderBuilder(isSign, requestJson);
        final Request m6BaseRequest = getUpLoadFileRequest(url.startsWith("http") ? url : (M6go.apiRootUrl + url), requestJson, imagePatch, headerBuilder);
        final Call call = getInstance(url.startsWith("http") ? url : (M6go.apiRootUrl + url)).newCall(m6BaseRequest);
        callQueue.add(call);
        call.enqueue(new Callback() {
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                ex.printStackTrace();
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            public void onResponse(final Response response) throws IOException {
                callQueue.remove(call);
                final String respStr = response.body().string();
                LogUtils.logDebugWithTag(TAG, url + "-Response:" + respStr);
                if (respStr.replaceAll("\\s", "").equals("{}")) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            cb.onFailure(response.request(), new Exception("response={}"));
                        }
                    });
                } else {
                    final JsonObject jo;
                    try {
                        jo = gson.fromJson(respStr, JsonElement.class).getAsJsonObject();
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                cb.onFailure(response.request(), new Exception("Json Syntax Exception "));
                            }
                        });
                        return;
                    }
                    final JsonObject responseJson = jo;
                    mainHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (responseJson == null || responseJson.isJsonNull()) {
                                cb.onFailure(response.request(), new Exception("response.isSuccessful():" + response.isSuccessful()));
                                return;
                            }
                            try {
                                String code = responseJson.get("code").getAsString();
                                if ("1421".equals(code) || "2421".equals(code)) {
                                    clearInfo();
                                    Intent intent = new Intent(M6go.currentContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    M6go.currentContext().startActivity(intent);
                                }
                                cb.onSuccess(responseJson);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        cb.onFailure(response.request(), new Exception("Unknown Exception "));
                                    }
                                });
                            }
                        }

                    }, 0);
                }
            }
        });

        return call;
    }

    /**
     * @param url           请求url
     * @param connectTimeout 设置连接超时时间
     */
    public static Call query(final String url, final int connectTimeout, int writeTimeout, final boolean isSign, JsonObject requestJson, String imagePatch, final HttpCallback cb) {
        LogUtils.logDebugWithTag(TAG, "Url:" + (url.startsWith("http") ? url : (M6go.apiRootUrl + url)));
        final Headers.Builder headerBuilder = getHeaderBuilder(isSign, requestJson);
        final Request m6BaseRequest = getM6BaseRequest(url.startsWith("http") ? url : (M6go.apiRootUrl + url), requestJson, imagePatch, headerBuilder);
        final Call call = getInstance(url.startsWith("http") ? url : (M6go.apiRootUrl + url), connectTimeout, writeTimeout).newCall(m6BaseRequest);
        callQueue.add(call);
        call.enqueue(new Callback() {
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                ex.printStackTrace();
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            public void onResponse(final Response response) throws IOException {
                callQueue.remove(call);
                final String respStr = response.body().string();
                LogUtils.logDebugWithTag(TAG, url + "-Response:" + respStr);
                if (respStr.replaceAll("\\s", "").equals("{}")) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            cb.onFailure(response.request(), new Exception("response={}"));
                        }
                    });
                } else {
                    final JsonObject jo;
                    try {
                        jo = gson.fromJson(respStr, JsonElement.class).getAsJsonObject();
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                cb.onFailure(response.request(), new Exception("Json Syntax Exception "));
                            }
                        });
                        return;
                    }
                    final JsonObject responseJson = jo;

                    mainHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (responseJson == null || responseJson.isJsonNull()) {
                                cb.onFailure(response.request(), new Exception("response.isSuccessful():" + response.isSuccessful()));
                                return;
                            }
                            try {
                                String code = responseJson.get("code").getAsString();
                                if ("1421".equals(code) || "2421".equals(code)) {
                                    clearInfo();
                                    Intent intent = new Intent(M6go.currentContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    M6go.currentContext().startActivity(intent);
                                }
                                cb.onSuccess(responseJson);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        cb.onFailure(response.request(), new Exception("Unknown Exception "));
                                    }
                                });
                            }
                        }
                    }, 0);

                }
            }
        });

        return call;
    }

    /**
     * Resolves a relative url against apiRootUrl. The body is built by getArticalRequest, so both
     * imagePatch and fileKeys must be non-empty for any files to be attached.
     */
    public static Call queryComment(final String url, final int connectTimeout, int writeTimeout, final boolean isSign, HashMap<String, String> requestJson, List<String> imagePatch, List<String> fileKeys, boolean isOpenFileKey, final HttpCallback cb) {
        LogUtils.logDebugWithTag(TAG, "Url:" + (url.startsWith("http") ? url : (M6go.apiRootUrl + url)));
        final Headers.Builder headerBuilder = getHeaderBuilder(isSign, requestJson);
        final Request m6BaseRequest = getArticalRequest(url.startsWith("http") ? url : (M6go.apiRootUrl + url), requestJson, imagePatch, fileKeys, isOpenFileKey, headerBuilder);
        final Call call = getInstance(url.startsWith("http") ? url : (M6go.apiRootUrl + url), connectTimeout, writeTimeout).newCall(m6BaseRequest);
        callQueue.add(call);
        call.enqueue(new Callback() {
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                ex.printStackTrace();
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            public void onResponse(final Response response) throws IOException {
                callQueue.remove(call);
                final String respStr = response.body().string();
                LogUtils.logDebugWithTag(TAG, url + "-Response:" + respStr);
                if (respStr.replaceAll("\\s", "").equals("{}")) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            cb.onFailure(response.request(), new Exception("response={}"));
                        }
                    });
                } else {
                    final JsonObject jo;
                    try {
                        jo = gson.fromJson(respStr, JsonElement.class).getAsJsonObject();
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                cb.onFailure(response.request(), new Exception("Json Syntax Exception "));
                            }
                        });
                        return;
                    }
                    final JsonObject responseJson = jo;

                    mainHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (responseJson == null || responseJson.isJsonNull()) {
                                cb.onFailure(response.request(), new Exception("response.isSuccessful():" + response.isSuccessful()));
                                return;
                            }
                            try {
                                String code = responseJson.get("code").getAsString();
                                if ("1421".equals(code) || "2421".equals(code)) {
                                    clearInfo();
                                    Intent intent = new Intent(M6go.currentContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    M6go.currentContext().startActivity(intent);
                                }
                                cb.onSuccess(responseJson);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        cb.onFailure(response.request(), new Exception("Unknown Exception "));
                                    }
                                });
                            }
                        }
                    }, 0);

                }
            }
        });

        return call;
    }

    /**
     * @param url           请求url
     * @param connectTimeout 设置连接超时时间
     */
    public static Call query(final String url, final int connectTimeout, int writeTimeout, final boolean isSign, HashMap<String, String> requestJson, List<String> imagePatch, List<String> fileKeys, boolean isOpenFileKey, final HttpCallback cb) {
        LogUtils.logDebugWithTag(TAG, "Url:" + (url.startsWith("http") ? url : (M6go.communityApiRootUrl + url)));
        final Headers.Builder headerBuilder = getHeaderBuilder(isSign, requestJson);
        final Request m6ArticalRequest = getArticalRequest(url.startsWith("http") ? url : (M6go.communityApiRootUrl + url), requestJson, imagePatch, fileKeys, isOpenFileKey, headerBuilder);
        final Call call = getInstance(url.startsWith("http") ? url : (M6go.communityApiRootUrl + url), connectTimeout, writeTimeout).newCall(m6ArticalRequest);
        callQueue.add(call);
        call.enqueue(new Callback() {
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                ex.printStackTrace();
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            public void onResponse(final Response response) throws IOException {
                callQueue.remove(call);
                final String respStr = response.body().string();
                LogUtils.logDebugWithTag(TAG, url + "-Response:" + respStr);
                if (respStr.replaceAll("\\s", "").equals("{}")) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            cb.onFailure(response.request(), new Exception("response={}"));
                        }
                    });
                } else {
                    final JsonObject jo;
                    try {
                        jo = gson.fromJson(respStr, JsonElement.class).getAsJsonObject();
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                cb.onFailure(response.request(), new Exception("Json Syntax Exception "));
                            }
                        });
                        return;
                    }
                    final JsonObject responseJson = jo;

                    mainHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (responseJson == null || responseJson.isJsonNull()) {
                                cb.onFailure(response.request(), new Exception("response.isSuccessful():" + response.isSuccessful()));
                                return;
                            }
                            try {
                                String code = responseJson.get("code").getAsString();
                                if ("1421".equals(code) || "2421".equals(code)) {
                                    clearInfo();
                                    Intent intent = new Intent(M6go.currentContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    M6go.currentContext().startActivity(intent);
                                }
                                cb.onSuccess(responseJson);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        cb.onFailure(response.request(), new Exception("Unknown Exception "));
                                    }
                                });
                            }
                        }
                    }, 0);

                }
            }
        });

        return call;
    }


    /**
     * @param url           请求url
     */
    public static Call queryCommunity(final String url, final boolean isSign, JsonObject requestJson, String imagePatch, final HttpCallback cb) {
        if (cb instanceof OkHttpCallback) {
            // OkHttpCallback hands back the page offset ("start") as its tag, else the url
            ((OkHttpCallback) cb).tag = requestJson != null && requestJson.has("start") ? (Object) requestJson.get("start").getAsInt() : url;
        }
        LogUtils.logDebugWithTag(TAG, "Url:" + (url.startsWith("http") ? url : (M6go.communityApiRootUrl + url)));
        final Headers.Builder headerBuilder = getHeaderBuilder(isSign, requestJson);
        final Request m6CommunityRequest = getM6CommunityRequest(url.startsWith("http") ? url : (M6go.communityApiRootUrl + url), requestJson, imagePatch, headerBuilder);
        final Call call = getInstance(url.startsWith("http") ? url : (M6go.communityApiRootUrl + url)).newCall(m6CommunityRequest);
        callQueue.add(call);
        call.enqueue(new Callback() {
            public void onFailure(final Request request, final IOException ex) {
                callQueue.remove(call);
                ex.printStackTrace();
                mainHandler.post(new Runnable() {
                    public void run() {
                        cb.onFailure(request, ex);
                    }
                });
            }

            public void onResponse(final Response response) throws IOException {
                callQueue.remove(call);
                final String respStr = response.body().string();
                LogUtils.logDebugWithTag(TAG, url + "-Response:" + respStr);
                if (respStr.replaceAll("\\s", "").equals("{}")) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            cb.onFailure(response.request(), new Exception("response={}"));
                        }
                    });
                } else {
                    final JsonObject jo;
                    try {
                        jo = gson.fromJson(respStr, JsonElement.class).getAsJsonObject();
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                cb.onFailure(response.request(), new Exception("Json Syntax Exception"));
                            }
                        });
                        return;
                    }

                    final JsonObject responseJson = jo;
                    mainHandler.postDelayed(new Runnable() {
                        // 主线程操作
                        public void run() {
                            if (responseJson == null || responseJson.isJsonNull()) {
                                cb.onFailure(response.request(), new Exception("response.isSuccessful():" + response.isSuccessful()));
                                return;
                            }
                            try {
                                String code = responseJson.get("code").getAsString();
                                if ("1421".equals(code) || "2421".equals(code)) {
                                    clearInfo();
                                    Intent intent = new Intent(M6go.currentContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    M6go.currentContext().startActivity(intent);
                                }
                                cb.onSuccess(responseJson);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        cb.onFailure(response.request(), new Exception("Unknown Exception "));
                                    }
                                });
                            }
                        }
                    }, 0);
                }
            }
        });

        return call;
    }

    /**
     * With isSign, requestJson must be non-null, or keySet throws. The map is copied into a
     * JsonObject of string properties in HashMap iteration order, and that exact string is sent in
     * signStr next to its sign, so the order in which the server reads the fields does not matter.
     */
    private static Headers.Builder getHeaderBuilder(boolean isSign, HashMap<String, String> requestJson) {
        Headers.Builder builder = new Headers.Builder()
                .add("mobileSN", M6go.deviceId)
                .add("version", M6go.appVersionName)
                .add("User-Agent", M6go.userAgent)
                .add("setupChannel", M6go.channelName)
                .add("equipmentModel", M6go.deviceModel)
                .add("equipmentOSVersion", M6go.osVersion)
                .add("Authorization", "Client-ID " + IMGUR_CLIENT_ID)
                .add("appUserId", M6go.userId)
                .add("appAuth", M6go.authToken)
                .add("androidId", M6go.androidId)
                .add("netTranslateType", M6go.networkType + "")
                .add("networkOperator", M6go.simOperator);
        if (isSign) {
            Set<String> keys = requestJson.keySet();
            JsonObject json = new JsonObject();
            for (String key : keys) {
                json.addProperty(key, requestJson.get(key));
            }
            // For example, with map {a=1} and stored token T, signStr is {"a":"1"} and sign is the
            // MD5 of {"a":"1"}T.
            // The sign is over the text sent, which a header carries in ASCII.
            String signStr = asciiJson(json.toString());
            builder.add("signStr", signStr);
            builder.add("sign", MD5Util.getMD5String(signStr + PreferencesUtil.getPreferences("interfacetoken", "")));
        }
        builder.build();
        return builder;
    }
    /**
     * Signs the JSON exactly as toString renders it. A null requestJson with isSign gives the MD5
     * of "" with no token appended.
     */
    private static Headers.Builder getHeaderBuilder(boolean isSign, JsonObject requestJson) {
        Headers.Builder builder = new Headers.Builder()
                .add("mobileSN", M6go.deviceId)
                .add("version", M6go.appVersionName)
                .add("User-Agent", M6go.userAgent)
                .add("setupChannel", M6go.channelName)
                .add("equipmentModel", M6go.deviceModel)
                .add("equipmentOSVersion", M6go.osVersion)
                .add("Authorization", "Client-ID " + IMGUR_CLIENT_ID)
                .add("appUserId", M6go.userId)
                .add("appAuth", M6go.authToken)
                .add("androidId", M6go.androidId)
                .add("netTranslateType", M6go.networkType + "")
                .add("networkOperator", M6go.simOperator);
        if (isSign)
            builder.add("sign", genHeaderSign(requestJson));
        builder.build();
        return builder;
    }

    /**
     * Only device and app headers are sent. appUserId, appAuth and the network headers are not.
     */
    private static Headers.Builder getFileHeaderBuilder(boolean isSign, JsonObject requestJson) {
        Headers.Builder builder = new Headers.Builder()
                .add("mobileSN", M6go.deviceId)
                .add("version", M6go.appVersionName)
                .add("User-Agent", M6go.userAgent)
                .add("setupChannel", M6go.channelName)
                .add("equipmentModel", M6go.deviceModel)
                .add("equipmentOSVersion", M6go.osVersion)
                .add("Authorization", "Client-ID " + IMGUR_CLIENT_ID);
        if (isSign) {
            builder.add("sign", requestJson == null ? genHeaderSign(requestJson) : MD5Util.getMD5String(asciiJson(requestJson.toString()) + PreferencesUtil.getPreferences("interfacetoken", "")));
            // Sends the exact string that was signed, so the server can recompute the sign from
            // it.
            if (requestJson != null)
                builder.add("ParamBody", asciiJson(requestJson.toString()));
        }
        builder.build();
        return builder;
    }

    /**
     * Produces one of three requests: no body when requestJson is null or JsonNull (imagePatch is
     * then ignored); a multipart body with an "m6goParameter" JSON part and a "fileToUpload"
     * image/jpeg part when imagePatch is non-empty; otherwise the JSON as the whole body.
     */
    private static Request getM6BaseRequest(String Url, JsonObject requestJson, String imagePatch, Headers.Builder headerBuilder) {
        Request request;
        if (requestJson != null && !requestJson.isJsonNull()) {
            LogUtils.logDebugWithTag(TAG, Url + "-Parameter:" + requestJson);
            if (!TextUtils.isEmpty(imagePatch)) {
                File file = new File(imagePatch);
                RequestBody requestBody = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"m6goParameter\""), RequestBody.create(JSON, requestJson.toString()))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"fileToUpload\"; filename=\""+file.getName()+"\""), RequestBody.create(MEDIA_TYPE_JPEG, file))
                        .build();
                // Every request is tagged with its full resolved URL, including the API root.
                request = new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
            } else {
                RequestBody requestBody = RequestBody.create(JSON, requestJson.toString());
                request = new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
            }
        } else {
            request = new Request.Builder().url(Url).headers(headerBuilder.build()).tag(Url).build();
        }
        return request;
    }

    /**
     * Kept separate from getM6BaseRequest but builds the same three request shapes.
     */
    private static Request getM6CommunityRequest(String Url, JsonObject requestJson, String imagePatch, Headers.Builder headerBuilder) {
        Request request;
        if (requestJson != null && !requestJson.isJsonNull()) {
            LogUtils.logDebugWithTag(TAG, Url + "-Parameter:" + requestJson);
            if (!TextUtils.isEmpty(imagePatch)) {
                File file = new File(imagePatch);
                RequestBody requestBody = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"m6goParameter\""), RequestBody.create(JSON, requestJson.toString()))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"fileToUpload\"; filename=\""+file.getName()+"\""), RequestBody.create(MEDIA_TYPE_JPEG, file))
                        .build();
                request = new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
            } else {
                RequestBody requestBody = RequestBody.create(JSON, requestJson.toString());
                request = new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
            }
        } else {
            request = new Request.Builder().url(Url).headers(headerBuilder.build()).tag(Url).build();
        }
        return request;
    }

    /**
     * Files are attached only when both lists are non-empty. When isOpenFileKey is false, part i
     * is named fileKeys.get(i), so fileKeys needs at least imagePatch.size() entries. When it is
     * true, fileKeys only has to be non-empty.
     */
    private static Request getArticalRequest(String Url, HashMap<String, String> requestJson, List<String> imagePatch, List<String> fileKeys, boolean isOpenFileKey, Headers.Builder headerBuilder) {
        if (imagePatch != null && imagePatch.size() > 0 && fileKeys != null && fileKeys.size() > 0) {
            MultipartBuilder bodys = new MultipartBuilder();
            bodys.type(MultipartBuilder.FORM);
            // requestJson must be non-null on both branches. Each value is sent as its own form
            // part typed as JSON.
            for (String key : requestJson.keySet()) {
                bodys.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(JSON, requestJson.get(key)));
            }
            for (int i = 0; i < imagePatch.size(); i++) {
                File file = new File(imagePatch.get(i));
                // Every file goes under the same form field "file", sent as image/jpeg whatever
                // its real type.
                bodys.addFormDataPart("file", isOpenFileKey ? file.getName(): fileKeys.get(i), RequestBody.create(MEDIA_TYPE_JPEG, file));
            }
            RequestBody requestBody = bodys.build();
            return new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
        } else {
            MultipartBuilder bodys = new MultipartBuilder();
            bodys.type(MultipartBuilder.FORM);
            for (String key : requestJson.keySet()) {
                bodys.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(JSON, requestJson.get(key)));
            }
            RequestBody requestBody = bodys.build();
            return new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
        }
    }
    /**
     * Files are attached when imagePatch is non-empty. Each part is named after its file, so two
     * paths with the same file name give two parts with the same name.
     */
    private static Request getUpLoadFileRequest(String Url, HashMap<String, String> requestJson, List<String> imagePatch, Headers.Builder headerBuilder) {
        if (imagePatch != null && imagePatch.size() > 0) {
            MultipartBuilder bodys = new MultipartBuilder();
            bodys.type(MultipartBuilder.FORM);
            for (String key : requestJson.keySet()) {
                bodys.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(JSON, requestJson.get(key)));
            }
            for (int i = 0; i < imagePatch.size(); i++) {
                File file = new File(imagePatch.get(i));
                bodys.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_JPEG, file));
            }
            RequestBody requestBody = bodys.build();
            return new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
        } else {
            MultipartBuilder bodys = new MultipartBuilder();
            bodys.type(MultipartBuilder.FORM);
            for (String key : requestJson.keySet()) {
                bodys.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(JSON, requestJson.get(key)));
            }
            RequestBody requestBody = bodys.build();
            return new Request.Builder().url(Url).headers(headerBuilder.build()).post(requestBody).tag(Url).build();
        }
    }


    /**
     * Builds a TLS context that trusts only the given certificates; returns null on failure.
     */

    public static SSLContext sslContextForTrustedCertificates(InputStream... in) {
        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            // Certificates are stored under the aliases "0", "1", ... in argument order.
            int index = 0;
            for (InputStream certificate : in) {
                // Each stream is closed right after it is parsed. If parsing throws, that stream
                // and any later ones are left open.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }

            SSLContext tempSslContext = SSLContext.getInstance("TLS");

            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(keyStore);
            // Only the certificates loaded above are trusted; the platform CA store is not
            // consulted.
            tempSslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslContext = tempSslContext;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslContext;
    }

    private static InputStream trustedCertificatesInputStream() {
        return new Buffer()
                .writeUtf8("-----BEGIN CERTIFICATE-----\n" +
                        "MIIE6TCCA9GgAwIBAgISESEUj3d5geyGqV1uwJ5GtytKMA0GCSqGSIb3DQEBCwUA\n" +
                        "MGAxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9iYWxTaWduIG52LXNhMTYwNAYD\n" +
                        "VQQDEy1HbG9iYWxTaWduIERvbWFpbiBWYWxpZGF0aW9uIENBIC0gU0hBMjU2IC0g\n" +
                        "RzIwHhcNMTUwNTE4MDIxODI2WhcNMTcwNTE4MDIxODI2WjA3MSEwHwYDVQQLExhE\n" +
                        "b21haW4gQ29udHJvbCBWYWxpZGF0ZWQxEjAQBgNVBAMMCSouZ291LmNvbTCCASIw\n" +
                        "DQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANSO9H5XsVsaZs0r1rEmW7EBEgaa\n" +
                        "RfgHLMFFS1MrU5eS8TEQdcaJh/V409nIYYikiuWnEkmVlghIqZfeHAJguBhL9frA\n" +
                        "PjDOC2Xy0ZvxZzQ3HLp2ivXmv7BsH2HGKnEdbM9lttXpRYK7Dipv6whseYaGDYr3\n" +
                        "T1J0UR9/CSitLd2Jac43vPR0M+yLDkP+9UjNSC/e54iFFnkVMebt9PYmc2kw4a7o\n" +
                        "aPHkW7uWBla7ACCZlIUIvyYVYk+SijtXmi8DBWy778M/60HRIKCFRGyqWFyGWMp3\n" +
                        "vYo1cqmIjeHypZQ6eYtq4nnnUNqTiB78+4eJpPwarVVbdF0h9FEBsItBjs8CAwEA\n" +
                        "AaOCAcQwggHAMA4GA1UdDwEB/wQEAwIFoDBJBgNVHSAEQjBAMD4GBmeBDAECATA0\n" +
                        "MDIGCCsGAQUFBwIBFiZodHRwczovL3d3dy5nbG9iYWxzaWduLmNvbS9yZXBvc2l0\n" +
                        "b3J5LzAdBgNVHREEFjAUggkqLmdvdS5jb22CB2dvdS5jb20wCQYDVR0TBAIwADAd\n" +
                        "BgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwQwYDVR0fBDwwOjA4oDagNIYy\n" +
                        "aHR0cDovL2NybC5nbG9iYWxzaWduLmNvbS9ncy9nc2RvbWFpbnZhbHNoYTJnMi5j\n" +
                        "cmwwgZQGCCsGAQUFBwEBBIGHMIGEMEcGCCsGAQUFBzAChjtodHRwOi8vc2VjdXJl\n" +
                        "Lmdsb2JhbHNpZ24uY29tL2NhY2VydC9nc2RvbWFpbnZhbHNoYTJnMnIxLmNydDA5\n" +
                        "BggrBgEFBQcwAYYtaHR0cDovL29jc3AyLmdsb2JhbHNpZ24uY29tL2dzZG9tYWlu\n" +
                        "dmFsc2hhMmcyMB0GA1UdDgQWBBSwFPtklKq+fRIFOXr8GCJ/QnSYlzAfBgNVHSME\n" +
                        "GDAWgBTqTnzUgC3lFYGGJoyCbcCYpM+XDzANBgkqhkiG9w0BAQsFAAOCAQEAfjSH\n" +
                        "Jnz4aXsUWrTgcL6YdHB5vO0T1ADbQmElm/Sgs8EMcZc1KtQ917ElDXOO3ZRivgtp\n" +
                        "gOxW2q0vEeFJ1+eRk4E31AKj9um7zcIxfXBIef99NP/J5QtHDmpmjkD2i+hwlt8T\n" +
                        "czVw9JOyj+OEJpP39AF4u1En2wmrsFvMTRE6O5eDoNnCPIMfkQz2Reg3B92xLskE\n" +
                        "mOPQeYGK76Z6E454P4C4UGqCZNwhUbX8ybtb9MvZoqBeWnPidf7Agxg2aDmFP+t9\n" +
                        "08GRbPpnifPB8FbfFOtQ/tIuAledvl2w8qPSkSTwuRYc+iGXscrwMiz62AUFSGlo\n" +
                        "kYoR8PyjsqiVvPaK8A==\n" +
                        "-----END CERTIFICATE-----")
                .inputStream();
    }

    public static void cancelUrl(final String Url) {
        // Passes "" to getInstance. If no client exists yet, this creates a plain client with the
        // default timeouts, which later https requests will then share.
        getInstance("").cancel(Url);
    }

    /**
     * Cancels the given call if needed and removes it from callQueue; other still-running calls
     * stay listed for cancelAll.
     */
    public static void cancelCall(Call call){//传进来的是调用接口时的返回
        if(!call.isCanceled()){
            call.cancel();//取消某个请求
        }
        callQueue.remove(call);
    }

    public static void cancelAll() {
        // iterate over a copy: cancelCall removes from callQueue
        for (Call call : new ArrayList<Call>(callQueue)) {
            // Every call in the copy is cancelled and removed from callQueue.
            cancelCall(call);
        }
    }

    private static class MyTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            // Do all nothing

        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            // Do all nothing

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

    private static class MyHostnameVerifier implements javax.net.ssl.HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Because of operator precedence, a null object yields the MD5 of "" with no token; otherwise
     * the token is appended: MD5(object.toString() + token).
     */
    private static String genHeaderSign(JsonObject object) {
        String tokenStr = PreferencesUtil.getPreferences("interfacetoken", "");
        return MD5Util.getMD5String(object == null ? "" : object.toString() + tokenStr);
    }

    /** The same JSON with each non-ASCII character as a \\u escape: a header value must be ASCII. */
    private static String asciiJson(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            out.append(c < 0x7f ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private static String genHeaderSign(JsonArray array) {
        String tokenStr = PreferencesUtil.getPreferences("interfacetoken", "");
        return MD5Util.getMD5String(array == null ? "" : array.toString() + tokenStr);
    }

    /**
     * Each clear runs in its own try, so a failure in one does not stop the others or the
     * preference resets below.
     */
    public static void clearInfo() {
        try {
            CartDao.clearCartGoods(M6go.currentContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            CartDao.clearExchangeGoods(M6go.currentContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            CartDao.clearInvalidProducts(M6go.currentContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        M6go clientApp = M6go.getInstance();
        if (clientApp != null) {
            clientApp.setShopGoodsCount(0);
        }
        // Emptying "userid" is what later stops query from forcing a login again on a 1421/2421
        // response.
        PreferencesUtil.putPreferences("auth", "");
        PreferencesUtil.putPreferences("userid", "");
        PreferencesUtil.putPreferences("mobile", "");
        PreferencesUtil.putPreferences("password", "");
        PreferencesUtil.putPreferences("auto_login", false);
        PreferencesUtil.putPreferences(M6go.photoImgKey, "");
        PreferencesUtil.putPreferences(M6go.nicknameKey, "");
        PreferencesUtil.putPreferences(M6go.genderKey, 3);
        Tencent mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", M6go.currentContext());
        //使用qq登录的状态下需要qq注销
        if (mTencent.isSessionValid()) {
            mTencent.logout(M6go.currentContext());
        }
    }

    /**
     * Both methods are always invoked on the main thread. onFailure receives either the
     * IOException from the transport or an Exception whose message is "response={}", "Json Syntax
     * Exception", "Unknown Exception" or "response.isSuccessful():" plus a value.
     */
    public interface HttpCallback {
        public void onSuccess(JsonObject responseJson);

        public void onFailure(Request request, Throwable t);
    }
}
