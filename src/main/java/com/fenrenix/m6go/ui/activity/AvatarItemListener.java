/*
 * Handles taps on the avatar grid of the guide page. Position 0 opens the photo dialog. Any other
 * position draws a built-in drawable into a 300x300 bitmap, writes it as a JPEG in ImageUtil's
 * save folder and passes the file path to uploadAvatar.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.library.library_m6go.util.ImageUtil;
import com.fenrenix.m6go.ui.listener.OnItemPositionClickListener;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像格子：第一格弹出拍照/相册，其余是预设头像，画成图片文件后上传
 */
class AvatarItemListener implements OnItemPositionClickListener {
    private final M6GuideAddUserInfoActivity1 activity;

    AvatarItemListener(M6GuideAddUserInfoActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int pageIndex, int position) {
        if (position == 0) {
            activity.showAvatarDialog();
            return;
        }
        // Grid position 1 maps to avatarIds[0] because slot 0 is taken by the photo button, so
        // avatarIds needs one entry per remaining slot.
        Drawable avatar = ContextCompat.getDrawable(activity, activity.avatarIds[position - 1]);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        avatar.setBounds(0, 0, 300, 300);
        avatar.draw(new Canvas(bitmap));
        // The current time in milliseconds names the file, so each pick writes a new file instead
        // of overwriting the last one.
        File file = new File(ImageUtil.getSaveFilePath(activity), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The upload starts only after the stream is closed, so the JPEG is complete on disk
            // when its path is handed over.
            activity.uploadAvatar(file.getAbsolutePath());
        } catch (IOException e) {
            ToastUtil.show(activity, "头像保存失败，请重试！");
        } finally {
            // The bitmap is recycled whether saving worked or not; only the written file is used
            // after this point.
            bitmap.recycle();
        }
    }
}
