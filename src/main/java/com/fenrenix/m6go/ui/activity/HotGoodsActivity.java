/*
 * Shows up to four tabbed goods lists in a ViewPager. onCreate reads the caller's activity id,
 * name and list position from the intent extras, binds four fixed tab slots, then sends an
 * asynchronous request for the type list. initFragments reads types, so it must run only after
 * that list has been filled; it builds one HotGoodsFragment per type and opens the tab whose name
 * equals activityName. Tab clicks move the pager, page selection restyles the tabs, and the retry
 * view sends the request again.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HotRecommGoods;
import com.fenrenix.m6go.entity.HotRecommType;
import com.fenrenix.m6go.ui.fragment.HotGoodsFragment;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

public class HotGoodsActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private String tag = HotGoodsActivity.class.getSimpleName();
    ViewPager viewPager;
    ArrayList<HotGoodsFragment> fragments;
    private LayoutInflater inflater;
    private Button backButton;
    TextView retryView;
    ProgressBar loadingBar;
    /**
     * These three lists are parallel and indexed by tab slot 0 to 3; initViews fills them in the
     * order of the id arrays below.
     */
    private ArrayList<RelativeLayout> tabLayouts = new ArrayList<RelativeLayout>();
    private ArrayList<TextView> tabTitles = new ArrayList<TextView>();
    private ArrayList<TextView> tabIndicators = new ArrayList<TextView>();
    /**
     * The three id arrays must keep the same four-entry order, because initViews pairs them by
     * index.
     */
    private int[] tabLayoutIds = { R.id.tab_layout_1, R.id.tab_layout_2, R.id.tab_layout_3, R.id.tab_layout_4 };
    private int[] tabTitleIds = { R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3, R.id.tab_title_4 };
    private int[] tabIndicatorIds = { R.id.tab_indicator_1, R.id.tab_indicator_2, R.id.tab_indicator_3,
            R.id.tab_indicator_4 };
    ArrayList<HotRecommType> types = new ArrayList<HotRecommType>();
    ArrayList<HotRecommGoods> goods = new ArrayList<HotRecommGoods>();
    private int activityId;
    private String activityName;
    /**
     * Passed on only to the fragment whose type name equals activityName; every other fragment
     * gets 0.
     */
    private int position;
    /**
     * Paging values sent with the request; pageStart is never changed here, so a retry asks for
     * the same first page of ten rows.
     */
    private int pageStart = 0;
    private final int pageRows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_hot_goods, null);
        setContentView(contentView);
        // getExtras() must return a bundle, so this activity has to be started with these extras.
        activityId = getIntent().getExtras().getInt("activityId");
        activityName = getIntent().getExtras().getString("activityName");
        position = getIntent().getExtras().getInt("position");
        LogUtil.log(tag, activityId + ":" + activityName);
        initViews();
        requestGoodsTypes();

    }

    /**
     * onCreate inflates the layout itself and passes it here, so the whole view tree is scaled by
     * the screen width factor before it is attached.
     */
    @Override
    public void setContentView(View view) {

        ViewScaleUtil.scaleView(view, M6go.screenWidthScale);
        super.setContentView(view);

    }

    public void initViews() {

        backButton = (Button)findViewById(R.id.navigation_bar_back);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        loadingBar = (ProgressBar)findViewById(R.id.request_loading_bar);
        retryView = (TextView)findViewById(R.id.request_error_retry);
        // All four slots are bound whatever number of types arrives later; initFragments makes
        // visible only the slots it fills.
        for (int i = 0; i < 4; i++) {
            RelativeLayout layout = (RelativeLayout)findViewById(tabLayoutIds[i]);
            layout.setOnClickListener(this);
            tabLayouts.add(layout);
            TextView title = (TextView)findViewById(tabTitleIds[i]);
            tabTitles.add(title);
            TextView indicator = (TextView)findViewById(tabIndicatorIds[i]);
            tabIndicators.add(indicator);
        }
        backButton.setOnClickListener(this);
        retryView.setOnClickListener(this);

    }

    private void requestGoodsTypes() {

        JsonObject params = new JsonObject();
        params.addProperty("activityType", activityId);
        params.addProperty("rows", pageRows);
        params.addProperty("start", pageStart);
        // The call runs asynchronously with a callback holding this activity; the retry click
        // reaches this same method.
        OkHttpExecutor.query("/SystemV2/GetRecomNewPutList.do", true, params, new GoodsListCallback(this));

    }

    public void initFragments() {

        fragments = new ArrayList<HotGoodsFragment>();
        // Capped at four because there are only four tab slots. For example, 6 types give 4 tabs
        // and 4 pages, while 2 types make slots 0 and 1 visible and leave slots 2 and 3 as the
        // layout set them.
        int size = types.size() > 4 ? 4 : types.size();
        for (int i = 0; i < size; i++) {
            int typeId = types.get(i).activityId;
            String typeName = types.get(i).activityIdName;
            tabLayouts.get(i).setVisibility(View.VISIBLE);
            tabTitles.get(i).setText(typeName);
            HotGoodsFragment fragment = new HotGoodsFragment();
            Bundle data = new Bundle();
            data.putInt("activityId", typeId);
            data.putString("activityName", typeName);
            // activityName is compared by equals, so the intent must carry a non-null name.
            if (activityName.equals(types.get(i).activityIdName)) {
                data.putInt("position", position);
            } else {
                data.putInt("position", 0);
            }
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new HotGoodsPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // The limit equals the page count, so the pager keeps every fragment alive instead of
        // recreating it on swipe.
        viewPager.setOffscreenPageLimit(size);
        // A posted runnable runs later on the UI thread, after this method and the setCurrentItem
        // loop below have finished.
        viewPager.post(new PagerInitRunnable(this));
        // The first tab whose name matches is opened; if none matches, the pager stays on page 0.
        for (int i = 0; i < size; i++) {
            if (activityName.equals(types.get(i).activityIdName)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int pageState) {
    }

    @Override
    public void onPageScrolled(int currentPage, float currentScroll, int currentScrollPx) {
    }

    @Override
    public void onPageSelected(int currentPageIndex) {

        // All four slots are restyled, including unused ones. For example, selecting page 2 turns
        // slot 2 red with its indicator shown, while slots 0, 1 and 3 turn grey with their
        // indicators gone.
        for (int i = 0; i < 4; i++) {
            if (i == currentPageIndex) {
                tabTitles.get(i).setTextColor(Color.parseColor("#fd1a29"));
                tabIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTitles.get(i).setTextColor(Color.parseColor("#525252"));
                tabIndicators.get(i).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.navigation_bar_back:
            finish();
            break;
        case R.id.tab_layout_1:
            viewPager.setCurrentItem(0);
            break;
        case R.id.tab_layout_2:
            viewPager.setCurrentItem(1);
            break;
        case R.id.tab_layout_3:
            viewPager.setCurrentItem(2);
            break;
        case R.id.tab_layout_4:
            viewPager.setCurrentItem(3);
            break;
        case R.id.request_error_retry:
            // The loading bar is shown again before the request is re-sent.
            loadingBar.setVisibility(View.VISIBLE);
            requestGoodsTypes();
            break;
        default:
            break;
        }

    }

}
