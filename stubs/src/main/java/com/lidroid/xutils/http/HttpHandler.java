// Stand-in for xUtils 2: one download on a worker thread. With autoResume it asks only for the part
// of the file it lacks (Range), with autoRename it takes the name the server gives; the callback
// hears onStart, onLoading, then onSuccess or onFailure on the main thread; cancel() tells it onCancelled, then nothing more.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final boolean autoResume, autoRename;
    private final int timeout;
    private final RequestCallBack<T> callback;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, int timeout,
            RequestCallBack<T> callback) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.timeout = timeout;
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
        callback.onCancelled();
    }

    private void post(final Runnable r) {
        main.post(() -> {
            if (!cancelled) r.run();
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        post(callback::onStart);
        HttpURLConnection c = null;
        try {
            long done = autoResume && target.exists() ? target.length() : 0;
            c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            if (done > 0) c.setRequestProperty("Range", "bytes=" + done + "-");
            int code = c.getResponseCode();
            File file = target;
            // 416: the range starts at the end, the file is already whole
            if (code != 416 || done == 0) {
                if (code >= 300) throw new HttpException(code, c.getResponseMessage());
                if (code != 206) done = 0;
                long length = c.getContentLength();
                final long total = length < 0 ? -1 : done + length;
                File dir = target.getParentFile();
                if (dir != null) dir.mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target, done > 0)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) return; // what arrives after cancel() is not written
                        out.write(buffer, 0, n);
                        done += n;
                        final long current = done;
                        // Calls onLoading after every read of up to 8 KB, while xUtils 2 limits
                        // these calls to the callback's rate, by default about once a second.
                        post(() -> callback.onLoading(total, current, false));
                    }
                }
                if (autoRename) file = rename(c.getHeaderField("Content-Disposition"));
            }
            final ResponseInfo<T> info = new ResponseInfo<>((T) file);
            post(() -> callback.onSuccess(info));
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(() -> callback.onFailure(error, error.getMessage()));
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private File rename(String disposition) {
        int i = disposition == null ? -1 : disposition.indexOf("filename=");
        if (i < 0) return target;
        String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
        File renamed = new File(target.getParentFile(), name);
        return !name.isEmpty() && target.renameTo(renamed) ? renamed : target;
    }
}
