/*
 * Holds one sticker bitmap placed on a view. Its state is a Matrix mapping the bitmap to the
 * screen, the unrotated frame, a border padded around the frame, and delete and rotate handles
 * centred on the border's top-left and bottom-right corners. place must run first because it
 * creates the matrix and all the rectangles; translate and scaleAndRotate then update them
 * together. Rotation lives only in the matrix, the drawing and the two hit rectangles, which are
 * moved about the frame centre by the total rotation so touches match what is shown. The frame,
 * border and drawn handles stay axis-aligned.
 */
package com.fenrenix.m6go.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class StickerItem {
    // For determine size of sticker in relation to canvas size
    private static final int MAX_SIZE = ViewScaler.round(720* M6go.screenWidthScale);

    // Used for scaling and maintaining the ratio between the width of the sticker when it is initially added
    // and the current width during interaction
    private float initialWidth;

    private int halfWidth;

    // Padding between frame and edited image
    private static final int HANDLE_PADDING = ViewScaler.round(25* M6go.screenWidthScale);

    // Used as a hit area offset when checking if user's motion event has intersected with either delete / drag buttons.
    private static final int HANDLE_OFFSET = ViewScaler.round(25* M6go.screenWidthScale);

    public Bitmap bitmap;
    public Rect bounds;
    /**
     * Maps bitmap pixels to view coordinates. It is built as a translate followed by a scale, then
     * extended by each move, scale and rotation.
     */
    public Matrix matrix;
    public Rect sourceRect;
    /**
     * The sticker's unrotated on-screen rectangle. Its centre is the pivot for scaling and
     * rotation, and it is the touch area for moving.
     */
    public RectF frame;
    public RectF deleteRect;
    public RectF rotateRect;
    /**
     * Total degrees turned so far. Each rotate step adds to it, and it sets the border's drawing
     * angle and the hit rectangles' positions.
     */
    private float rotation = 0.0f;

    // Used to translate entire border
    RectF borderRect;

    // Used to show which sticker is selected
    boolean selected = false;
    /**
     * Touch-test copies of the handles that follow the rotation. rotateRect and deleteRect stay
     * unrotated and are drawn inside a rotated canvas.
     */
    public RectF rotateHitRect;
    public RectF deleteHitRect;

    private Rect iconBounds;
    /**
     * Decoded on the first construction and then shared by every sticker.
     */
    private static Bitmap deleteIcon = null;
    private static Bitmap rotateIcon = null;
    private Paint redPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint greenPaint = new Paint();

    public StickerItem(Context context) {
        borderPaint.setColor(context.getResources().getColor(R.color.text_red));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4f);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setAlpha(120);

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setAlpha(120);

        if(deleteIcon == null) {
            deleteIcon = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.sticker_delete);
        }

        if(rotateIcon == null) {
            rotateIcon = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        }
    }

    public void place(Bitmap src, View view) {
        // A square from 0 to MAX_SIZE, which translate uses to check where the sticker's centre
        // is.
        bounds = new Rect(0, 0, MAX_SIZE, MAX_SIZE);

        bitmap = src;
        sourceRect = new Rect (0, 0, bitmap.getWidth(), bitmap.getHeight());

        // New frame
        int width = Math.min(bitmap.getWidth(), view.getWidth() >> 1);
        int height = width * bitmap.getHeight() / bitmap.getWidth();

        halfWidth = width / 2;

        // Centres the frame in the view; for a 1080x1920 view and a 540x270 frame, x=270 and
        // y=825.
        int x = (view.getWidth() >> 1) - (width >> 1);
        int y = (view.getHeight() >> 1) - (height >> 1);

        frame = new RectF(x, y, x + width, y + height);

        // Apply transform
        matrix = new Matrix();
        // Translating and then scaling about the frame's top-left corner puts the bitmap origin at
        // (left, top) and stretches it to width x height.
        matrix.postTranslate(frame.left, frame.top);
        matrix.postScale((float) width / (float) bitmap.getWidth(), (float) height / (float) bitmap.getHeight(), frame.left, frame.top);

        // Save initial width to calculate scale
        initialWidth = frame.width();

        // Mark sticker as new
        selected = true;

        borderRect = new RectF(frame);
        expandBorder();

        // Create delete and rotate rects
        iconBounds = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        // Each handle is a square of side 2*HANDLE_OFFSET centred on a border corner.
        deleteRect = new RectF(
                borderRect.left - HANDLE_OFFSET,
                borderRect.top - HANDLE_OFFSET,
                borderRect.left + HANDLE_OFFSET,
                borderRect.top + HANDLE_OFFSET);

        rotateRect = new RectF(
                borderRect.right - HANDLE_OFFSET,
                borderRect.bottom - HANDLE_OFFSET,
                borderRect.right + HANDLE_OFFSET,
                borderRect.bottom + HANDLE_OFFSET);

        // The hit rectangles start equal to the drawn ones because rotation is still 0.
        rotateHitRect = new RectF(rotateRect);
        deleteHitRect = new RectF(deleteRect);
    }

    private void expandBorder() {
        borderRect.left -= HANDLE_PADDING;
        borderRect.right += HANDLE_PADDING;
        borderRect.top -= HANDLE_PADDING;
        borderRect.bottom += HANDLE_PADDING;
    }

    public void translate(float x, float y) {
        // When the frame centre is outside bounds, motion further outward on that axis is zeroed,
        // so the sticker can only come back; for example, centerX -5 with x -3 gives x 0.
        if (!bounds.contains(ViewScaler.round(frame.centerX()), ViewScaler.round(frame.centerY()))) {
            if (frame.centerX()<= 0 && x <= 0)
                x = 0;
            if (frame.centerX() >= MAX_SIZE && x >= 0)
                x = 0;
            if (frame.centerY() <= 0 && y <= 0)
                y = 0;
            if (frame.centerY() >= MAX_SIZE && y >= 0)
                y = 0;
        }

        matrix.postTranslate(x, y);
        frame.offset(x, y);

        // The matrix and every rectangle get the same offset so they stay aligned.
        borderRect.offset(x, y);
        deleteRect.offset(x, y);
        rotateRect.offset(x, y);

        // As we are rotating the rectangle we offset the hit rectangles separately
        rotateHitRect.offset(x, y);
        deleteHitRect.offset(x, y);
    }

    public void scaleAndRotate(float oldX, float oldY, float x, float y) {
        float cX = frame.centerX();
        float cY = frame.centerY();

        // Use rotate hit rect because it is offset from frame center
        float ax = rotateHitRect.centerX() - cX;
        float ay = rotateHitRect.centerY() - cY;

        float bx = rotateHitRect.centerX() + x - cX;
        float by = rotateHitRect.centerY() + y - cY;

        // Scale
        float aLength = (float) Math.sqrt(ax * ax + ay * ay);
        float bLength = (float) Math.sqrt(bx * bx + by * by);
        // Ratio of the two lengths; a handle 100 px from the centre dragged to 120 px gives a
        // scale of 1.2.
        float scale = bLength / aLength;

        // Find the next scale and check that scaling is within bounds
        float nextScale = scale * frame.width();

        // Rejects the whole step, rotation included, if the new width falls below 15% of the
        // placed width or reaches 80% of MAX_SIZE.
        if ((nextScale / initialWidth < 0.15f) || (nextScale >= (0.8 * MAX_SIZE))) {
            return;
        }

        // Apply transform
        matrix.postScale(scale, scale, frame.centerX(), frame.centerY());

        // Now transform actual frames
        scaleRect(frame, scale);
        borderRect.set(frame);
        expandBorder();

        // Re-anchors the handles at the new border corners. The hit rectangles are placed
        // unrotated here and rotated further down.
        rotateRect.offsetTo(borderRect.right - HANDLE_OFFSET, borderRect.bottom - HANDLE_OFFSET);
        deleteRect.offsetTo(borderRect.left - HANDLE_OFFSET, borderRect.top - HANDLE_OFFSET);
        rotateHitRect.offsetTo(borderRect.right - HANDLE_OFFSET, borderRect.bottom - HANDLE_OFFSET);
        deleteHitRect.offsetTo(borderRect.left - HANDLE_OFFSET, borderRect.top - HANDLE_OFFSET);

        // Rotate
        // Use cross product to determine orientation
        float cross = ax * by - ay * bx;
        float orientation = (cross > 0) ? 1 : -1;

        float dot = ax * bx + ay * by;
        // Cosine of the angle between a and b; float rounding can push it slightly outside -1 to
        // 1.
        double angle = dot / (aLength * bLength);

        // Skip values outside the domain of acos
        if (angle > 1 || angle < -1) {
            // The hit rectangles were reset unrotated above, so they still need the unchanged
            // total rotation applied before returning.
            rotateRect(rotateHitRect, frame.centerX(), frame.centerY(), rotation);
            rotateRect(deleteHitRect, frame.centerX(), frame.centerY(), rotation);
            return;
        }

        // For a=(100,0) and b=(100,100), the cosine is 0.707, giving 45 degrees, and the cross
        // product of 10000 makes it +45.
        float angleDiff = (float) Math.toDegrees(Math.acos(angle));

        // We must get smallest angle and calculate orientation angle between the two
        angleDiff *= orientation;
        rotation += angleDiff;
        matrix.postRotate(angleDiff, frame.centerX(), frame.centerY());

        // Rotate hit rects
        rotateRect(rotateHitRect, frame.centerX(), frame.centerY(), rotation);
        rotateRect(deleteHitRect, frame.centerX(), frame.centerY(), rotation);
    }

    public void draw(Canvas canvas) {
        // The matrix already carries the rotation, so only the border and icons need a rotated
        // canvas.
        canvas.drawBitmap(bitmap, matrix, null);

        if (selected) {
            // Border and handle icons
            canvas.save();
            // The border centre equals the frame centre, so this matches the matrix's pivot.
            canvas.rotate(rotation, borderRect.centerX(), borderRect.centerY());
            canvas.drawRoundRect(borderRect, 10, 10, borderPaint);
            canvas.drawBitmap(deleteIcon, iconBounds, deleteRect, null);
            canvas.drawBitmap(rotateIcon, iconBounds, rotateRect, null);
            canvas.restore();
        }
    }

    /**
     * Grows or shrinks r about its centre by factor v; for example, width 100 at v=1.2 moves left
     * and right out by 10 each.
     */
    private static void scaleRect(RectF r, float v) {
        float cX = r.width();
        float cY = r.height();
        float scaledX = cX * v;
        float scaledY = cY * v;

        float diffX = scaledX - cX;
        float diffY = scaledY - cY;
        float halfDiffX = diffX / 2;
        float halfDiffY = diffY / 2;
        r.left -= halfDiffX;
        r.top -= halfDiffY;
        r.right += halfDiffX;
        r.bottom += halfDiffY;
    }

    /**
     * Moves r without resizing so that its centre turns by angle degrees about (cX, cY); a centre
     * at (10,0) turned 90 degrees about the origin ends at (0,10).
     */
    private static void rotateRect(RectF r, float cX, float cY, float angle) {
        float x = r.centerX();
        float y = r.centerY();

        float sin = (float) Math.sin(Math.toRadians(angle));
        float cos = (float) Math.cos(Math.toRadians(angle));

        x = x - cX;
        y = y - cY;

        float newX = x * cos - y * sin;
        float newY = x * sin + y * cos;

        newX = newX + cX;
        newY = newY + cY;

        float diffX = newX - r.centerX();
        float diffY = newY - r.centerY();

        r.offset(diffX, diffY);
    }
}
