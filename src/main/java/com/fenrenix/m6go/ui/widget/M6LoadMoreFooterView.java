/*
 * Builds a full-width loading footer entirely in code, with a spinner inside an
 * M6SimpleViewSwitcher followed by a text label. setProgressStyle replaces the spinner view, and
 * setState switches between loading (0), hidden (1) and no-more-items (2), changing both the text
 * and which parts are visible.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.DensityUtils;

/**
 * Footer view shown while a list loads more items.
 */
public class M6LoadMoreFooterView extends LinearLayout {
    private M6SimpleViewSwitcher switcher;
    private TextView loadingText;
    private Context context;

    public M6LoadMoreFooterView(Context context) {
        super(context);
        init(context);
    }

    public M6LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by both constructors, and public, so calling it again would add a second spinner and
     * label.
     */
    public void init(Context context) {
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.new_bg_color));
        setGravity(Gravity.CENTER);
        // The footer spans the full width at a fixed height of 48 dp.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 48)));
        switcher = new M6SimpleViewSwitcher(context);
        switcher.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(getContext(), 32), DensityUtils.dpToPx(getContext(), 32)));
        M6LoadingIndicatorView indicatorView = new M6LoadingIndicatorView(getContext());
        // The same indicator colour is applied again in setProgressStyle, so swapped indicators
        // look alike.
        indicatorView.setIndicatorColor(-4868683);
        switcher.setView(indicatorView);
        addView(switcher);
        loadingText = new TextView(context);
        loadingText.setTextColor(ContextCompat.getColor(this.context, R.color.load_color));
        // This literal is the text only until the first setState call replaces it with a string
        // resource.
        loadingText.setText("正在加载中...");
        // Size is in raw pixels, scaled by the screen width factor, so it is 24 px at a scale of
        // 1.0.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0F * M6go.screenWidthScale);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin, taken from a dimension resource, separates the label from the spinner.
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.textandiconmargin), 0, 0, 0);
        loadingText.setLayoutParams(layoutParams);
        addView(loadingText);
    }

    public void setProgressStyle(int style) {
        // A style of -1 selects the platform ProgressBar; any other value is passed to the custom
        // indicator as its indicator id.
        if (style == -1) {
            switcher.setView(new ProgressBar(this.context, null, android.R.attr.progressBarStyle));
        } else {
            M6LoadingIndicatorView indicatorView = new M6LoadingIndicatorView(getContext());
            indicatorView.setIndicatorColor(-4868683);
            indicatorView.setIndicatorId(style);
            switcher.setView(indicatorView);
        }
    }

    public void setState(int state) {
        // Values other than 0, 1 and 2 leave the footer unchanged.
        switch (state) {
            case 0:
                // Only state 0 brings the spinner back after state 2 hid it.
                switcher.setVisibility(VISIBLE);
                loadingText.setText(context.getText(R.string.loading_more));
                setVisibility(VISIBLE);
                break;
            case 1:
                // Hides the whole footer but resets the text, so a later state 0 shows the loading
                // message again.
                loadingText.setText(context.getText(R.string.loading_more));
                setVisibility(GONE);
                break;
            case 2:
                loadingText.setText(context.getText(R.string.loaded_more_empty));
                switcher.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
        }
    }
}
