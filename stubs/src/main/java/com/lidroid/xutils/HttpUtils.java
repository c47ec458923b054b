// Stand-in for xUtils 2: starts downloads on the PriorityExecutor, with the given connect/read timeout.
package com.lidroid.xutils;

import com.lidroid.xutils.concurrent.PriorityExecutor;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {
    private static final PriorityExecutor EXECUTOR = new PriorityExecutor(3);
    private final int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<>(url, target, autoResume, autoRename, timeout, callback);
        // Tries each download once, while xUtils 2 retries a failed request, by default up to
        // three times.
        EXECUTOR.execute(handler);
        return handler;
    }
}
