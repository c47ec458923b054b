package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A frame with a small round delete button in its top right corner. A tap on the button passes
 * this layout (with its tag) to the RightTopClickListener.
 */
public class RightTopViewLayout extends FrameLayout {
    private final TextView deleteButton;
    private RightTopClickListener listener;

    public RightTopViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        deleteButton = new TextView(context);
        deleteButton.setText("×");
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0x99000000);
        deleteButton.setBackgroundDrawable(background);
        deleteButton.setLayoutParams(new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightTopClick(RightTopViewLayout.this);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children so the button is drawn above them.
        addView(deleteButton);
    }

    public void setOnChildViewClick(RightTopClickListener listener) {
        this.listener = listener;
    }

    public interface RightTopClickListener {
        void rightTopClick(View clickView);
    }
}
