/*
 * Builds the hot-category section of the home page as one stacked card per recommendation module.
 * setData clears the container and, for each non-null module, inflates a fresh copy of the layout.
 * It then fills the title row and title picture and picks how many image slots to use from the
 * module's layout code. Each slot is bound to an entry, and a tap on it logs an analytics event
 * and routes through ActivityRouter. itemImages is filled by inflateViews and emptied after each
 * card is added, so inflateViews must run once per card, right before that card is bound.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.RecommendModule;
import com.fenrenix.m6go.entity.Main.RecommendModuleDataList;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 首页模块样式：热门分类精选模块
 * file MainHotClassfyModules.java
 */
public class MainHotClassfyModules extends LinearLayout {
    private Context context;

    private View itemView;
    private LinearLayout titleContainer;
    private TextView titleText;


    private SimpleDraweeView titleImage;
    private SimpleDraweeView itemImage1;
    private SimpleDraweeView itemImage2;
    private SimpleDraweeView itemImage3;
    private SimpleDraweeView itemImage4;
    private SimpleDraweeView itemImage5;
    private SimpleDraweeView itemImage6;
    private LinearLayout bottomContainer;
    private SimpleDraweeView itemImage7;
    private SimpleDraweeView itemImage8;
    private SimpleDraweeView itemImage9;
    /**
     * Number of slots the current layout code allows: 9 for code "1" and 6 for code "2".
     */
    private int columnCount;

    /**
     * Holds the nine image slots of the card being built, in slot order, so index j here matches
     * entry j of the module's list.
     */
    private ArrayList<SimpleDraweeView> itemImages = new ArrayList<>();

    /**
     * Entries of the module currently being bound; reassigned on each pass of the loop in setData.
     */
    private ArrayList<RecommendModuleDataList> dataList = new ArrayList<>();

    public MainHotClassfyModules(Context context) {
        super(context);
        this.context = context;

        setOrientation(VERTICAL);
    }

    public MainHotClassfyModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(VERTICAL);
    }

    /**
     * Does not clear the container, because setData calls it once per module and keeps every card
     * it adds.
     */
    public void inflateViews() {
        itemView = View.inflate(context, R.layout.main_hot_classify, null);
        ViewScaler.scaleView(itemView, M6go.screenWidthScale);
        titleContainer = (LinearLayout) itemView.findViewById(R.id.ll_img_title);
        titleText = (TextView) itemView.findViewById(R.id.tv_img_title);
        titleImage = (SimpleDraweeView) itemView.findViewById(R.id.img_title);

        bottomContainer = (LinearLayout) itemView.findViewById(R.id.ll_imglist_bottom);
        itemImage1 = (SimpleDraweeView) itemView.findViewById(R.id.img1);
        itemImage2 = (SimpleDraweeView) itemView.findViewById(R.id.img2);
        itemImage3 = (SimpleDraweeView) itemView.findViewById(R.id.img3);
        itemImage4 = (SimpleDraweeView) itemView.findViewById(R.id.img4);
        itemImage5 = (SimpleDraweeView) itemView.findViewById(R.id.img5);
        itemImage6 = (SimpleDraweeView) itemView.findViewById(R.id.img6);
        itemImage7 = (SimpleDraweeView) itemView.findViewById(R.id.img7);
        itemImage8 = (SimpleDraweeView) itemView.findViewById(R.id.img8);
        itemImage9 = (SimpleDraweeView) itemView.findViewById(R.id.img9);

        // Slots are appended in the order img1 to img9, so list index 0 is img1.
        itemImages.add(itemImage1);
        itemImages.add(itemImage2);
        itemImages.add(itemImage3);
        itemImages.add(itemImage4);
        itemImages.add(itemImage5);
        itemImages.add(itemImage6);
        itemImages.add(itemImage7);
        itemImages.add(itemImage8);
        itemImages.add(itemImage9);
    }

    public void setData(final ArrayList<RecommendModule> data) {
        // All previous cards are removed first, so each call rebuilds the section from the given
        // list. A null or empty list leaves the section empty.
        removeAllViews();

        if (data == null || data.size() <= 0) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            final RecommendModule module = data.get(i);
            if (module == null) {
                continue;
            }

            // Each module gets a freshly inflated layout because each one becomes its own card.
            inflateViews();

            if (TextUtils.isEmpty(module.title)) {
                titleContainer.setVisibility(GONE);
            } else {
                titleContainer.setVisibility(VISIBLE);
                titleText.setText(String.valueOf(module.title));
            }

            if (TextUtils.isEmpty(module.titlePic)) {
                titleImage.setVisibility(GONE);
            } else {
                titleImage.setVisibility(VISIBLE);
                titleImage.setImageURI(Uri.parse(module.titlePic));
            }

            dataList = data.get(i).dataList;
            if ("1".equals(data.get(i).layoutCode)) {
                columnCount = 9;
            } else if ("2".equals(data.get(i).layoutCode)) {
                // Layout code "2" hides the bottom row that holds slots 7 to 9, which leaves six
                // slots.
                bottomContainer.setVisibility(GONE);
                columnCount = 6;
            }

            if (dataList != null && dataList.size() > 0) {
                // The loop stops at the smaller of the entry count and the slot count. For
                // example, 8 entries under layout "2" bind only slots 0 to 5.
                for (int j = 0; j < dataList.size() && j < columnCount; j++) {
                    // An entry without an image URL leaves its slot as inflated and gets no click
                    // listener.
                    if (TextUtils.isEmpty(dataList.get(j).imgesUrl)) {
                        continue;
                    }
                    itemImages.get(j).setVisibility(VISIBLE);
                    itemImages.get(j).setImageURI(Uri.parse(dataList.get(j).imgesUrl));

                    // Copied into a final local so that each listener remembers which entry it was
                    // created for.
                    final int index = j;
                    itemImages.get(j).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_remenpinlei_dianji", String.valueOf(index));

                            // The entry is looked up again from the module at click time, using
                            // the captured index.
                            RecommendModuleDataList dataList = module.dataList.get(index);
                            ActivityRouter.openTarget(context, dataList.dataType, dataList.dataValue, String.valueOf(dataList.id), 2, 2, "MainActivity");
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            } else {
                // A module with no entries still has its card added below, but the card is hidden.
                itemView.setVisibility(GONE);
            }

            addView(itemView);
            // Emptied so that the next inflateViews call starts the list at index 0 with the new
            // card's views. Without this, index j would still point at a view of the previous
            // card.
            itemImages.clear();
        }
    }
}
