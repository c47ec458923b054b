/*
 * Bitmap helpers: choosing a folder for saved pictures, loading a photo upright at a bounded size,
 * centre-cropping, and rounding corners or cutting a circle. The rounding helpers draw the source
 * through a BitmapShader into a new ARGB_8888 bitmap, leaving the input bitmap as it is.
 */
package com.library.library_m6go.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ImageUtil {

    // 图片保存目录（已创建）
    public static String getSaveFilePath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        // The mkdirs result is ignored; it is false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 按EXIF方向旋转，并缩小到 maxWidth*maxHeight 以内
    public static Bitmap decodeBitmapWithOrientationMax(String path, int maxWidth, int maxHeight) {
        int degree = 0;
        try {
            // An unreadable file leaves degree at 0, and flipped or transposed orientations are
            // also treated as 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Width and height are swapped for 90 and 270 degrees, so the limits apply to the image as
        // it will be shown.
        int width = degree % 180 == 0 ? options.outWidth : options.outHeight;
        int height = degree % 180 == 0 ? options.outHeight : options.outWidth;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles only while the next halving still meets both limits. For 4000x3000 into
        // 1000x1000: 2000x1500 passes, 1000x750 does not, so the sample size is 2. The decode
        // never falls below the limits, and the matrix then scales it to fit.
        while (width / (options.inSampleSize * 2) >= maxWidth && height / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int w = degree % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
        int h = degree % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
        // The scale is capped at 1, so small images are not enlarged. For 2000x1500 into
        // 1000x1000, min(0.5, 0.667) = 0.5 gives 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / w, (float) maxHeight / h));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        // Scaling, rotating and filtering happen in one pass; when the matrix is the identity,
        // createBitmap may return the decoded bitmap itself.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // 居中裁剪并缩放为 w*h
    public static Bitmap cutImage(Bitmap bitmap, int w, int h) {
        return ThumbnailUtils.extractThumbnail(bitmap, w, h);
    }

    /**
     * roundPx is the corner radius in pixels; the corners outside the rounded rect stay
     * transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
        return output;
    }

    // 以短边为直径居中裁成圆形
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example, 300x200 gives a size of 200 and a square starting at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // A radius of half the side turns the rounded square into a circle.
        return getRoundedCornerBitmap(square, size / 2f);
    }
}
