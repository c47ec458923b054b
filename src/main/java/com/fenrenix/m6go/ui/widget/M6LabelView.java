/*
 * Inflates a small tag layout, scales it by M6go.screenWidthScale and shows one line of text set
 * through setTagDescription. The description's emptiness decides whether the whole label is
 * visible.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.util.ViewScaler;

public class M6LabelView extends RelativeLayout {

    private LayoutInflater inflater;

    private Context context;

    private TextView tagTextView;

    /**
     * Keeps the last description passed in, including null.
     */
    private String description;

    public M6LabelView(Context context) {
        super(context);
        init(context);
    }

    public M6LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public M6LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.inflater.inflate(R.layout.activity_merge_picture_item_tag_view, this, true);

        // Scaling runs after inflation so the inflated children are included in the scale.
        ViewScaler.scale(this, M6go.screenWidthScale);

        tagTextView = (TextView) findViewById(R.id.text_tag_show);
        // Wrap-content params make the label only as large as its text.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setTagDescription(String description) {
        this.description = description;
        // A null or empty description hides the label. A later non-empty value sets the text and
        // makes the view visible again.
        if (TextUtils.isEmpty(this.description)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The text is shortened by UiHelper.substringByWidth with a limit of 30 before
            // display, while the full string stays in description.
            tagTextView.setText(UiHelper.substringByWidth(this.description, 30));
        }
    }

}
