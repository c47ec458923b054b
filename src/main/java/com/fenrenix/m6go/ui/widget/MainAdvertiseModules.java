/*
 * Shows promotions as full-width image banners stacked vertically, rebuilt on each setData call.
 * Each banner loads its image from the promotion's imgesUrl, and a tap passes the promotion's
 * dataType, dataValue and id to ActivityRouter.openTarget.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.entity.Main.PromotionalActivitys;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fenrenix.m6go.ui.util.ActivityRouter;

import java.util.ArrayList;

/**
 * 首页促销活动广告位: one full-width banner per promotion, one under the other. A tap opens the
 * promotion's target.
 */
public class MainAdvertiseModules extends LinearLayout {
    /**
     * Kept for creating banner views and for the router call on tap.
     */
    private Context context;

    public MainAdvertiseModules(Context context) {
        super(context);
        this.context = context;

        setOrientation(VERTICAL);
    }

    public MainAdvertiseModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the banners on every call.
     */
    public void setData(ArrayList<PromotionalActivitys> promotions) {
        // Existing banners are dropped first, so repeated calls do not stack copies.
        removeAllViews();
        // The item is final so the click listener opens this banner's own promotion.
        for (final PromotionalActivitys item : promotions) {
            SimpleDraweeView image = new SimpleDraweeView(context);
            // Banners are drawn 750 x 300 at design size.
            image.setAspectRatio(2.5f);
            image.setImageURI(Uri.parse(item.imgesUrl));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit trace calls bracket the router call.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ActivityRouter.openTarget(context, item.dataType, item.dataValue, String.valueOf(item.id), 2, 2, "MainActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The width fills the row and the height is left to the aspect ratio.
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
