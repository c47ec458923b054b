package com.fenrenix.m6go.ui.widget.wheelView;

/**
 * The items of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    String getItemText(int index);

    /** The item drawn in the highlight colour, e.g. today's date; -1 for none. */
    int getCurrentValueIndex();
}
