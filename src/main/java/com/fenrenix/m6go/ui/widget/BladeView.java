/*
 * Draws the 27 index entries evenly down its height and maps a touch's y position to an entry. It
 * calls the listener only when the touched entry differs from the last one reported.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: "#" and A to Z down the side of a list. Touching or sliding over a letter reports it
 * to the OnItemClickListener.
 */
public class BladeView extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener listener;
    /**
     * Index of the last reported entry. It is reset to -1 when the finger lifts, so touching the
     * same letter again reports it again.
     */
    private int choose = -1;

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        // drawText takes a baseline, so this offset moves the text's vertical centre onto the
        // slot's centre.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            return true;
        }
        // The grey tint shows while the finger is down and is cleared on up or cancel.
        setBackgroundColor(0x22000000);
        // For example, with height 540 and y 100: 100 / 540 * 27 = 5, which is entry "E". Indexes
        // outside 0 to 26, from touches beyond the view, are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onItemClick(LETTERS[index]);
            }
        }
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(String s);
    }
}
