// Stand-in for SlidingMenu (the modified copy the app uses): home of the listener that hears the
// content view's scroll offset.
package com.slidingmenu.lib;

public class CustomViewAbove {
    public interface OnAboveViewScrollListener {
        void onAboveViewScroll(int x);
    }
}
