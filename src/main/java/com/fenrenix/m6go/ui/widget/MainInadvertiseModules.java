/*
 * Shows the home page's row of four image entry points, and tapping one opens its target through
 * ActivityRouter. setData inflates the layout on first use and then hides all four slots. It then
 * reveals one slot for each list entry that has an image URL, in list order. A null block or empty
 * list hides the whole view.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FunctionEntry;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 首页主功能入口样式控件：四个图片入口
 * file MainInadvertiseModules.java
 */
public class MainInadvertiseModules extends LinearLayout {
    private Context context;
    private View itemView;
    /**
     * The four slots in order img1 to img4, so index i matches entry i of the data list.
     */
    private ArrayList<SimpleDraweeView> imageViews;

    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private SimpleDraweeView image4;

    public MainInadvertiseModules(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public MainInadvertiseModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void inflateViews() {
        // Clears both the view and the slot list, so a repeated inflation starts over with one
        // layout and exactly four slots.
        removeAllViews();

        if (imageViews == null) {
            imageViews = new ArrayList<>();
        } else {
            imageViews.clear();
        }

        itemView = View.inflate(context, R.layout.main_in_advertise, null);
        ViewScaler.scaleView(itemView, M6go.screenWidthScale);
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.img1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.img2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.img3);
        image4 = (SimpleDraweeView) itemView.findViewById(R.id.img4);

        imageViews.add(image1);
        imageViews.add(image2);
        imageViews.add(image3);
        imageViews.add(image4);

        addView(itemView);
    }

    public void setData(final FunctionEntry entry) {
        if (entry != null && entry.dataList != null && entry.dataList.size() > 0) {
            setVisibility(VISIBLE);
            // Inflation runs only while a reference is still unset, so later calls rebind the same
            // slots.
            if (itemView == null || image1 == null || image2 == null
                    || image3 == null || image4 == null || imageViews == null) {
                inflateViews();
            }

            // All slots are hidden first, so a slot left unbound by this call shows nothing from
            // an earlier call. INVISIBLE rather than GONE keeps the remaining slots in their
            // positions.
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setVisibility(INVISIBLE);
            }

            // only as many entries as there are image slots can be shown
            for (int i = 0; i < entry.dataList.size() && i < imageViews.size(); i++) {
                // An entry without an image URL leaves its slot hidden. For example, three entries
                // where only entries 0 and 2 have URLs show slots 0 and 2 and leave slots 1 and 3
                // blank.
                if (TextUtils.isEmpty(entry.dataList.get(i).imgesUrl)) {
                    continue;
                }

                imageViews.get(i).setVisibility(VISIBLE);
                imageViews.get(i).setImageURI(Uri.parse(entry.dataList.get(i).imgesUrl));

                // The tap reads the entry from the list at click time, using this captured index.
                final int index = i;
                imageViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ActivityRouter.openTarget(context, entry.dataList.get(index).dataType,
                                entry.dataList.get(index).dataValue, String.valueOf(entry.dataList.get(index).id), 2, 2, "MainActivity");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } else {
            setVisibility(GONE);
        }
    }
}
