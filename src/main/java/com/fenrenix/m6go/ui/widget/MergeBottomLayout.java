/*
 * Bottom control bar of the picture-merge screen: a row of goods, sticker and filter tab buttons
 * above one shared container that holds four panels, with only one panel visible at a time.
 * Construction inflates the bar, adds the four panels to the container, wires the lists, then
 * calls switchState. switchState is the one place that sets panel visibility and tab colors and
 * records the int state. Clicks go through onClick, either to switchState or to the hosting
 * MergePictureActivity, which the context is cast to, so the bar needs that activity as its host.
 * Guide popups are created after a 500 ms delay and dismissed when another tab is chosen, and the
 * current state survives recreation through SavedState.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.library.library_m6go.util.ImageUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.MergePictureActivity;
import com.fenrenix.m6go.ui.adapter.FilterAdapter;
import com.fenrenix.m6go.ui.adapter.SticketAdapter;
import com.fenrenix.m6go.ui.camera.TagInfo;
import com.fenrenix.m6go.ui.listener.ItemRecycleDividerView;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MergeBottomLayout extends LinearLayout implements View.OnClickListener {

    private RelativeLayout bottomLayoutParent, backLayout;
    private LinearLayout addGoodsLayout;
    /**
     * The four panels below all live in bottomLayoutParent, and every case of switchState that
     * changes panels leaves exactly one of them VISIBLE.
     */
    private View goodsSelectView;
    private View showGoodsView;
    private View sticketsView;
    private View filtersView;
    private Button goodsButton, sticketButton, filterButton;
    private ImageView roundRectImage;

    private SimpleDraweeView goodsImage;
    private RightTopViewLayout rightTopView;
    private TextView finishedText, themeTextView, decodeTextView;
    private RecyclerView sticketRecycler;
    private RecyclerView filterRecycler;

    private SticketAdapter sticketAdapter;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Guide popups, one per tab; onClick sets each to null after dismissing it, so every isShowing
     * call is preceded by a null check.
     */
    private GuidePopupWindow filterPopupWindow, stickPopupWindow, goodsPopupWindow;

    /**
     * State codes; 12 and 13 are sub-states of the sticker tab that differ only in which sticker
     * list is loaded and which sub-tab label is highlighted.
     */
    private final int STATE_SELECT_GOODS = 10;
    private final int STATE_SHOW_GOODS = 11;
    private final int STATE_THEME_STICKETS = 12;
    private final int STATE_DECORATE_STICKETS = 13;
    private final int STATE_FILTERS = 14;

    /**
     * Starts at STATE_SELECT_GOODS, which initView applies at the end of construction.
     */
    private int state = STATE_SELECT_GOODS;
    /**
     * URL of the chosen goods image; it is null before any selection and emptied on removal, and
     * onClick treats both cases as no goods through TextUtils.isEmpty.
     */
    private String imageUrl;

    /**
     * Reused map for analytics events; each handler clears it before putting its single key, so no
     * entry from an earlier event is sent again.
     */
    private HashMap<String, String> eventParams = new HashMap<String, String>();

    public MergeBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public void setGoodsPopupWindow(GuidePopupWindow popupWindow) {
        goodsPopupWindow = popupWindow;
    }

    public void setFilterPopupWindow(GuidePopupWindow popupWindow) {
        filterPopupWindow = popupWindow;
    }

    public void setStickPopupWindow(GuidePopupWindow popupWindow) {
        stickPopupWindow = popupWindow;
    }

    public GuidePopupWindow getFilterPopupWindow() {
        return filterPopupWindow;
    }

    public GuidePopupWindow getStickPopupWindow() {
        return stickPopupWindow;
    }

    public GuidePopupWindow getGoodsPopupWindow() {
        return goodsPopupWindow;
    }

    public MergeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Order matters here: the main layout must be inflated before the findViewById calls, the
     * listeners need the found views, and initSubViews must run before switchState because
     * switchState touches the panel views and the sticker adapter.
     */
    private void initView(Context context) {
        this.context = context;
        // Saving is enabled so that onSaveInstanceState and onRestoreInstanceState below are
        // called; the framework also needs this view to have an id for them to run.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);

        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.activity_merge_picture_bottom_layout, this, true);
        bottomLayoutParent = (RelativeLayout) findViewById(R.id.bottom_layout_view_parent);
        goodsButton = (Button) findViewById(R.id.button_select_goods);
        sticketButton = (Button) findViewById(R.id.button_select_stickets);
        filterButton = (Button) findViewById(R.id.button_select_filters);
        backLayout = (RelativeLayout) findViewById(R.id.text_back);
        finishedText = (TextView) findViewById(R.id.text_finished);
        goodsButton.setOnClickListener(this);
        sticketButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        finishedText.setOnClickListener(this);
        initSubViews();
        switchState(state);
    }

    private void initSubViews() {
        // Each panel is inflated with attachToRoot false and added to bottomLayoutParent by hand;
        // the findViewById calls after it search this whole view, so they find the panel's
        // children only after addView.
        goodsSelectView = inflater.inflate(R.layout.activity_merge_picture_item_select_goods, this, false);
        bottomLayoutParent.addView(goodsSelectView);
        addGoodsLayout = (LinearLayout) findViewById(R.id.relative_add_goods);
        roundRectImage = (ImageView) findViewById(R.id.image_round_rect);
        // The goods guide appears 500 ms later, and only if the goods picker is still on screen,
        // so switching tabs or loading goods within that delay suppresses it; its offsets are
        // scaled by screen width.
        addGoodsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goodsSelectView.isShown()) {
                    goodsPopupWindow = new GuidePopupWindow(context);
                    goodsPopupWindow.showGuide(Gravity.START, "goodsPopupWindow",
                            "添加要分享的商品", addGoodsLayout,
                            ViewScaler.scaleValue(225 * M6go.screenWidthScale), -ViewScaler.scaleValue(77 * M6go.screenWidthScale), 5000);
                }
            }
        }, 500);

        showGoodsView = inflater.inflate(R.layout.activity_merge_picture_item_show_goods, this, false);
        bottomLayoutParent.addView(showGoodsView);
        rightTopView = (RightTopViewLayout) findViewById(R.id.around_relative);
        goodsImage = (SimpleDraweeView) findViewById(R.id.image_goods_merge);

        sticketsView = inflater.inflate(R.layout.activity_merge_picture_item_select_stickets, this, false);
        bottomLayoutParent.addView(sticketsView);
        themeTextView = (TextView) findViewById(R.id.text_select_theme);
        decodeTextView = (TextView) findViewById(R.id.text_select_decode);
        sticketRecycler = (RecyclerView) findViewById(R.id.recycle_view_sticket);

        filtersView = inflater.inflate(R.layout.activity_merge_picture_item_select_filters, this, false);
        bottomLayoutParent.addView(filtersView);
        filterRecycler = (RecyclerView) findViewById(R.id.recycle_view_filter);
        // initListeners uses every panel view found above, so it runs last.
        initListeners();
    }

    /**
     * Sets up the add-goods click, the remove-goods callback, the sticker list and the filter list.
     */
    public void initListeners() {
        addGoodsLayout.setOnClickListener(this);
        initRightTopListener();
        initStickets();
        initFilters();
    }

    /**
     * Unlike showGoods, the start offset is RELATIVE_TO_SELF, so deltaY counts panel heights
     * rather than pixels: deltaY = 1 starts the panel one full height below its place and slides
     * it up to 0 over 500 ms. A null url leaves the state and the image unchanged.
     */
    public void showGoodsImageWithAnimation(String url, int deltaY) {
        if (url != null) {
            imageUrl = url;
            switchState(STATE_SHOW_GOODS);
            goodsImage.setImageURI(Uri.parse(url));
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, deltaY,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            animation.setDuration(500);
            showGoodsView.startAnimation(animation);
        }
    }

    /**
     * Records the url, shows the goods panel and loads the image; a null url is ignored, so this
     * cannot clear a selection, which is done by the right-top callback instead.
     */
    public void setGoodsImage(String url) {
        if (url != null) {
            imageUrl = url;
            switchState(STATE_SHOW_GOODS);
            goodsImage.setImageURI(Uri.parse(url));
        }
    }

    /**
     * Same as setGoodsImage, with the panel sliding up from height px below its place over 500 ms.
     */
    public void showGoods(String url, int height) {
        if (url != null) {
            setGoodsImage(url);
            // Offsets here are absolute pixels: with height = 300 the panel starts 300 px lower
            // and slides to its laid-out position.
            TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
            animation.setDuration(500);
            showGoodsView.startAnimation(animation);
        }
    }

    /**
     * Tapping the corner control of the goods preview clears the selection. imageUrl is emptied so
     * the goods tab reopens the picker, then the activity is told to clear and refresh its goods.
     * Any exception there, including a failed cast, is printed and ignored, so the panel switch
     * already made stands.
     */
    private void initRightTopListener() {
        rightTopView.setOnChildViewClick(new RightTopViewLayout.RightTopClickListener() {
            @Override
            public void rightTopClick(View clickView) {
                imageUrl = "";
                switchState(STATE_SELECT_GOODS);
                try {
                    ((MergePictureActivity) context).clearSelectedGoods();
                    ((MergePictureActivity) context).updateGoodsState();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }


    /**
     * Horizontal sticker list spaced by ItemRecycleDividerView. It starts with the theme set to
     * match STATE_THEME_STICKETS, and the theme and decorate labels switch between the two sets
     * through onClick.
     */
    private void initStickets() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sticketRecycler.setLayoutManager(linearLayoutManager);
        ItemRecycleDividerView dividerView = new ItemRecycleDividerView(context, 12);
        sticketRecycler.addItemDecoration(dividerView);
        sticketAdapter = new SticketAdapter(context);
        sticketRecycler.setAdapter(sticketAdapter);
        sticketAdapter.setItems(getThemeStickets());
        themeTextView.setOnClickListener(this);
        decodeTextView.setOnClickListener(this);

        // Items are drawable ids. A tap logs the position to analytics, then decodes that resource
        // to a Bitmap and adds it to the activity's sticker view; if the view already holds three
        // or more stickers, a toast is shown instead.
        sticketAdapter.setListener(new OnItemDataClickListener<Integer>() {
            @Override
            public void onItemDataClick(View view, Integer data, int position) {
                eventParams.clear();
                eventParams.put("dianjitianzhi", "点击" + position + "贴纸");
                com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_publish_add_stickandfilter", eventParams);
                // The size check comes before decoding, so no bitmap is decoded once the limit is
                // reached.
                if (((MergePictureActivity) context).getStickerView().getBank().size() >= 3) {
                    ((MergePictureActivity) context).showToast("最多添加三个哟", 0);
                } else {
                    ((MergePictureActivity) context).getStickerView().addSticker(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), data));
                }
            }
        });
    }

    /**
     * One thumbnail of the photo at getFilePath is decoded once, bounded by 166 scaled px in both
     * directions, and handed to FilterAdapter with the fixed list from getLocalFilters. A tap logs
     * the filter name and asks the activity to apply that TagInfo.
     */
    private void initFilters() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(linearLayoutManager);
        ItemRecycleDividerView dividerView = new ItemRecycleDividerView(context, 12);
        filterRecycler.addItemDecoration(dividerView);
        Bitmap useBitmap = ImageUtil.decodeBitmapWithOrientationMax(((MergePictureActivity) context).getFilePath(),
                ViewScaler.scaleValue(166 * M6go.screenWidthScale),
                ViewScaler.scaleValue(166 * M6go.screenWidthScale));
        FilterAdapter filterAdapter = new FilterAdapter(context, getLocalFilters(), useBitmap);
        filterRecycler.setAdapter(filterAdapter);

        filterAdapter.setListener(new OnItemDataClickListener<TagInfo>() {
            @Override
            public void onItemDataClick(View view, TagInfo tagInfo, int position) {
                eventParams.clear();
                eventParams.put("dianjilvjing", "点击" + tagInfo.getName() + "滤镜");
                com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_publish_add_stickandfilter", eventParams);
                ((MergePictureActivity) context).applyFilter(tagInfo);
            }
        });
    }

    /**
     * Each case sets the tab colors (red for the active tab, light gray for the others) and shows
     * one panel. Unknown values fall to default and change nothing, including this.state.
     */
    public void switchState(int state) {
        switch (state) {
            case STATE_SELECT_GOODS:
                this.state = STATE_SELECT_GOODS;
                goodsButton.setTextColor(getResources().getColor(R.color.text_red));
                sticketButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                filterButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                goodsSelectView.setVisibility(VISIBLE);
                showGoodsView.setVisibility(GONE);
                sticketsView.setVisibility(GONE);
                filtersView.setVisibility(GONE);
                break;
            case STATE_SHOW_GOODS:
                this.state = STATE_SHOW_GOODS;
                goodsButton.setTextColor(getResources().getColor(R.color.text_red));
                sticketButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                filterButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                goodsSelectView.setVisibility(GONE);
                showGoodsView.setVisibility(VISIBLE);
                sticketsView.setVisibility(GONE);
                filtersView.setVisibility(GONE);
                break;
            // Entering the sticker tab always resets to the theme sub-tab and reloads the theme
            // list, whatever sub-tab was active before.
            case STATE_THEME_STICKETS:
                this.state = STATE_THEME_STICKETS;
                goodsButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                sticketButton.setTextColor(getResources().getColor(R.color.text_red));
                filterButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                goodsSelectView.setVisibility(GONE);
                showGoodsView.setVisibility(GONE);
                sticketsView.setVisibility(VISIBLE);
                filtersView.setVisibility(GONE);
                themeTextView.setTextColor(getResources().getColor(R.color.text_light_black));
                themeTextView.setBackgroundResource(R.drawable.item_sticket_select);
                decodeTextView.setTextColor(getResources().getColor(R.color.text_black));
                decodeTextView.setBackgroundResource(R.drawable.item_sticket_normal);
                sticketAdapter.setItems(getThemeStickets());
                break;
            // Only the sub-tab labels and the list change here; tab colors and panel visibility
            // are left as they are, so this case relies on the sticker panel already showing,
            // which onRestoreInstanceState arranges first.
            case STATE_DECORATE_STICKETS:
                this.state = STATE_DECORATE_STICKETS;
                themeTextView.setTextColor(getResources().getColor(R.color.text_black));
                themeTextView.setBackgroundResource(R.drawable.item_sticket_normal);
                decodeTextView.setTextColor(getResources().getColor(R.color.text_light_black));
                decodeTextView.setBackgroundResource(R.drawable.item_sticket_select);
                sticketAdapter.setItems(getDecorateStickets());
                break;
            case STATE_FILTERS:
                this.state = STATE_FILTERS;
                goodsButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                sticketButton.setTextColor(getResources().getColor(R.color.text_light_gray));
                filterButton.setTextColor(getResources().getColor(R.color.text_red));
                goodsSelectView.setVisibility(GONE);
                showGoodsView.setVisibility(GONE);
                sticketsView.setVisibility(GONE);
                filtersView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new list, so setItems gets a fresh list every time the sub-tab changes;
     * it holds ten theme ids.
     */
    private List<Integer> getThemeStickets() {
        List<Integer> resourceList = new ArrayList<>();
        resourceList.add(R.drawable.sticker1);
        resourceList.add(R.drawable.sticker2);
        resourceList.add(R.drawable.sticker3);
        resourceList.add(R.drawable.sticker4);
        resourceList.add(R.drawable.sticker5);
        resourceList.add(R.drawable.sticker6);
        resourceList.add(R.drawable.sticker7);
        resourceList.add(R.drawable.sticker8);
        resourceList.add(R.drawable.sticker9);
        resourceList.add(R.drawable.sticker10);
        return resourceList;
    }

    /**
     * Twelve decorate ids, in a new list per call.
     */
    private List<Integer> getDecorateStickets() {
        List<Integer> resourceList = new ArrayList<>();
        resourceList.add(R.drawable.decorate_sticker1);
        resourceList.add(R.drawable.decorate_sticker2);
        resourceList.add(R.drawable.decorate_sticker3);
        resourceList.add(R.drawable.decorate_sticker4);
        resourceList.add(R.drawable.decorate_sticker5);
        resourceList.add(R.drawable.decorate_sticker6);
        resourceList.add(R.drawable.decorate_sticker7);
        resourceList.add(R.drawable.decorate_sticker8);
        resourceList.add(R.drawable.decorate_sticker9);
        resourceList.add(R.drawable.decorate_sticker10);
        resourceList.add(R.drawable.decorate_sticker11);
        resourceList.add(R.drawable.decorate_sticker12);
        return resourceList;
    }

    /**
     * Fifteen filters; the second TagInfo argument runs from 0 to 14 in list order, so it equals
     * each entry's position, and the third argument is 0 for all of them.
     */
    public List<TagInfo> getLocalFilters() {
        List<TagInfo> tags = new ArrayList<>();
        tags.add(new TagInfo("原始", 0, 0));
        tags.add(new TagInfo("暧昧", 1, 0));
        tags.add(new TagInfo("淡蓝", 2, 0));
        tags.add(new TagInfo("蛋黄", 3, 0));
        tags.add(new TagInfo("复古", 4, 0));
        tags.add(new TagInfo("高冷", 5, 0));
        tags.add(new TagInfo("怀旧", 6, 0));
        tags.add(new TagInfo("胶片", 7, 0));
        tags.add(new TagInfo("可爱", 8, 0));
        tags.add(new TagInfo("落寞", 9, 0));
        tags.add(new TagInfo("加强", 10, 0));
        tags.add(new TagInfo("暖心", 11, 0));
        tags.add(new TagInfo("清新", 12, 0));
        tags.add(new TagInfo("日系", 13, 0));
        tags.add(new TagInfo("温暖", 14, 0));
        return tags;
    }

    @Override
    public void onClick(View view) {
        // This call and onClickEventExit at the end bracket the handler; no case returns early, so
        // the exit call follows every id unless a call in between throws.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Goods tab: closes the other tabs' guides, then picks the picker panel or the preview
            // panel from imageUrl; switchState is skipped if that panel is already current.
            case R.id.button_select_goods:
                if (stickPopupWindow != null && stickPopupWindow.isShowing()) {
                    stickPopupWindow.dismiss();
                    stickPopupWindow = null;
                }
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                    filterPopupWindow = null;
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    if (state != STATE_SELECT_GOODS) {
                        switchState(STATE_SELECT_GOODS);
                    }
                } else {
                    if (state != STATE_SHOW_GOODS) {
                        switchState(STATE_SHOW_GOODS);
                    }
                }
                break;

            case R.id.button_select_stickets:
                if (goodsPopupWindow != null && goodsPopupWindow.isShowing()) {
                    goodsPopupWindow.dismiss();
                    goodsPopupWindow = null;
                }
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                    filterPopupWindow = null;
                }
                // The guide is scheduled before switchState, and its runnable checks isShown 500
                // ms later, so leaving the sticker tab in between cancels it. Tapping the tab
                // while in STATE_THEME_STICKETS does nothing, but from STATE_DECORATE_STICKETS it
                // resets to the theme set and schedules the guide again.
                if (state != STATE_THEME_STICKETS) {
                    sticketsView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!sticketsView.isShown()) return;
                            stickPopupWindow = new GuidePopupWindow(context);
                            stickPopupWindow.showGuide(Gravity.TOP, "sticketsView",
                                    "添加萌萌的贴纸", sticketsView,
                                    ViewScaler.scaleValue(50 * M6go.screenWidthScale), -ViewScaler.scaleValue(40 * M6go.screenWidthScale), 5000);
                        }
                    }, 500);
                    switchState(STATE_THEME_STICKETS);
                }
                break;
            case R.id.button_select_filters:
                if (goodsPopupWindow != null && goodsPopupWindow.isShowing()) {
                    goodsPopupWindow.dismiss();
                    goodsPopupWindow = null;
                }
                if (stickPopupWindow != null && stickPopupWindow.isShowing()) {
                    stickPopupWindow.dismiss();
                    stickPopupWindow = null;
                }
                // Same pattern as the sticker tab: the other guides are closed, and the filter
                // guide is shown only if the filter panel is still visible after 500 ms.
                if (state != STATE_FILTERS) {
                    filtersView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!filtersView.isShown()) return;
                            filterPopupWindow = new GuidePopupWindow(context);
                            filterPopupWindow.showGuide(Gravity.TOP, "filterView",
                                    "添加美美的滤镜", filtersView,
                                    ViewScaler.scaleValue(45 * M6go.screenWidthScale), ViewScaler.scaleValue(5 * M6go.screenWidthScale), 5000);
                        }
                    }, 500);
                    switchState(STATE_FILTERS);
                }
                break;
            // finishMerge is called only when LogUtils.isRapidCall() returns false, so a tap it
            // flags does nothing.
            case R.id.text_finished:
                if (!LogUtils.isRapidCall())
                    ((MergePictureActivity) context).finishMerge();
                break;
            // Back logs an analytics event and then finishes the activity, with no rapid-call
            // check.
            case R.id.text_back:
                eventParams.clear();
                eventParams.put("dianjifanhui", "点击返回按钮");
                com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_publish_add_stickandfilter", eventParams);
                ((MergePictureActivity) context).finish();
                break;
            case R.id.relative_add_goods:
                if (!LogUtils.isRapidCall()) {
                    eventParams.clear();
                    eventParams.put("dianjitianjia", "点击添加商品");
                    com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_publish_add_stickandfilter", eventParams);
                    ((MergePictureActivity) context).openGoodsSelector();
                }
                break;
            // The two sub-tab labels switch only between the sticker states; each guard skips
            // reloading the list that is already shown.
            case R.id.text_select_theme:
                if (state != STATE_THEME_STICKETS) {
                    switchState(STATE_THEME_STICKETS);
                }
                break;
            case R.id.text_select_decode:
                if (state != STATE_DECORATE_STICKETS) {
                    switchState(STATE_DECORATE_STICKETS);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state and adds the current state code; nothing else of this view is
        // saved.
        final Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.selectedState = state;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the Parcelable having come from onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The direct assignment keeps the saved value even if it is one that switchState would
        // ignore.
        this.state = savedState.selectedState;
        // STATE_DECORATE_STICKETS sets neither tab colors nor panel visibility, so the theme state
        // is applied first to show the sticker panel and color its tab: a saved 13 runs
        // switchState(12) and then switchState(13).
        if (savedState.selectedState == STATE_DECORATE_STICKETS) switchState(STATE_THEME_STICKETS);
        switchState(savedState.selectedState);
    }

    /**
     * Parcelable holder for the state code. The int is written after the superclass data and read
     * back in the same order, and the two methods must keep that order.
     */
    static class SavedState extends BaseSavedState {
        int selectedState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Parcelable requires this creator to rebuild SavedState objects and arrays from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            selectedState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedState);
        }
    }
}
