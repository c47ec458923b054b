/*
 * Shows one brand's page. onCreate reads the brand id from the launching Intent, finds the header
 * and tab views, and sends a brand detail request to the community server. refreshHeader copies
 * the brand fields into the name, slogan, logo and description views and sets the follow button
 * text. Tapping the follow button opens login when no user id is stored; otherwise it sends a
 * follow or unfollow request for the opposite of the current state. setupViews puts a goods
 * fragment and a moments fragment, both given the brand id, into a ViewPager linked to the
 * TabLayout.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.fragment.M6BrandGoodsFragment;
import com.fenrenix.m6go.ui.fragment.M6BrandMomentsFragment;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌介绍首页
 */
public class M6BrandActivity extends BaseActivity {
    // 品牌详情在 onCreate 里请求（onResume 之前），要带上已登录用户才有关注状态
    private String userId = PreferencesUtil.getPreferences("userid", ""), authToken = PreferencesUtil.getPreferences("auth", "");
    Context context;
    /**
     * Set from the "brandId" Intent extra; -1 means the extra was missing, and the screen then
     * closes.
     */
    private int brandId;
    private ImageView backButton;
    private TextView titleText;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ImageView logoImage;
    private TextView brandNameText;
    private TextView brandSloganText;
    Button attentionButton;
    private TextView brandInfoText;
    private ViewPager viewPager;
    private BrandPagerAdapter pagerAdapter;
    String[] tabTitles = new String[]{"商品","麦圈"};
    private M6BrandGoodsFragment goodsFragment;
    private M6BrandMomentsFragment momentsFragment;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * These brand fields stay empty strings until they are assigned; refreshHeader shows whatever
     * they hold when it is called.
     */
    String brandName = "";
    String brandSlogan = "";
    String logoUrl = "";
    String brandInfo = "";
    /**
     * 0 shows "关注"; any other value shows "已关注", and tapping the button toggles the value (see
     * onClick).
     */
    int attentionStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m6_brand);

        context = this;

        // Must run before initView, because loadBrandDetail sends brandId in its request.
        readBrandId(getIntent());
        // finish() in readBrandId only schedules the close, so this return keeps the views from
        // being looked up and stops a request from going out with brandId -1.
        if (-1 == brandId) {
            return;
        }

        initHeader();
        initView();
    }

    private void readBrandId(Intent intent) {
        brandId = intent.getIntExtra("brandId", -1);
        if (-1 == brandId) {
            showToast("品牌不存在!", 0);
            finish();
        }
    }

    @Override
    public void initHeader() {
        backButton = (ImageView) findViewById(R.id.m6_brand_back_button);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.m6_brand_title_text);
    }

    @Override
    public void initView() {
        appBarLayout = (AppBarLayout) findViewById(R.id.m6_brand_appbar_layout);
        tabLayout = (TabLayout) findViewById(R.id.m6_brand_tablayout);
        logoImage = (ImageView) findViewById(R.id.m6_brand_logo_image);
        brandNameText = (TextView) findViewById(R.id.m6_brand_name_text);
        brandSloganText = (TextView) findViewById(R.id.m6_brand_slogan_text);
        attentionButton = (Button) findViewById(R.id.m6_brand_attention_button);
        attentionButton.setOnClickListener(this);
        brandInfoText = (TextView) findViewById(R.id.m6_brand_info_text);
        viewPager = (ViewPager) findViewById(R.id.m6_brand_viewpager);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        // Sent last, after every view is found and its listeners are attached.
        loadBrandDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because the field initializers read the preferences only once.
        // After the user logs in elsewhere and returns, userId is no longer empty, so the follow
        // button sends a request instead of opening login again.
        authToken = PreferencesUtil.getPreferences("auth","");
        userId = PreferencesUtil.getPreferences("userid","");
    }

    private void loadBrandDetail() {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("auth", authToken);
        jObj.addProperty("userId", userId);
        jObj.addProperty("brandId", brandId);

        OkHttpExecutor.queryCommunity("/article/BrandDetail", true, jObj, new BrandDetailCallback(this));
    }

    /**
     * 刷新品牌详情
     * 包括品牌slogan、品牌简介、名称、logo
     */
    final void refreshHeader() {
        brandNameText.setText(brandName);
        brandSloganText.setText(brandSlogan);
        ImageLoader.getInstance().displayImage(logoUrl, logoImage, new LogoLoadListener(this));
        brandInfoText.setText(brandInfo);
        //刷新关注状态
        if (0 == attentionStatus) {
            attentionButton.setText("关注");
        } else {
            attentionButton.setText("已关注");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m6_brand_attention_button:
                if (TextUtils.isEmpty(userId)){
                    //前去登录
                    KeyboardUtil.startLogin(this);
                }else{
                    // actionType：0取消1添加
                    changeAttention((attentionStatus + 1) % 2);
                }
                break;
            case R.id.m6_brand_back_button:
                finish();
                break;
        }
    }

    /**
     * 添加/取消品牌关注
     * @param attentyion
     *  actionType：0取消1添加
     */
    private void changeAttention(int attentyion) {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("auth", authToken);
        jObj.addProperty("userId", userId);
        // The brand id is sent as objectId here, while the detail request sends it as brandId.
        jObj.addProperty("objectId", brandId);
        jObj.addProperty("actionType", attentyion);
        jObj.addProperty("type", 3);

        OkHttpExecutor.queryCommunity("/user/AttentionChange", true, jObj, new AttentionChangeCallback(this));
    }

    @Override
    public void setupViews() {
        goodsFragment = new M6BrandGoodsFragment();
        Bundle goodsBundle = new Bundle();
        goodsBundle.putInt("brandId", brandId);
        goodsFragment.setArguments(goodsBundle);

        momentsFragment = new M6BrandMomentsFragment();
        // Reuses the goods Bundle, so both fragments get the same brandId argument.
        momentsFragment.setArguments(goodsBundle);

        // Order sets the page index: goods is 0 and moments is 1, matching tabTitles and the
        // default page chosen below.
        fragments.add(goodsFragment);
        fragments.add(momentsFragment);

        pagerAdapter = new BrandPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        //默认初始显示商品
        viewPager.setCurrentItem(0);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
