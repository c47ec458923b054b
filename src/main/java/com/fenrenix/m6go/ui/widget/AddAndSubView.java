package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购物车数量加减控件: "-", the count and "+". A tap changes the count by one, never below 1, and
 * reports the new count to the CountChangeListener. setColorGary greys out and disables the
 * buttons the cart's limits close.
 */
public class AddAndSubView extends FrameLayout implements View.OnClickListener {
    private static final int ENABLED_COLOR = 0xFF333333;
    private static final int DISABLED_COLOR = 0xFFCCCCCC;

    private final TextView subButton;
    private final TextView countText;
    private final TextView addButton;
    private CountChangeListener listener;
    private int count = 1;

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int width = Math.round(32 * getResources().getDisplayMetrics().density);
        subButton = newCell(context, "-");
        countText = newCell(context, String.valueOf(count));
        addButton = newCell(context, "+");
        row.addView(subButton, width, LayoutParams.MATCH_PARENT);
        row.addView(countText, width * 3 / 2, LayoutParams.MATCH_PARENT);
        row.addView(addButton, width, LayoutParams.MATCH_PARENT);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    private static TextView newCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(ENABLED_COLOR);
        cell.setText(text);
        return cell;
    }

    /** The cart passes its edit mode; both modes count the same way. */
    public void init(boolean editMode, CountChangeListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        this.count = count;
        countText.setText(String.valueOf(count));
    }

    /**
     * 0: both buttons work; -11: "-" greyed (count at 1); 11: "+" greyed (count at the limit);
     * 22: both greyed.
     */
    public void setColorGary(int state) {
        setButtonEnabled(subButton, state != -11 && state != 22);
        setButtonEnabled(addButton, state != 11 && state != 22);
    }

    private static void setButtonEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        button.setTextColor(enabled ? ENABLED_COLOR : DISABLED_COLOR);
    }

    @Override
    public void onClick(View v) {
        int newCount = v == addButton ? count + 1 : count - 1;
        if (newCount < 1) {
            return;
        }
        setCount(newCount);
        if (listener != null) {
            listener.onCountChanged(newCount);
        }
    }

    public interface CountChangeListener {
        void onCountChanged(int count);
    }
}
