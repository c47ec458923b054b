/*
 * Hosts two swipeable pages under a pair of tab buttons: a category page at index 0 and a brand
 * page at index 1. Tapping a tab and swiping the pager both apply the same text colors and
 * indicator visibility, so either route leaves the tabs matching the shown page. Each resume
 * requests the default search keyword, and a tap on the search hint passes defaultKeyword and
 * searchUrl to the search screen. Layouts are scaled to the screen width before being attached,
 * and back presses go to the hosting parent activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.fragment.BrandFragment;
import com.fenrenix.m6go.ui.fragment.TypeFragment;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 新的商品分类界面
 */

public class TypeNewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private String TAG = TypeNewActivity.class.getSimpleName();
    private Button typeTab, brandTab;
    private TextView typeIndicator, brandIndicator;
    TextView searchHint;
    private ImageView scanButton;
    private LayoutInflater inflater;
    ViewPager viewPager;
    /**
     * The list order fixes the page indices. The category fragment is page 0 and the brand
     * fragment page 1, matching setCurrentItem in onClick and the test in onPageSelected.
     */
    ArrayList<Fragment> fragments;
    // 默认的搜索关键字
    String defaultKeyword;
    /**
     * Both fields start as null and are sent as extras unchanged, so the search screen can receive
     * null if the hint is tapped before they are filled.
     */
    String searchUrl;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // The layout is inflated here instead of being passed by ID so that it goes through the
        // overridden setContentView(View), the only overload that scales.
        setContentView(inflater.inflate(R.layout.activity_type_new, null));
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the keyword is fetched again each
        // time the screen comes back.
        loadDefaultKeyword();
    }

    @Override
    public void setContentView(View view) {
        // Scaling happens before the view is attached, so every child is sized by the width ratio
        // from its first layout.
        ViewScaleUtil.scaleView(view, M6go.screenWidthScale);
        super.setContentView(view);
    }

    public void initViews() {
        searchHint = (TextView) findViewById(R.id.txt_search_hint);
        scanButton = (ImageView) findViewById(R.id.img_scanner);
        typeTab = (Button) findViewById(R.id.btn_tab_type);
        brandTab = (Button) findViewById(R.id.btn_tab_brand);
        typeIndicator = (TextView) findViewById(R.id.txt_type_indicator);
        brandIndicator = (TextView) findViewById(R.id.txt_brand_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        initFragments();
        viewPager.setOnPageChangeListener(this);
    }

    public void initListeners() {
        searchHint.setOnClickListener(this);
        typeTab.setOnClickListener(this);
        brandTab.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    private void initFragments() {
        TypeFragment typeFragment = new TypeFragment();
        BrandFragment brandFragment = new BrandFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(typeFragment);
        fragments.add(brandFragment);
        viewPager.setAdapter(new TypePagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // post queues the runnable on the UI thread, so it runs after onCreate has returned rather
        // than immediately.
        viewPager.post(new TypePagerPostRunnable(this));
    }

    /**
     * 从服务器加载默认的搜索关键字
     */
    private void loadDefaultKeyword() {
        OkHttpExecutor.query("/SystemV2/GetDefaultSearchKeyWord.do", false, new DefaultSearchKeyCallback(this));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.txt_search_hint: {
                MobclickAgent.onEvent(this, "SearchEnter");
                Intent intent = new Intent(this, AutoSearchActivity.class);
                intent.putExtra("DEFAULT_SEARCH_KEY", defaultKeyword);
                intent.putExtra("SEARCH_URL", searchUrl);
                startActivity(intent);
                break;
            }
            case R.id.img_scanner:// 扫一扫
                MobclickAgent.onEvent(this, "fenlei_sousuosaoyisao_dianji");
                startActivity(new Intent(this, ScanningCodeActivity.class));
                break;
            case R.id.btn_tab_type:
                typeTab.setTextColor(Color.parseColor("#fd1a29"));
                brandTab.setTextColor(Color.parseColor("#525252"));
                typeIndicator.setVisibility(View.VISIBLE);
                brandIndicator.setVisibility(View.INVISIBLE);
                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // styling is also applied here for a tap on the tab already shown.
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_tab_brand:
                typeTab.setTextColor(Color.parseColor("#525252"));
                brandTab.setTextColor(Color.parseColor("#fd1a29"));
                typeIndicator.setVisibility(View.INVISIBLE);
                brandIndicator.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Any position other than 0 is styled as the brand tab.
        if (position == 0) {
            typeTab.setTextColor(Color.parseColor("#fd1a29"));
            brandTab.setTextColor(Color.parseColor("#525252"));
            typeIndicator.setVisibility(View.VISIBLE);
            brandIndicator.setVisibility(View.INVISIBLE);
        } else {
            typeTab.setTextColor(Color.parseColor("#525252"));
            brandTab.setTextColor(Color.parseColor("#fd1a29"));
            typeIndicator.setVisibility(View.INVISIBLE);
            brandIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back键交给父Activity处理，本界面始终消费按键事件
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The parent's return value is ignored, and keys other than back get no handling at
            // all.
            getParent().onKeyDown(keyCode, event);
        }
        return true;
    }
}
