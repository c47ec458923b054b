/*
 * setUrlDrawable resolves an image in one of three ways. A memory-cache hit is delivered at once.
 * A local file path is read and decoded on the calling thread. An http or https URL is fetched by
 * OkHttp and decoded on a worker thread. pendingUrls links each ImageView to its latest URL, so a
 * late download for a reused view is cached but not delivered. decode shrinks every image by
 * powers of two against maxSize.
 */
package com.library.koushikdutta.urlimageviewhelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载（本地文件路径直接解码）：先显示默认图，后台下载并按 maxSize 缩小解码，回到主线程交给回调；解码后的图片按 url 缓存在内存中。
 */
public class UrlImageViewHelper {

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * The budget is one eighth of the maximum heap, counted in bitmap bytes, so a 256 MB heap
     * allows 32 MB. Keys are URLs only, so a later request for the same URL with a different
     * maxSize gets the size decoded first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // 每个 ImageView 最后一次请求的 url，列表复用时旧的结果不再回调
    private static final Map<ImageView, String> pendingUrls = new WeakHashMap<ImageView, String>();

    /**
     * Call on the main thread. It sets the view's image, the cache-hit and local-file paths call
     * the callback synchronously, and pendingUrls is a plain map that the posted runnable also
     * reads.
     */
    public static void setUrlDrawable(final ImageView imageView, final String url, int defaultResource, final int maxSize, final int w, final int h,
                                      final float roundedCornerSize, final boolean isRound, final UrlImageViewCallback callback) {
        // Recorded first, even for a null URL, so any earlier download still pending for this view
        // will no longer be delivered to it.
        pendingUrls.put(imageView, url);
        Bitmap cached = url == null ? null : cache.get(url);
        if (cached != null) {
            callback.onLoaded(imageView, cached, url, true, w, h, roundedCornerSize, isRound);
            return;
        }
        // A defaultResource of 0 leaves whatever the view currently shows.
        if (defaultResource != 0) imageView.setImageResource(defaultResource);
        // HttpUrl.parse returns null for anything that is not an http or https URL; that null is
        // how file paths are told apart.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null && url != null && new File(url).isFile()) { // 本地文件（如已下载的启动广告图）
            // Local images are never put into the cache, so every call reads and decodes the file
            // again.
            byte[] data = new byte[(int) new File(url).length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(url))) {
                in.readFully(data);
            } catch (IOException e) {
                e.printStackTrace(); // 保留默认图
                return;
            }
            Bitmap bitmap = decode(data, maxSize);
            // A file that cannot be decoded gives null, and the callback is not called.
            if (bitmap != null) callback.onLoaded(imageView, bitmap, url, false, w, h, roundedCornerSize, isRound);
            return;
        }
        // Neither a parsable URL nor an existing file, or a null URL: only the default image is
        // set, and the callback never runs.
        if (httpUrl == null) return;
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace(); // 保留默认图
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Any response, including an error status, is decoded here. A body that is not an
                // image decodes to null and is dropped.
                final Bitmap bitmap = decode(response.body().bytes(), maxSize);
                if (bitmap == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cached even if the view has moved on to another URL, so a later request
                        // for this one is a cache hit.
                        cache.put(url, bitmap);
                        // Delivered only if this URL is still the last one requested for this
                        // view.
                        if (url.equals(pendingUrls.get(imageView))) {
                            callback.onLoaded(imageView, bitmap, url, false, w, h, roundedCornerSize, isRound);
                        }
                    }
                });
            }
        });
    }

    // 按 2 的倍数缩小，使长边不超过 maxSize（maxSize <= 0 不缩小）
    private static Bitmap decode(byte[] data, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For example, 1600x1200 with maxSize 500: 1600 at 1, 800 at 2, 400 at 4, so the sample
        // size is 4 and the result is about 400x300, possibly close to half of maxSize.
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
