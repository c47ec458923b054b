/*
 * Shows the sale categories as swipeable pages, with one tab and one SaleFragment per entry in
 * saleTypes. onCreate inflates and scales the layout, reads the isShowSoonSale flag, finds the
 * views, wires the panel listeners and finally queries the tag list. buildTagTabs must run before
 * buildFragments, because the soon-sale jump clicks a tab by index. Grid clicks, page swipes and
 * the jump all work by clicking the tagGroup child at the same index. So the saleTypes index, the
 * tab child, the fragment and the pager position must stay aligned.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Sale;
import com.fenrenix.m6go.entity.SaleTypes;
import com.fenrenix.m6go.ui.adapter.SaleTypeAdapter;
import com.fenrenix.m6go.ui.fragment.SaleFragment;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

public class SaleFragmentActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = SaleActivity.class.getSimpleName();

    /**
     * 加载副本进度
     */
    LinearLayout loadingLayout;
    /**
     * 加载进度
     */
    ProgressBar loadingProgress;
    /**
     * 加载文字
     */
    TextView loadingText;

    private LayoutInflater inflater;
    /**
     * 特卖分类面板
     */
    private LinearLayout panel;
    /**
     * 特卖分类列表
     */
    private GridView saleTypeGrid;
    /**
     * 栏目HorizontalScrollView控件
     */
    HorizontalScrollView tagScroll;
    /**
     * 过滤按钮
     */
    private ImageView toggleArrow;
    private LinearLayout toggleBar;
    /**
     * viewpager控件
     */
    ViewPager viewPager;
    /**
     * 分页的各页标签View（LinearLayout）
     */
    RadioGroup tagGroup;
    private LinearLayout tagContainer;
    /**
     * 下部滑条
     */
    LinearLayout indicator;
    /**
     * 特卖分类面板数据适配器
     */
    SaleTypeAdapter saleTypeAdapter;

    /**
     * Read from the intent extras; when true, buildFragments jumps to the tab named 即将开始.
     */
    private boolean showSoonSale;
    /**
     * 特卖分类物品
     */
    ArrayList<SaleTypes> saleTypes = new ArrayList<SaleTypes>();
    /**
     * 特卖物品
     */
    private ArrayList<Sale> saleList = new ArrayList<Sale>();
    /**
     * 特卖物品Cache
     */
    private ArrayList<Sale> cachedSaleList = new ArrayList<Sale>();

    float widthScale;
    /**
     * In onClick, true is the hidden state: the panel hides when the flipped value is true, so the
     * first click (true to false) shows it.
     */
    private boolean panelVisible = true;
    /**
     * 所有栏目的碎片列表
     */
    ArrayList<SaleFragment> fragments = new ArrayList<SaleFragment>();
    private View.OnClickListener tagClickListener = new TagTabClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // The layout is inflated without a parent and run through ViewScaleUtil with
        // M6go.screenWidthScale before it becomes the content view.
        View v = inflater.inflate(R.layout.activity_sale_fragment, null);
        ViewScaleUtil.scaleView(v, M6go.screenWidthScale);
        setContentView(v);

        //获取页参数
        Bundle bundle  =getIntent().getExtras();
        showSoonSale = bundle.getBoolean("isShowSoonSale");

        initView();
        initAdapter();
        // The tag request goes out last, after the views the tab and fragment builders rely on
        // (indicator, viewPager, the grid) have been found and wired.
        loadTags();

    }

    public void initView() {
        panel = (LinearLayout) findViewById(R.id.filter_container);
        panel.getBackground().setAlpha(240);
        saleTypeGrid = (GridView) findViewById(R.id.sale_type_grid);
        saleTypeGrid.setSelector(new ColorDrawable(0));
        toggleBar = (LinearLayout) findViewById(R.id.toggle_bar);
        toggleArrow = (ImageView) findViewById(R.id.toggle_arrow);

        indicator = (LinearLayout) findViewById(R.id.indicator);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingText = (TextView) findViewById(R.id.loading_text);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    public void initAdapter() {
        saleTypeAdapter = new SaleTypeAdapter(SaleFragmentActivity.this);
        saleTypeGrid.setAdapter(saleTypeAdapter);
        toggleArrow.setOnClickListener(this);
        toggleBar.setOnClickListener(this);
        toggleBar.getBackground().setAlpha(240);
        saleTypeGrid.setOnItemClickListener(this);
    }

    /**
     * 设置各控件的事件处理
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toggle_bar:
            case R.id.toggle_arrow:
                panelVisible = !panelVisible;
                if (panelVisible) {
                    Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.top_out);
                    panel.setAnimation(outAnim);
                    panel.setVisibility(View.GONE);
                    toggleArrow.setBackgroundResource(R.drawable.up_arrow);
                } else {
                    Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.top_in);
                    panel.setAnimation(inAnim);
                    panel.setVisibility(View.VISIBLE);
                    toggleArrow.setBackgroundResource(R.drawable.down_arrow);
                }
                break;
        }
    }

    /**
     * 加载标签数据
     */
    private void loadTags() {
        // Sends an empty JsonObject to the tag-list endpoint and hands this activity to
        // TagListCallback for the reply.
        OkHttpExecutor.query("/SystemV2/GetTeMaiTagList.do", true, new JsonObject(), new TagListCallback(this));
    }

    /**
     * 标签Tab从JSON构建
     */
    final void buildTagTabs() {
        // Expects saleTypes to be filled already; each call appends a new horizontal RadioGroup to
        // tagContainer.
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
        tagScroll = (HorizontalScrollView) findViewById(R.id.scroll);
        tagGroup = new RadioGroup(this);
        tagGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tagGroup.setOrientation(LinearLayout.HORIZONTAL);
        tagContainer.addView(tagGroup);

        for (int i = 0; i < saleTypes.size(); i++) {
            LinearLayout tabView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tag, tagGroup, false);
            ViewScaleUtil.scaleView(tabView, M6go.screenWidthScale);
            // Each tab's id is its index i, so it matches its child position in tagGroup and its
            // saleTypes entry.
            tabView.setId(i);
            tabView.setOnClickListener(tagClickListener);
            RadioButton tab = (RadioButton) tabView.findViewById(R.id.tab);
            tab.setTextColor(Color.parseColor("#979797"));
            tab.setText(saleTypes.get(i).TagName);
            tab.setTag(i);
            // Only the first tab starts checked and red. The indicator's width is the measured
            // text plus the left and right padding, with a height of 6; for example, text 48 wide
            // with 10 + 10 padding gives 68.
            if (i == 0) {
                tab.setChecked(true);
                tab.setTextColor(Color.parseColor("#fd1a29"));
                int w = (int) tab.getPaint().measureText(saleTypes.get(i).TagName);
                indicator.setLayoutParams(new LinearLayout.LayoutParams(w + tab.getPaddingLeft()
                        + tab.getPaddingRight(), 6));
            }
            tagGroup.addView(tabView);
        }
    }

    /**
     * 标签数据構築后，动态生成栏目碎片.适配器
     */
    final void buildFragments() {
        // One fragment per tag, each given its TagId; only the final one gets isLast true, so with
        // 3 tags the indices 0 and 1 get false and 2 gets true.
        for (int i = 0; i < saleTypes.size(); i++) {
            SaleFragment fragment = new SaleFragment();
            Bundle b = new Bundle();
            b.putInt("tagId", saleTypes.get(i).TagId);
            if (i == saleTypes.size() - 1) {
                b.putBoolean("isLast", true);
            } else {
                b.putBoolean("isLast", false);
            }
            fragment.setArguments(b);
            fragments.add(fragment);
        }

        // Setting the offscreen limit to the tag count keeps every page alive once it has been
        // created, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(saleTypes.size());
        setupViewPager();

        //如果为即将开始开，跳转到指定页
        if (showSoonSale) {
            for (int i = 0; i < saleTypes.size(); i++) {
                if (saleTypes.get(i).TagName.equals("即将开始")) {
                    ((LinearLayout) (tagGroup.getChildAt(i))).performClick();
                    break;
                }
            }
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(new SaleFragmentPagerAdapter(this, this.getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // View.post queues PageSetupRunnable on the UI thread, so it runs after the current setup
        // returns.
        viewPager.post(new PageSetupRunnable(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((LinearLayout) (tagGroup.getChildAt(position))).performClick();
        toggleBar.performClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * ViewPager监听相关
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is recorded for nextPage, and clicking the matching tab keeps the tab
        // highlight following swipes.
        currentPage = position;
        ((LinearLayout) (tagGroup.getChildAt(position))).performClick();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Starts at 0, matching the first page shown.
     */
    private int currentPage = 0;

    public void nextPage() {
        // Advances one page unless already on the last index; with 5 tags, position 2 moves to 3,
        // while position 4 stays.
        if (currentPage != saleTypes.size() - 1) {
            viewPager.setCurrentItem(currentPage + 1);
        }
    }
}
