/*
 * Downloads the splash advert image in the background, then navigates on the main thread. A saved
 * image, or a device with no external cache dir, opens the advert page; any failure goes straight
 * to HomeGroupActivity.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新的启动广告图到缓存目录（advise_image.png），成功后进入广告页，失败则进入主页面
 */
class SplashAdvertImageTask extends AsyncTask<String, Void, Boolean> {
    private final SplashActivity activity;

    SplashAdvertImageTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) { // 广告页直接加载网络图片
            return true;
        }
        // The image is written to a .tmp name and renamed only after a full copy, so a partial
        // download never replaces advise_image.png.
        File tmp = new File(dir, "advise_image.png.tmp");
        try (InputStream in = new URL(urls[0]).openStream();
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        // The result is whether the rename worked, so a download that cannot be moved into place
        // also leads home.
        return tmp.renameTo(new File(dir, "advise_image.png"));
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            activity.openAdvertising();
        } else {
            activity.startActivity(new Intent(activity, HomeGroupActivity.class));
            activity.finish();
        }
    }
}
