package com.fenrenix.m6go.ui.widget;

/**
 * Told which image of a CarouselView was tapped (0 is the first).
 */
public interface CarouselListener {
    void onItemClick(int index);
}
