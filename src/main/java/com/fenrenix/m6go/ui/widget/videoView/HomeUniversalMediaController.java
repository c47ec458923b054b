package com.fenrenix.m6go.ui.widget.videoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.fenrenix.m6go.ui.widget.LiveMediaController;

/**
 * Media controller of the home page's sale videos: LiveMediaController's controls plus a spinner
 * shown while the video loads or waits for the network.
 */
public class HomeUniversalMediaController extends LiveMediaController {
    private final ProgressBar loadingView;

    public HomeUniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.setVisibility(GONE);
        addView(loadingView, 0);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }
}
