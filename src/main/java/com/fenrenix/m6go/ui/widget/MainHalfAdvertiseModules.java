/*
 * Shows a home-page block of up to two advertisement images, and tapping an image opens its target
 * through ActivityRouter. setData is the only entry point. When the list has entries, it makes the
 * block visible and inflates the layout on first use, then keeps reusing those views. It binds the
 * first entry to the first image and the second entry, if there is one, to the second image. A
 * null or empty list hides the whole block instead.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ActiveTwoBanner;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 首页2个广告位
 * file MainHalfAdvertiseModules.java
 */
public class MainHalfAdvertiseModules extends LinearLayout {
    /**
     * Used for inflating the layout and for routing taps from the click listeners.
     */
    private Context context;

    private RelativeLayout itemView;
    private View divider;
    private SimpleDraweeView advertiseImage1;
    private SimpleDraweeView advertiseImage2;

    public MainHalfAdvertiseModules(Context context) {
        super(context);
        this.context = context;

        setOrientation(VERTICAL);
    }

    public MainHalfAdvertiseModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(VERTICAL);
    }

    /******************************************************************************************
     * 初始化UI方法
     ******************************************************************************************/
    private void inflateViews() {
        // Clears earlier children so that a repeated inflation never adds a second copy of the
        // layout.
        removeAllViews();

        // The layout is scaled by the screen width factor before its child views are looked up.
        itemView = (RelativeLayout) View.inflate(context, R.layout.item_main_half_advertise, null);
        ViewScaler.scaleView(itemView, M6go.screenWidthScale);
        divider = itemView.findViewById(R.id.view_divider);
        divider.setVisibility(VISIBLE);

        advertiseImage1 = (SimpleDraweeView) itemView.findViewById(R.id.img_advertise1);
        advertiseImage2 = (SimpleDraweeView) itemView.findViewById(R.id.img_advertise2);

        addView(itemView);
    }

    /******************************************************************************************
     * 初始化图片数据，根据返回这两张图片数据内容显示模块
     ******************************************************************************************/
    public void setData(ActiveTwoBanner activeTwoBanner) {
        if (activeTwoBanner.dataList != null && activeTwoBanner.dataList.size() > 0) {
            setVisibility(VISIBLE);
            // Inflation happens only while a view reference is still unset, so later calls rebind
            // the same views.
            if (itemView == null || divider == null || advertiseImage1 == null || advertiseImage2 == null) {
                inflateViews();
            }

            // The list is known to be non-empty at this point, so index 0 is present.
            final ActiveTwoBanner.ActiveTwoBannerList item = activeTwoBanner.dataList.get(0);

            advertiseImage1.setImageURI(Uri.parse(item.imgesUrl));
            advertiseImage1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap tracking wraps the routing call, and the entry's type, value and id
                    // decide where the tap leads.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ActivityRouter.openTarget(context, item.dataType, item.dataValue, String.valueOf(item.id), 2, 2, "MainActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // With a single entry the second image is removed from layout (GONE). With three or
            // more entries, those past index 1 are ignored.
            if (activeTwoBanner.dataList.size() > 1) {
                final ActiveTwoBanner.ActiveTwoBannerList item1 = activeTwoBanner.dataList.get(1);
                advertiseImage2.setVisibility(VISIBLE);
                advertiseImage2.setImageURI(Uri.parse(item1.imgesUrl));
                advertiseImage2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ActivityRouter.openTarget(context, item1.dataType, item1.dataValue, String.valueOf(item1.id), 2, 2, "MainActivity");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                advertiseImage2.setVisibility(GONE);
            }
        } else {
            // A null or empty list hides the block without inflating anything.
            setVisibility(GONE);
        }
    }
}
