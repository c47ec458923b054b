package com.fenrenix.m6go.ui.activity;

import android.content.Context;

import com.fenrenix.m6go.ui.widget.wheelView.WheelViewAdapter;

/**
 * Numbers minValue..maxValue of a birthday wheel, each followed by its unit (年/月/日); the item
 * at index current is highlighted.
 */
class DateWheelAdapter implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;
    private final int current;
    private String textType = "";

    DateWheelAdapter(Context context, AddBabyInfoActivity activity, int minValue, int maxValue, int current) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.current = current;
    }

    void setTextType(String textType) {
        this.textType = textType;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItemText(int index) {
        return (minValue + index) + textType;
    }

    @Override
    public int getCurrentValueIndex() {
        return current;
    }
}
