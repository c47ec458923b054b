/*
 * Builds the home recommendation tab: a pull-to-refresh ListView whose header holds the carousel
 * and content modules and whose rows are paged sale entries. onActivityCreated wires the views and
 * listeners, then calls onRefresh, which resets the sale offset and fires two independent
 * requests, one for the home index and one for the first sale page. showHomeData, showSales,
 * trackSaleChanges and showRecommendNotice read the homeData and saleData fields, so those must be
 * set before any of them runs. When scrolling stops with the last row in view, the next page is
 * requested through loadMoreSales. A shared Handler delivers the delayed notice messages, and
 * preferences keep one-time and per-day notice state across launches.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.AdvertisingFigures;
import com.fenrenix.m6go.entity.Main.Msg;
import com.fenrenix.m6go.entity.Main.Sale;
import com.fenrenix.m6go.entity.Main.Sales;
import com.fenrenix.m6go.ui.activity.FastGoodsListActivity;
import com.fenrenix.m6go.ui.activity.FlashShopActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.M6HomeActivity;
import com.fenrenix.m6go.ui.activity.MobileEnjoyActivity;
import com.fenrenix.m6go.ui.activity.SaleFragmentActivity;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.fenrenix.m6go.ui.adapter.Adapter;
import com.fenrenix.m6go.ui.util.DateUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.CarouselView;
import com.fenrenix.m6go.ui.widget.MainAdvertiseModules;
import com.fenrenix.m6go.ui.widget.MainAllGoodsModules;
import com.fenrenix.m6go.ui.widget.MainGrabModules;
import com.fenrenix.m6go.ui.widget.MainHotClassfyModules;
import com.fenrenix.m6go.ui.widget.MainHotModules;
import com.fenrenix.m6go.ui.widget.MainNationPavilionModules;
import com.fenrenix.m6go.ui.widget.MainRecommend;
import com.fenrenix.m6go.ui.widget.MainRecommendModules;
import com.fenrenix.m6go.ui.widget.MainRollUpModules;
import com.fenrenix.m6go.ui.widget.MainTodayHalfModules;
import com.fenrenix.m6go.ui.widget.MainTopFuncrionModules;
import com.fenrenix.m6go.ui.widget.ProgressLogoView;
import com.fenrenix.m6go.ui.widget.CarouselListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecommendTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
    // 刷新控件
    SwipeRefreshLayout refreshLayout;
    // 父Activity
    M6HomeActivity homeActivity;
    // 更新提示的提示栏
    LinearLayout noticeLayout;
    // 根布局
    private View rootView;
    // 顶部轮播图
    private CarouselView carousel;
    /**
     * Header navigation module; it is shown only when the home response has at least one
     * navigation entry.
     */
    private MainRecommend recommendModule;
    private MainTodayHalfModules halfPriceModules;
    private MainNationPavilionModules nationalPavilionModules;
    private MainAdvertiseModules advertiseModules;
    // 滚动头条广告位
    private MainRollUpModules headLinesModules;
    // 抢购广告位
    private MainGrabModules hourBuyingModules;
    private MainHotClassfyModules hotClassifyModules;
    MainHotModules hotModules;
    MainAllGoodsModules allGoodsModules;
    // 专场进入按钮布局
    private LinearLayout saleEntryLayout;
    private Adapter adapter;
    // 返回顶部按钮
    private ImageView backToTopView;
    // 登录提示布局
    private View loginLayout;
    /**
     * True after onRefresh and false after loadMoreSales; it goes to adapter.setData with each
     * sale page.
     */
    private boolean isRefresh;
    Button retryButton;
    ProgressLogoView progressLogo;
    /**
     * Holds this fragment. Every delayed notice in this class is sent to it as message 1 after
     * 3000 ms, and it also runs PostShowRunnable.
     */
    Handler noticeHandler = new RecommendNoticeHandler(this);
    /**
     * Set true by loadMoreSales; while it stays true, onScrollStateChanged skips further load-more
     * requests.
     */
    boolean isLoadingMore;
    private TextView noticeText;
    MainTopFuncrionModules topFunctionModules;
    ListView listView;
    private View headerView;
    private View footerView;
    LinearLayout emptyLayout;
    LinearLayout footerMoreLayout;
    Button footerMoreButton;
    RelativeLayout specialSalesLayout;
    private RelativeLayout specialSalesTitleLayout;
    /**
     * Click and page listener for the carousel images, built with a reference to this fragment.
     */
    private CarouselListener carouselListener = new CarouselPageListener(
            this);
    /**
     * Replaced by the home response's list in showHomeData.
     */
    ArrayList<AdvertisingFigures> advertisingFigures = new ArrayList<>();
    // 首页数据实体类
    Msg homeData;
    // 专场信息实体类
    Sale saleData;
    // 轮播图片装载的集合
    private ArrayList<String> imageUrls = new ArrayList<>();
    int[] tabPositions;
    // 当前专场加载偏移数
    int saleOffset = 0;
    // 每页加载的专场信息数
    private int pageSize = 10;
    // 是否有更多专场
    boolean hasMoreSales = true;
    // 上一次的推荐首项商品id
    private int lastGoodsId = 0;
    // 是否有最新的数据
    boolean hasNewSales = false;
    // 上一次请求的专场id集合
    private ArrayList<Integer> previousSaleIds = new ArrayList<>();
    // 当前请求的专场id集合
    private ArrayList<Integer> currentSaleIds = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the most recent onPause.
     */
    private long pauseTime = 0;
    boolean isPendingLoad = false;
    boolean isPendingRefresh = false;
    MainRecommendModules recommendGoodsModules;
    private SimpleDraweeView specialSalesImage;
    private TextView specialSalesTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_tab, container, false);
        // 适配
        ViewScaleUtil.scale(rootView, M6go.screenWidthScale);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // homeActivity is assigned before initViews, which uses it to inflate the header and
        // footer and to build the adapter; it would still be null if initViews ran first.
        homeActivity = (M6HomeActivity) getActivity();
        // 提示用户现在专场的状态
        if (!PreferencesUtil.getPreferences(
                "isShowSaleStateNotice", false)) {
            // The flag is stored before the message is scheduled, so this one-time notice is
            // queued only on the first run that finds the flag false.
            PreferencesUtil.putPreferences("isShowSaleStateNotice",
                    true);
            // what = 1 with a 3000 ms delay, the same message used for every notice in this class.
            noticeHandler.sendEmptyMessageDelayed(1, 3000);
        }
        // 初始化相关
        initViews();
        bindListeners();
        // The first load goes through the same path as a pull-to-refresh, so the spinner shows and
        // the offset starts at 0.
        onRefresh();
    }

    // 初始化视图相关
    private void initViews() {
        emptyLayout = (LinearLayout) rootView
                .findViewById(R.id.fragment_recommend_empty_layout);
        retryButton = (Button) rootView.findViewById(R.id.empty_button_reload);
        progressLogo = (ProgressLogoView) rootView
                .findViewById(R.id.fragment_recommend_logo_view);
        listView = (ListView) rootView.findViewById(R.id.fragment_recommend_listview);
        // Header and footer are inflated without a parent and scaled by the same factor as the
        // root layout.
        headerView = View.inflate(homeActivity,
                R.layout.fragment_recommend_header, null);
        footerView = View.inflate(homeActivity, R.layout.fragment_recommend_footer,
                null);
        ViewScaleUtil.scale(headerView, M6go.screenWidthScale);
        ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
        footerMoreLayout = (LinearLayout) footerView
                .findViewById(R.id.fragment_recommend_footer_layout);
        footerMoreButton = (Button) footerView
                .findViewById(R.id.fragment_recommend_footer_button);
        // Both are added before setAdapter, because older Android versions only accept header
        // views before an adapter is set. The header becomes list position 0, which is why
        // position 1 is the first sale row.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        adapter = new Adapter(homeActivity);
        listView.setAdapter(adapter);
        backToTopView = (ImageView) rootView
                .findViewById(R.id.fragment_recommend_back_to_top_image_view);
        loginLayout = rootView.findViewById(R.id.login_notice);
        // Whether the login prompt shows depends only on a stored flag, defaulting to hidden.
        if (PreferencesUtil.getPreferences("isShowLoginLayout", false)) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.notice_layout);
        noticeText = (TextView) rootView.findViewById(R.id.notice_text_view);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.main_layout);
        carousel = (CarouselView) headerView.findViewById(R.id.carousel_view);
        advertiseModules = (MainAdvertiseModules) headerView
                .findViewById(R.id.fragment_recommend_advertise_modules);
        recommendModule = (MainRecommend) headerView
                .findViewById(R.id.fragment_recommend_advertise_module);
        headLinesModules = (MainRollUpModules) headerView
                .findViewById(R.id.fragment_recommend_rollup_module);
        hourBuyingModules = (MainGrabModules) headerView
                .findViewById(R.id.fragment_recommend_grab_module);
        hotClassifyModules = (MainHotClassfyModules) headerView
                .findViewById(R.id.fragment_recommend_likes_module);
        nationalPavilionModules = (MainNationPavilionModules) headerView
                .findViewById(R.id.fragment_recommend_pavilion);
        halfPriceModules = (MainTodayHalfModules) headerView
                .findViewById(R.id.fragment_recommend_today_half_price_module);
        allGoodsModules = (MainAllGoodsModules) headerView
                .findViewById(R.id.fragment_recommend_all_goods_module);
        topFunctionModules = (MainTopFuncrionModules) headerView
                .findViewById(R.id.fragment_recommend_top_function_modules);
        // These three fields are declared further down; Java lets a method assign fields declared
        // anywhere in the class.
        goodsLayout = (LinearLayout) headerView
                .findViewById(R.id.fragment_recommend_header_goods_layout);
        topImage = (SimpleDraweeView) headerView
                .findViewById(R.id.fragment_recommend_top_image_view);
        specialLayout = (LinearLayout) headerView
                .findViewById(R.id.fragment_recommend_special_layout);
        specialSalesLayout = (RelativeLayout) headerView
                .findViewById(R.id.fragment_recommend_special_sales_layout);
        specialSalesImage = (SimpleDraweeView) headerView
                .findViewById(R.id.fragment_recommend_special_sales_image);
        specialSalesTitleLayout = (RelativeLayout) headerView
                .findViewById(R.id.fragment_recommend_special_sales_title_layout);
        specialSalesTitle = (TextView) headerView
                .findViewById(R.id.fragment_recommend_special_sales_title);
        saleEntryLayout = (LinearLayout) headerView
                .findViewById(R.id.fragment_recommend_sale_entry_layout);
    }

    /**
     * Filled in initViews together with the other header views.
     */
    SimpleDraweeView topImage;
    LinearLayout goodsLayout;
    LinearLayout specialLayout;
    // 统计请求是否已发送
    private boolean isStatsSent = false;

    // 绑定Listener
    private void bindListeners() {
        emptyLayout.setVisibility(View.GONE);
        retryButton.setOnClickListener(this);
        listView.setOnScrollListener(this);
        footerMoreButton.setOnClickListener(this);
        backToTopView.setOnClickListener(this);
        saleEntryLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        // 220 out of 255 leaves the notice bar background about 86% opaque.
        noticeLayout.getBackground().setAlpha(220);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.ui_5_e42f2f,
                R.color.ui_5_4f8fd8);
        carousel.setHighLightPointer(R.drawable.pink_point);
        carousel.setmSwipeRefreshLayout(refreshLayout);
    }

    // 请求首页数据
    private void requestHomeData() {

        // Offline, the spinner stops and the empty layout with its retry button replaces the list;
        // retry calls onRefresh again.
        if (!NetWorkUtil.networkCanUse(homeActivity)) {
            refreshLayout.setRefreshing(false);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }

        // The user id is read fresh on each request, so a login between refreshes is picked up.
        String userId = PreferencesUtil.getPreferences("userid", "");

        JsonObject json = new JsonObject();
        json.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);

        // 请求首页数据
        OkHttpExecutor.query("/SystemV2/HomeIndex_235.do", true, json, new HomeIndexCallback(this));

    }

    // 请求更多专场信息
    private void requestSales() {

        JsonObject json = new JsonObject();
        // The page window is start = saleOffset and rows = 10. Right after a refresh it is start
        // 0; once a page has been shown, it becomes start 10.
        json.addProperty("start", saleOffset);
        json.addProperty("rows", pageSize);

        OkHttpExecutor.query("/SystemV2/HomeSales.do", true, json, new HomeSalesCallback(this));
    }

    // 显示首页数据
    final void showHomeData() {
        // 判断是否显示浮层
        if (homeData.homeFloatLayer != null
                && homeData.homeFloatLayer.floatLayerEnable == 1) {
            // Only a floatLayerEnable value of exactly 1 triggers this broadcast, which carries
            // the float layer object as an extra.
            Intent intent = new Intent("show_floatLayer");
            intent.putExtra("homeFloatLayer", homeData.homeFloatLayer);
            homeActivity.sendBroadcast(intent);
        }

        // 轮播图
        advertisingFigures = homeData.advertisingFigures;
        // The carousel is fed the same list that was just stored in advertisingFigures.
        showAdvertising(homeData.advertisingFigures);

        // 导航
        if (homeData.navigations != null && homeData.navigations.size() > 0) {
            // Each header module below follows the same pattern: it gets data and is shown when
            // its list is non-empty, and is hidden otherwise. A module shown after an earlier
            // refresh therefore disappears if the new response lacks its data.
            recommendModule.setData(homeData.navigations);
            recommendModule.setVisibility(View.VISIBLE);
        } else {
            recommendModule.setVisibility(View.GONE);
        }
        // 促销活动
        if (homeData.promotionalActivitys != null && homeData.promotionalActivitys.size() > 0) {
            advertiseModules.setData(homeData.promotionalActivitys);
            advertiseModules.setVisibility(View.VISIBLE);
        } else {
            advertiseModules.setVisibility(View.GONE);
        }

        // 滚动头条
        if (homeData.headLines != null && homeData.headLines.dataList.size() > 0) {
            headLinesModules.setData(homeData.headLines);
            headLinesModules.setVisibility(View.VISIBLE);
        } else {
            headLinesModules.setVisibility(View.GONE);
        }

        // 限时抢购
        if (homeData.hourBuying != null && homeData.hourBuying.buyingGoodsList != null && homeData.hourBuying.buyingGoodsList.size() > 0) {
            hourBuyingModules.setData(homeData.hourBuying);
            hourBuyingModules.setVisibility(View.VISIBLE);
        } else {
            hourBuyingModules.setVisibility(View.GONE);
        }

        // 推荐模块
        if (homeData.recommendModule != null && homeData.recommendModule.size() > 0) {
            hotClassifyModules.setData(homeData.recommendModule);
            hotClassifyModules.setVisibility(View.VISIBLE);
        } else {
            hotClassifyModules.setVisibility(View.GONE);
        }
        // 国家馆
        if (homeData.nationalPavilion != null && homeData.nationalPavilion.dataList.size() > 0) {
            nationalPavilionModules.setData(homeData.nationalPavilion, true);
            nationalPavilionModules.setVisibility(View.VISIBLE);
        } else {
            nationalPavilionModules.setVisibility(View.GONE);
        }
        // 半价
        if (homeData.halfPrice.dataList != null && homeData.halfPrice.dataList.size() > 0) {
            // The corner-picture flag is inverted: a response value of 0 passes 1, and any other
            // value passes 0.
            halfPriceModules.setData(homeData.halfPrice, homeData.isShowHalfPriceCornerPic == 0 ? 1 : 0, true);
            halfPriceModules.setVisibility(View.VISIBLE);
        } else {
            halfPriceModules.setVisibility(View.GONE);
        }
        // PostShowRunnable runs 500 ms later on the noticeHandler's thread, after the modules
        // above have received their data.
        noticeHandler.postDelayed(new PostShowRunnable(this), 500);

        // 专场标题
        if (homeData.specialSales != null && (!TextUtils.isEmpty(homeData.specialSales.titlePic) || !TextUtils.isEmpty(homeData.specialSales.title))) {
            // The section shows when either a title picture or a title text exists, and each part
            // hides on its own. For example, a picture with an empty title shows the image and
            // hides the title row.
            specialSalesLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(homeData.specialSales.titlePic)) {
                specialSalesImage.setVisibility(View.VISIBLE);
                specialSalesImage.setImageURI(Uri
                        .parse(homeData.specialSales.titlePic));
            } else {
                specialSalesImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(homeData.specialSales.title)) {
                specialSalesTitleLayout.setVisibility(View.VISIBLE);
                specialSalesTitle.setText(homeData.specialSales.title);
            } else {
                specialSalesTitleLayout.setVisibility(View.GONE);
            }
        } else {
            specialSalesLayout.setVisibility(View.GONE);
        }
    }

    // 显示更多专场信息
    final void showSales() {
        // A full page (10 or more entries) means more may follow, so the loading footer stays and
        // the button hides. A short page, such as 7 entries, sets hasMoreSales false and swaps in
        // the button that opens SaleFragmentActivity.
        if (saleData.sales.size() >= pageSize) {
            // 更多
            hasMoreSales = true;
            footerMoreLayout.setVisibility(View.VISIBLE);
            footerMoreButton.setVisibility(View.GONE);
        } else {
            // 到底了
            hasMoreSales = false;
            footerMoreLayout.setVisibility(View.GONE);
            footerMoreButton.setVisibility(View.VISIBLE);
        }
        // The offset moves by the page size even when the page came back short, so after the first
        // page it is 10 and after the second it is 20.
        saleOffset += pageSize;
        // Shown whenever a sale page arrives, even if showHomeData hid it for lacking a title.
        specialSalesLayout.setVisibility(View.VISIBLE);

        // The adapter receives the whole Sale object plus the refresh flag.
        adapter.setData(saleData, isRefresh);
    }

    // 记录本页专场id，首页专场id与上次不同时显示提示
    final void trackSaleChanges() {
        ArrayList<Sales> sales = saleData.sales;
        // currentSaleIds always holds exactly the ids of the page just received, in order.
        currentSaleIds.clear();
        for (int i = 0; i < sales.size(); i++) {
            currentSaleIds.add(Integer.valueOf(sales.get(i).saleId));
        }
        // With pageSize 10, saleOffset is still 10 or less only for the first page after a
        // refresh, counting from when showSales has already advanced it. Later pages skip both
        // blocks here.
        if (saleOffset <= 10) {
            // The new ids are appended after the previous ones. For example, previous [5, 6] and
            // current [7, 6] give [5, 6, 7, 6], so the comparison below still lines up old
            // position 0 (5) against new position 0 (7) and finds a change. On the first call,
            // previous was empty, so the lists match and no notice is sent.
            previousSaleIds.addAll(currentSaleIds);
        }
        if (previousSaleIds.size() != 0 && saleOffset <= 10) {
            if (previousSaleIds.size() != 0) {
                // length is the smaller of the two sizes. The loop checks positions 0 to length-1,
                // for example all 10 of 10.
                int length = (previousSaleIds.size() > currentSaleIds.size()) ? currentSaleIds
                        .size() : previousSaleIds.size();
                for (int i = 0; i < length; i++) {
                    if (previousSaleIds.get(i).intValue() != currentSaleIds.get(i).intValue()) {
                        // The first mismatch schedules the notice once and stops the loop. If
                        // every compared position matches, hasNewSales ends false. If length is 0,
                        // the loop does not run and hasNewSales keeps its value.
                        noticeHandler.sendEmptyMessageDelayed(1, 3000);
                        hasNewSales = true;
                        break;
                    } else {
                        hasNewSales = false;
                    }
                }
            }
            // After the comparison, previousSaleIds holds only the current first page, ready for
            // the next refresh.
            previousSaleIds.clear();
            previousSaleIds.addAll(currentSaleIds);
        }
    }

    final void showRecommendNotice() {
        // 显示提示
        int isShowRecommStateNoticeCount = PreferencesUtil.getPreferences("isShowRecommStateNoticeCount", 0);
        // The block runs only while the stored count is below 3 and the response has at least one
        // recommended goods entry. Once the count reaches 3, everything here is skipped, including
        // the date check and the lastGoodsId update.
        if (isShowRecommStateNoticeCount < 3 && homeData.recommendGoods.dataList.size() > 0) {
            // 推荐商品首项的id
            int goodsId = homeData.recommendGoods.dataList.get(0).goodsId;

            // A lastGoodsId of 0 means no earlier response in this fragment instance, so the first
            // response only records the id without showing a notice.
            if (lastGoodsId != 0 && lastGoodsId != goodsId) {
                noticeText.setText("您的专属推荐已更新");
                noticeHandler.sendEmptyMessageDelayed(1, 3000);
            }
            lastGoodsId = goodsId;

            // 同一天内累计显示次数
            String isShowRecommStateNoticeData = PreferencesUtil.getPreferences("isShowRecommStateNoticeData", "");

            // On the same stored day, the count goes up and a notice is scheduled: 1 becomes 2,
            // then 3, which stops the block. On a different day, the date and a count of 1 are
            // stored and no notice is scheduled from this branch.
            if (DateUtil.formatDate(System.currentTimeMillis()).equals(isShowRecommStateNoticeData)) {
                isShowRecommStateNoticeCount++;
                PreferencesUtil.putPreferences("isShowRecommStateNoticeCount", isShowRecommStateNoticeCount);
                noticeHandler.sendEmptyMessageDelayed(1, 3000);
            } else {
                PreferencesUtil.putPreferences("isShowRecommStateNoticeData", DateUtil.formatDate(System.currentTimeMillis()));
                PreferencesUtil.putPreferences("isShowRecommStateNoticeCount", 1);
            }

        }
    }

    // 显示轮播图
    private void showAdvertising(ArrayList<AdvertisingFigures> advertisingFigures) {
        // The URL list is rebuilt from scratch. An empty input leaves the carousel with its
        // previous images and enabled state, because nothing below runs.
        imageUrls.clear();
        for (AdvertisingFigures advert : advertisingFigures) {
            imageUrls.add(advert.imgesUrl);
        }
        if (imageUrls.size() > 0) {
            carousel.setImageUrls(imageUrls, carouselListener, R.drawable.pink_point);
            carousel.setEnabled(true);
        }

    }

    /**
     * 处理点击跳转事件
     *
     * @param dataType  data类型（便于判定事件分发）
     * @param dataValue data值（或者点击的描述）
     */
    public void dispatchAction(int dataType, String dataValue, int listId,
                               int limitListId) {
        // Logs the incoming type and value before dispatching.
        LogUtil.log("GoToActivity", "dataType " + dataType + " dataValue " + dataValue);
        Intent intent = null;
        // Types 1 and 5 parse dataValue as an int, so a non-numeric value throws
        // NumberFormatException. Any type outside 1 to 7 does nothing.
        switch (dataType) {
            case 1:
                intent = new Intent(homeActivity, GoodsDetailsActivity.class);
                intent.putExtra("from", "MainActivity");
                intent.putExtra("goodsId", Integer.parseInt(dataValue));
                homeActivity.startActivity(intent);
                break;
            case 2:
                intent = new Intent(homeActivity, FastGoodsListActivity.class);
                // limitListId is added only when listId is not -1, while listId itself is always
                // put.
                if (listId != -1) {
                    intent.putExtra("FALSH_GOODS_LIST_TYPE", limitListId);
                }
                intent.putExtra("FAST_GOODS_MODEL_TYPE", 1);
                intent.putExtra("FAST_GOODS_LIST_ID", listId);
                intent.putExtra("FAST_GOODS_LIST_TITLE", "示例商城");
                homeActivity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(homeActivity, Html5Activity.class);
                intent.putExtra("HTML5_URL", dataValue);
                homeActivity.startActivity(intent);
                break;
            case 4:
                intent = new Intent(homeActivity, FlashShopActivity.class);
                intent.putExtra("FLASH_SHOP_TYPE", 1);
                intent.putExtra("FLASH_SHOP_TITLE", "掌中秒");
                homeActivity.startActivity(intent);
                break;
            case 5:
                intent = new Intent(homeActivity, SaleProductListActivity.class);
                intent.putExtra("saleId", Integer.parseInt(dataValue));
                homeActivity.startActivity(intent);
                break;
            case 6:
                intent = new Intent(homeActivity, MobileEnjoyActivity.class);
                intent.putExtra("MOBILE_ENJOY_TITLE", dataValue);
                homeActivity.startActivity(intent);
                break;
            case 7:
                intent = new Intent(homeActivity, SnappingActivity.class);
                homeActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The offset is reset before both requests so that requestSales asks for start 0. The two
        // responses can arrive in either order.
        saleOffset = 0;
        isRefresh = true;
        refreshLayout.setRefreshing(true);
        requestHomeData();
        requestSales();
    }

    // 加载更多专场
    public void loadMoreSales() {
        // Once a short page has set hasMoreSales false, nothing more is requested until onRefresh
        // sets it back through showSales.
        if (hasMoreSales) {
            isLoadingMore = true;
            isRefresh = false;
            requestSales();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel is reset and autoplay is switched back on every time the fragment resumes.
        carousel.reset();
        carousel.setIsCarouseAutoPlay(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only recorded here; onResume does not read it.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_button_reload:
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
                onRefresh();
                break;
            case R.id.notice_layout:
                MobclickAgent.onEvent(getActivity(), "shouye_zhuangtai_dianji");
                // Position 0 is the header, so this jumps to the first sale row.
                listView.setSelection(1);
                break;
            case R.id.fragment_recommend_back_to_top_image_view:
                listView.setSelection(0);
                break;
            case R.id.fragment_recommend_footer_button:
            // The footer button and the sale entry area share this branch: both log the same
            // analytics event and open SaleFragmentActivity with isShowSoonSale set.
            case R.id.fragment_recommend_sale_entry_layout:
                MobclickAgent.onEvent(getActivity(), "shouye_jinritemai_yugao_dianji");
                Intent i = new Intent(homeActivity, SaleFragmentActivity.class);
                i.putExtra("isShowSoonSale", true);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 滚到最后一个Item
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Check if the last view is visible
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!isLoadingMore) {
                        // 更多
                        loadMoreSales();
                    }
                }
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The switch has only a default branch, so it behaves as the plain if inside it.
        switch (firstVisibleItem) {
            default:
                // Position 0 is the header, so the back-to-top button appears once any later row
                // is the first visible one.
                if (firstVisibleItem >= 1) {
                    backToTopView.setVisibility(View.VISIBLE);
                    // Sent on the first scroll past the header only. It carries the raw stored
                    // user id, which is an empty string when missing, unlike the "0" used by the
                    // other requests.
                    if (!isStatsSent) {
                        isStatsSent = true;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
                        OkHttpExecutor.query("/SystemV2/RecommendedStatistics.do.do", true, jsonObject, new RecommendStatsCallback(this));
                    }

                } else {
                    backToTopView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
