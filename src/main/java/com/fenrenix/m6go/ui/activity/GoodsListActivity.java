/*
 * Shows a paged list of goods fetched from one of three JSON endpoints, and picks the request
 * fields from the "from" and "type" extras that opened the screen. onCreate sends the first
 * request through getGoodsLists, getHomeAdvertisingFigureData or getRecommendModuleData. Sort-bar
 * taps, pull-to-refresh and reaching the last row then rebuild a request for the same route with a
 * new start or orderby. The shared flags isRefresh, isConditionChange, isLoading and isHaveMore
 * decide, inside each callback, whether a page is appended to goodsLists or replaces it, and
 * whether further pages may load. A sliding filter panel, fed by getCategory and initBrands,
 * collects age, area, brand and packaging choices, which its confirm button turns into a fresh
 * first-page query. Each request carries a sign header: the MD5 of the body's JSON text followed
 * by the stored interfacetoken.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.pulltorefresh.PullToRefreshBase;
import com.library.pulltorefresh.PullToRefreshListView;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Brand;
import com.fenrenix.m6go.entity.Category_test;
import com.fenrenix.m6go.entity.Goods_search;
import com.fenrenix.m6go.entity.Grade;
import com.fenrenix.m6go.entity.Madein;
import com.fenrenix.m6go.entity.Packaging;
import com.fenrenix.m6go.ui.adapter.GoodsListAdapter;
import com.fenrenix.m6go.ui.adapter.GoodsListM2Adapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class GoodsListActivity extends BaseActivity {
    /**
     * Tag for the Log.i calls made from this activity.
     */
    protected static final String TAG = "GoodsListActivity";
    // 价格升序
    public static final int PRICE_ASC = 1000;
    /**
     * Each sort has two forms that must change together: an int code kept in condition_center,
     * which drives the sort bar, the arrows and ComparatorGoods, and a string sent to the server
     * as the orderby field. For example, PRICE_ASC pairs with "price_asc".
     */
    public static final String PRICE_ASC_STR = "price_asc";
    // 价格降序
    public static final int PRICE_DESC = 1001;
    public static final String PRICE_DESC_STR = "price_desc";
    // 销量升序
    public static final int SALE_ASC = 1002;
    public static final String SALE_ASC_STR = "MonthSaleCount_asc";
    // 销量降序
    public static final int SALE_DESC = 1003;
    public static final String SALE_DESC_STR = "MonthSaleCount_desc";
    // 评价系数升序
    public static final int APPRAICE_ASC = 1004;
    public static final String APPRAICE_ASC_STR = "GoodCmtCount_asc";
    // 评价系数降序
    public static final int APPRAICE_DESC = 1005;
    public static final String APPRAICE_DESC_STR = "GoodCmtCount_desc";
    // 侧边栏 一级页面和二级页面
    public static final int PAGE_MENU = 2000;
    /**
     * Values of right_page. PAGE_MENU shows the list of filter categories (layout_m1_glr), and
     * PAGE_CONTENT shows the options of one category (layout_m2_glr); doChangeRightView switches
     * between them and relabels the panel buttons.
     */
    public static final int PAGE_CONTENT = 2001;
    // 侧边栏条件类型
    public static final int TYPE_AGE = 3000;
    /**
     * Values of right_type. They choose which option list adapter_m2 receives in doInitRightData
     * and how a tap on lv_content_glr is handled.
     */
    public static final int TYPE_AREA = 3001;
    public static final int TYPE_BRAND = 3002;
    public static final int TYPE_BZ = 3003;
    // Map的key
    public static final String BRAND = "brand";
    /**
     * Keys of every map in brands: BRAND holds the Brand object and SELECTED holds a Boolean
     * checked state. The loops in onClick and the option-click listener cast the values on these
     * assumptions.
     */
    public static final String SELECTED = "selected";
    // 得到传过来的值
    private String from;
    // 关键词
    private String keyword;
    // 每页的条数
    private final int NUM = 10;
    // 起始id
    private int start = 0;
    // 滑动面板
    private SlidingMenu slidingMenu = null;
    // 搜索框输入内容
    private EditText et_content = null;
    // 排序栏的按钮
    private RelativeLayout layout_price = null;
    /**
     * Sort-bar cells; changeSortBarBg gives the active one the selected background and the other
     * two the unselected one.
     */
    private RelativeLayout layout_sale = null;
    private RelativeLayout layout_appraice = null;
    // ListView下拉刷新
    private PullToRefreshListView ptrlv;
    /**
     * lv_gl is the ListView inside ptrlv, taken in setListView.
     */
    private ListView lv_gl;
    /**
     * The footer row is shown while a further page loads, and is hidden as soon as any response or
     * offline check ends that load.
     */
    private View footer;
    // 加载更多判断是否到头的变量
    private boolean isUpRefreshNoData = false;
    //是否是第一次进入
    private boolean isFirst = true;
    // ListView
    private GoodsListAdapter adapter;
    // 商品list
    private List<Goods_search> goodsLists = new ArrayList<Goods_search>();
    // 存放临时temp的list
    private List<Goods_search> tempLists = new ArrayList<Goods_search>();
    // 排序栏的按钮文字
    private TextView txt_price = null;
    // 筛选条件的布局1
    private LinearLayout layout_m1_glr = null;
    // 筛选条件的布局2
    private RelativeLayout layout_m2_glr = null;
    // 筛选条件的标题
    private TextView txt_title_glr = null;
    // 左侧按钮
    private Button btn_left_glr = null;
    // 右侧按钮
    private Button btn_right_glr = null;
    // 筛选条件 年龄，地区，品牌
    private LinearLayout layout_age_glr = null;
    /**
     * Filter entries in the panel menu. getCategory hides the age and packaging entries when the
     * loaded category does not use them.
     */
    private LinearLayout layout_area_glr = null;
    private LinearLayout layout_brand_glr = null;
    //筛选 包装类型
    private LinearLayout layout_bz_glr = null;
    private TextView txt_bz_glr = null;
    // 筛选条件的具体值
    private TextView txt_age_glr = null;
    /**
     * These show the title of the value currently chosen for each filter; doClear and the
     * option-click listener update them.
     */
    private TextView txt_area_glr = null;
    private TextView txt_brand_glr = null;
    // 具体条件筛选的listview
    private ListView lv_content_glr = null;
    /**
     * adapter_m2 backs lv_content_glr. doInitRightData fills it for the current right_type through
     * setGrades, setMadeins, setMaps or setPackagings.
     */
    private GoodsListM2Adapter adapter_m2 = null;
    // 排序中的三个箭头
    private ImageView img_price_sort = null;
    /**
     * Arrow icons beside the sort cells. doSort changes only the arrow of the active column, so
     * the other columns keep whatever arrow they last had.
     */
    private ImageView img_sale_sort = null;
    private ImageView img_appraise_sort = null;
    // 搜索框搜索
    private TextView txt_search = null;
    // 搜索框布局
    private RelativeLayout layout_search = null;
    // 标题布局
    private LinearLayout layout_title = null;
    // 中间按钮组成的布局
    private int condition_center = SALE_DESC;
    /**
     * The list starts sorted by monthly sales, descending; the first request of every route sends
     * this orderby.
     */
    private String condition_center_str = SALE_DESC_STR;
    // 右侧按钮组成的布局的点击事件有没有被掉
    private int condition_right = 0;
    // 按下右侧按钮打开哪个条件的布局
    private int right_page = PAGE_MENU;
    /**
     * Starts at a sort code rather than a TYPE_ value, so no case in doInitRightData or the
     * option-click switch matches until a filter entry in the menu sets right_type.
     */
    private int right_type = PRICE_ASC;
    // 分类参数
    private Category_test category;
    /**
     * Working brand list for the brand options page. Each entry is a map under the BRAND and
     * SELECTED keys. initBrands, doClear and the area option rebuild it from category.
     */
    private List<Map<String, Object>> brands = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> brands_all = new ArrayList<Map<String, Object>>();
    /**
     * Current filter choices. Option taps replace these with new objects copied from category, and
     * doClear resets their ids to 0; the ids go into the confirm, sort, refresh and load-more
     * requests.
     */
    private Grade grade = new Grade();
    private Madein madein = new Madein();
    private Packaging pack = new Packaging();
    // 打折、预告、包邮神马的判别条件 记录uri访问到底是哪一级别的
    private int goodsSourceType = 0;
    //给后台传的json条件
    private JsonObject jo;

    // 品牌id的组合
    private String brandIds = "";
    // 加载更多判断是否到头的变量
    private boolean isHaveMore = true;
    // 是否在加载的变量
    private boolean isLoading = false;
    // 一个参数类别上标记是刷新 还是改变加载的条件
    private boolean isRefresh = false;
    // 是否改变了条件加载，点击条件筛选
    private boolean isConditionChange = false;
    // 是否改变了排序
    private boolean isSortChange = false;

    //传过来的参数
    private int catalogId = 0;

    //access_token
    private String interfacetoken;

    /**
     * Sets up the views, then reads "from" (and "type" for the home screen) to pick one of several
     * start routes, each of which fixes whether the filter panel can slide and which loader sends
     * the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // Read before any request is built, because every loader appends this token to the JSON
        // text it signs.
        interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
        // The order matters: initWidget creates ptrlv, adapter and slidingMenu, and setWidgetState
        // calls setListView, which creates footer. The route branches below use all of these.
        initHeader();
        initWidget();
        setWidgetState();
        // Every branch compares this extra with equals, so the caller must always put "from" in
        // the intent.
        from = getIntent().getStringExtra("from");
        // The field jo is shared with doSearch, doSort and the list listeners. addProperty
        // replaces a key that is already present, so keys added here stay in later requests until
        // a listener replaces jo with a new object.
        jo = new JsonObject();
        // 判断changeAct
        if (from.equals("HomeActivity")) {
            // 首页搜索跳转
            String type = this.getIntent().getStringExtra("type");
            if (type.equals("search")) {
                // Search route: the panel is locked and its button hidden, and the keyword is
                // copied into et_content, because later sort, refresh and load-more calls read the
                // keyword back from that field rather than from the intent.
                slidingMenu.setSlidingEnabled(false);
                layout_search.setVisibility(View.VISIBLE);
                HiddenRightChooseButton();
                keyword = getIntent().getStringExtra("keyword");
                et_content.setText(keyword);
                jo.addProperty("keyword", keyword);
                jo.addProperty("num", NUM);
                jo.addProperty("start", start);
                jo.addProperty("orderby", condition_center_str);
                // Set so that getGoodsLists shows its progress dialog and the callback replaces
                // the list instead of appending to it.
                isConditionChange = true;
                // Stores the first query's JSON under "condition", the key the filter confirm
                // button compares against to detect a changed query.
                PreferencesUtil.putPreferences("condition", jo.toString());
                Log.i(TAG, "从商品搜索跳转过来提交的Jo:" + jo);
                getGoodsLists(jo);
            }
            // 首页广告跳转
            else if (type.equals("advert")) {
                // Advert route: the advertising-figure endpoint gets the id from the "afid" extra,
                // or -1 when the extra is missing.
                slidingMenu.setSlidingEnabled(false);
                isConditionChange = true;
                HiddenRightChooseButton();
                int AdvertisingFigureID = getIntent().getIntExtra("afid", -1);
                System.out.println("AdvertisingFigureID.....>" + AdvertisingFigureID);
                getHomeAdvertisingFigureData(AdvertisingFigureID);
            }
            // 首页限时抢购跳转
            else if (type.equals("limited")) {
                // Only the limited route sets goodsSourceType to 1. The item-click listener passes
                // it to the detail screen, and this route also hides the title layout.
                goodsSourceType = 1;
                layout_title.setVisibility(View.GONE);
                isConditionChange = true;
                slidingMenu.setSlidingEnabled(false);
                HiddenRightChooseButton();
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);
            }
            //满减多件type，limitedtype
            else if (type.equals("limitedtype")) {
                // The limitedtype, limitedbrand and mail routes go through the same
                // recommend-module loader as limited, but keep goodsSourceType at 0 and leave the
                // title visible.
                slidingMenu.setSlidingEnabled(false);
                isConditionChange = true;
                HiddenRightChooseButton();
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);
            }
            //品牌特卖limitedbrand
            else if (type.equals("limitedbrand")) {
                slidingMenu.setSlidingEnabled(false);
                isConditionChange = true;
                HiddenRightChooseButton();
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);
            }
            //邮包包邮mail
            else if (type.equals("mail")) {
                slidingMenu.setSlidingEnabled(false);
                isConditionChange = true;
                HiddenRightChooseButton();
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);
            }
        }
        // 商品分类跳转
        else if (from.equals("TypesActivity")) {
            // Category route, the only one that enables the sliding filter panel. getCategory then
            // loads the filter options, and disables the panel again if that request fails or
            // returns a non-200 code.
            slidingMenu.setSlidingEnabled(true);
            //catalogId
            catalogId = getIntent().getIntExtra("catalogId", 0);
            jo.addProperty("catalogId", catalogId);
            jo.addProperty("num", NUM);
            jo.addProperty("start", start);
            jo.addProperty("orderby", condition_center_str);
            Log.i(TAG, "jo:" + jo);
            getGoodsLists(jo);
            getCategory();
        }
        // 品牌区跳转
        else if (from.equals("BrandActivity")) {
            slidingMenu.setSlidingEnabled(false);
            HiddenRightChooseButton();
            int brandAreaId = getIntent().getIntExtra("brandAreaId", 0);
            int brandId = getIntent().getIntExtra("brandId", 0);
            // Brand route: the single brandId goes in as the brandIds value, in the same field
            // that the category filters fill with a comma-joined id string.
            jo.addProperty("brandAreaId", brandAreaId);
            jo.addProperty("brandIds", brandId);
            jo.addProperty("num", NUM);
            jo.addProperty("start", start);
            jo.addProperty("orderby", condition_center_str);
            getGoodsLists(jo);
        }
        //扫码获得商品集合
        else if (from.equals("ScanningCodeActivity")) {
            slidingMenu.setSlidingEnabled(false);
            HiddenRightChooseButton();
            // Scan route: the whole list comes from the intent, with an unchecked cast, and no
            // request is made. isHaveMore is set false so the last-item listener never asks for
            // another page.
            goodsLists = (List<Goods_search>) getIntent()
                    .getSerializableExtra("goods_list");
            adapter.resetData(goodsLists);
            isHaveMore = false;
            isConditionChange = true;
            footer.setVisibility(View.GONE);
            layout_title.setVisibility(View.GONE);
        }

        //购物车跳转 -- 猜你喜欢活动
        else if (from.equals("ShoppingCartWhenEmptyActivity")) {
            // Empty-cart route: uses the recommend-module loader with the id from the intent, as
            // the home-screen module routes do.
            slidingMenu.setSlidingEnabled(false);
            HiddenRightChooseButton();
            isConditionChange = true;
            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
            getRecommendModuleData(HomeRecommendModuleID);
        }
    }

    //新抢购活动接口
    private void getRecommendModuleData(int HomeRecommendModuleID) {
        // Set before anything else, so pull-to-refresh and the last-item listener ignore gestures
        // until the callback, or the offline branch, clears it.
        isLoading = true;
        // A local jo, separate from the field. Only the module id, page size, the current start
        // and the sort string are sent, so the search and filter keys in the field do not reach
        // this endpoint.
        JsonObject jo = new JsonObject();
        System.out.println("HomeRecommendModuleID=====!!!!!!>" + HomeRecommendModuleID);
        jo.addProperty("HomeRecommendModuleID", HomeRecommendModuleID);
        jo.addProperty("num", NUM);
        jo.addProperty("start", start);
        jo.addProperty("orderby", condition_center_str);
        //加上accesstoken,合并后md5
        String sign = jo.toString() + interfacetoken;
        Log.i(TAG, "显示抢购jo：--------->" + jo);
        // Offline: the load is undone by clearing isLoading, stopping the pull spinner and hiding
        // the footer, and a dialog is shown; no request goes out.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            isLoading = false;
            ptrlv.onRefreshComplete();
            footer.setVisibility(View.GONE);
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(GoodsListActivity.this, msg);
        } else {
            // The blocking progress dialog appears only on the very first load; later pages show
            // only the footer or the pull spinner.
            if (isFirst) {
                startProgressBar("加载数据...", new Thread(), true);
            }

            Ion.with(this, "https://api.shop.example/AndroidApi/Goods/NewRecommendModuleData.do").addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    // These are cleared before the result is inspected, so every outcome,
                    // including a null result, lets the next gesture load again.
                    isLoading = false;
                    isFirst = false;
                    ptrlv.onRefreshComplete();
                    System.out.println("recommend.result.....>" + result);
                    closeProgressBar();
                    // A null result, for example after a failed request, is handled as the end of
                    // the list.
                    if (result == null) {
                        isHaveMore = false;
                        footer.setVisibility(View.GONE);
                    } else {
                        // The code is compared as a string; any code other than "200" leaves the
                        // list and all paging flags unchanged.
                        String code = result.get("code").getAsString();
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            JsonElement je_msg = result.get("msg");
                            // A non-array msg ends paging. Unlike the other two loaders, this one
                            // does not check the page size, so isHaveMore turns false only on a
                            // null result or a non-array msg.
                            if (je_msg.isJsonArray()) {
                                Type type = new TypeToken<List<Goods_search>>() {
                                }.getType();
                                tempLists = gson.fromJson(je_msg, type);
                                // A load-more page (isRefresh true) is appended while no new
                                // condition is pending; any other load replaces the list. For
                                // example, after a first page of 10, scrolling to the end sets
                                // start to 10 and isRefresh to true, and 10 more items bring
                                // goodsLists to 20.
                                if (isRefresh && !isConditionChange) {
                                    goodsLists.addAll(tempLists);
                                } else {
                                    // After this assignment goodsLists and tempLists are the same
                                    // list object until the next response replaces tempLists.
                                    goodsLists = tempLists;
                                }
                                System.out.println("按照" + condition_center_str + "排序，size::::" + goodsLists.size());
                                adapter.resetData(goodsLists);
                                // The pending-condition flag is consumed by this response, so
                                // later load-more pages append again.
                                isConditionChange = false;
                            } else {
                                //没有更多了
                                isHaveMore = false;
                                footer.setVisibility(View.GONE);
                            }

                        }
                    }

                }
            });
        }

    }

    //首页广告接口
    private void getHomeAdvertisingFigureData(int AdvertisingFigureID) {
        // Same flow as getRecommendModuleData, but for the advertising-figure endpoint. It also
        // detects the last page from the page size.
        isLoading = true;
        JsonObject jo = new JsonObject();
        jo.addProperty("AdvertisingFigureID", AdvertisingFigureID);
        jo.addProperty("num", NUM);
        jo.addProperty("start", start);
        jo.addProperty("orderby", condition_center_str);
        //合并加密
        String sign = jo.toString() + interfacetoken;
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            isLoading = false;
            ptrlv.onRefreshComplete();
            footer.setVisibility(View.GONE);
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(GoodsListActivity.this, msg);
        } else {
            if (isFirst) {
                startProgressBar("加载数据...", new Thread(), true);
            }

            Ion.with(this, "https://api.shop.example/AndroidApi/Goods/NewHomeAdvertisingFigureData.do").addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    isLoading = false;
                    isFirst = false;
                    ptrlv.onRefreshComplete();
                    System.out.println("advert.result.....>" + result);
                    closeProgressBar();
                    if (result == null) {
                        // 没有更多了
                        isHaveMore = false;
                        footer.setVisibility(View.GONE);
                    } else {
                        String code = result.get("code").getAsString();
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            JsonElement je_msg = result.get("msg");
                            if (je_msg.isJsonArray()) {
                                Type type = new TypeToken<List<Goods_search>>() {
                                }.getType();
                                //广告接口判断
                                tempLists = gson.fromJson(je_msg, type);
                                // A page shorter than 10 items, the same number as NUM, is taken
                                // as the last one. For example, 7 items set isHaveMore false, and
                                // the last-item listener then stops requesting.
                                if (tempLists.size() < 10) {
                                    //没有更多了
                                    isHaveMore = false;
                                    footer.setVisibility(View.GONE);
                                }
                                // The same append-or-replace rule as the other loaders: append
                                // only for load-more with no pending condition change.
                                if (isRefresh && !isConditionChange) {
                                    goodsLists.addAll(tempLists);
                                } else {
                                    goodsLists = tempLists;
                                }

                                System.out.println("按照" + condition_center_str + "排序，size::::" + goodsLists.size());
                                adapter.resetData(goodsLists);
                                isConditionChange = false;
                            } else {
                                // 没有更多了
                                isHaveMore = false;
                                footer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View arg0) {
        // One handler for the sort bar, the search text and the filter panel's buttons and
        // entries, all registered in setWidgetState.
        int id = arg0.getId();
        switch (id) {
            case R.id.txt_search_agl:
                // 搜索
                doSearch();
                break;
            case R.id.layout_price_gl:
                // 价格 升降
                if (condition_center == PRICE_DESC) {
                    condition_center = PRICE_ASC;
                    condition_center_str = PRICE_ASC_STR;
                } else {
                    condition_center = PRICE_DESC;
                    condition_center_str = PRICE_DESC_STR;

                }
                // A sort change starts paging afresh. isRefresh false makes the callback replace
                // the list, and isSortChange makes getGoodsLists show its progress dialog; the
                // background is changed before doSort sends the request.
                isHaveMore = true;
                //排序区别左右滑动加载
                isRefresh = false;
                isSortChange = true;
                changeSortBarBg(condition_center);
                doSort();
                break;
            case R.id.layout_sale_gl:
                // 销量 升降
                if (condition_center == SALE_DESC) {
                    // Same toggle rule for sales: descending becomes ascending, and any other
                    // state becomes descending.
                    condition_center = SALE_ASC;
                    condition_center_str = SALE_ASC_STR;
                } else {
                    condition_center = SALE_DESC;
                    condition_center_str = SALE_DESC_STR;
                }
                isHaveMore = true;
                //排序区别左右滑动加载
                isRefresh = false;
                isSortChange = true;
                changeSortBarBg(condition_center);
                doSort();
                break;
            case R.id.layout_appraise_gl:
                // 评价 升降
                if (condition_center == APPRAICE_DESC) {
                    // Same toggle rule for the rating count: descending becomes ascending, and any
                    // other state becomes descending.
                    condition_center = APPRAICE_ASC;
                    condition_center_str = APPRAICE_ASC_STR;
                } else {
                    condition_center = APPRAICE_DESC;
                    condition_center_str = APPRAICE_DESC_STR;
                }
                isHaveMore = true;
                //排序区别左右滑动加载
                isRefresh = false;
                isSortChange = true;
                changeSortBarBg(condition_center);
                doSort();
                break;
            case R.id.btn_left_glr:
                // 左侧菜单按钮
                if (right_page == PAGE_MENU) {
                    // 清除按钮
                    doClear();
                } else if (right_page == PAGE_CONTENT) {
                    // 返回按钮
                    right_page = PAGE_MENU;
                    doChangeRightView();
                }
                break;
            case R.id.btn_right_glr:
                // 右侧菜单按钮
                if (right_page == PAGE_MENU) {
                    //确定按钮
                    brandIds = "";
                    condition_right = 1;
                    // A local jo shadows the field, so this query starts empty and holds only the
                    // current filter values.
                    JsonObject jo = new JsonObject();
                    // 列表清空必须重新加载
                    if (category != null && category.isFood == 1) {
                        jo.addProperty("ageParamId", grade.ageParamId);
                        jo.addProperty("packagingId", pack.packagingId);

                    } else if (category != null && category.isToy == 1) {
                        jo.addProperty("ageParamId", grade.ageParamId);
                    }
                    jo.addProperty("brandAreaId", madein.brandAreaId);
                    // Joins the ids of selected brands with commas. A selected entry with brandId
                    // 0 (the all entry) empties the string and stops the loop. For example,
                    // selected ids 12 and 15 give "12,15," here, and "12,15" once the trailing
                    // comma is cut below.
                    for (int i = 0; i < brands.size(); i++) {
                        Map<String, Object> map = brands.get(i);
                        Brand b = (Brand) map.get("brand");
                        boolean isSelected = (Boolean) map.get("selected");
                        if (isSelected) {
                            if (b.brandId == 0) {
                                brandIds = "";
                                break;
                            } else {
                                Brand b1 = (Brand) brands.get(i).get("brand");
                                brandIds += b1.brandId + ",";

                            }
                        }
                    }
                    System.out.println("brand.size()....>" + brands.size());
                    System.out.println("brandIds.size====99999>" + brandIds.length());
                    // Cuts the trailing comma; an empty string is left as it is.
                    if (brandIds.length() > 0) {
                        brandIds = brandIds.substring(0, brandIds.length() - 1);
                    }
                    System.out.println("brandAreaId>>>>>" + madein.brandAreaId);
                    System.out.println("ageParamId====>" + grade.ageParamId);
                    System.out.println("brandIds====>" + brandIds);
                    jo.addProperty("catalogId", catalogId);
                    jo.addProperty("brandIds", brandIds);
                    jo.addProperty("num", NUM);
                    // 更新start
                    start = 0;
                    jo.addProperty("start", start);
                    lv_gl.setSelection(0);
                    isHaveMore = true;
                    /***************判断上次是否与此次加载的条件一致******************************************/
                    isRefresh = false;
                    // Compares this query's JSON text with the one stored under "condition". The
                    // text is compared before orderby is added, so a different sort order alone
                    // does not count as a change; an identical filter set leaves isConditionChange
                    // false, and no progress dialog appears unless another flag asks for one.
                    String lastCon = PreferencesUtil.getPreferences("condition", "");
                    if (!lastCon.equals(jo.toString())) {
                        isConditionChange = true;
                    } else {
                        isConditionChange = false;
                    }

                    PreferencesUtil.putPreferences("condition", jo.toString());
                    /***************判断上次是否与此次加载的条件一致******************************************/
                    jo.addProperty("orderby", condition_center_str);
                    getGoodsLists(jo);

                    // 关闭右侧栏
                    doCloseRightView();

                } else if (right_page == PAGE_CONTENT) {
                    //右侧确定
                    right_page = PAGE_MENU;
                    String brands_str = "";
                    if (brands.size() > 0) {
                        // A selected all entry makes the label the all title on its own. Otherwise
                        // the titles of the selected brands are joined with two spaces.
                        boolean isSelected = false;
                        for (int i = 0; i < brands.size(); i++) {
                            if ((Boolean) brands.get(i).get("selected")) {
                                if (((Brand) brands.get(i).get("brand")).brandId == 0) {
                                    isSelected = true;
                                    brands_str = "全部";
                                    break;
                                } else {
                                    isSelected = true;
                                    brands_str += ((Brand) brands.get(i).get("brand")).brandTitle + "  ";
                                }
                            }
                        }
                        // With nothing selected, the entry with brandId 0 is re-selected, all
                        // others are cleared and the label shows the all title. In a list with no
                        // brandId 0 entry, as built by initBrands or doClear, this only clears the
                        // selections.
                        if (!isSelected) {
                            System.out.println("没有选中品牌!!!!");
                            brands_str = "全部";
                            for (int i = 0; i < brands.size(); i++) {
                                Brand b = (Brand) brands.get(i).get("brand");
                                if (b.brandId != 0) {
                                    brands.get(i).put("selected", false);
                                } else {
                                    brands.get(i).put("selected", true);
                                }
                            }
                        }
                        // trim removes the two trailing spaces left by the join.
                        txt_brand_glr.setText(brands_str.trim());

                    }
                    doChangeRightView();
                }
                break;
            case R.id.layout_age_glr:
                // 年龄
                right_page = PAGE_CONTENT;
                right_type = TYPE_AGE;
                doChangeRightView();
                doInitRightData();
                break;
            case R.id.layout_area_glr:
                // 地区
                right_page = PAGE_CONTENT;
                right_type = TYPE_AREA;
                // Opening the area options clears brandIds, since an area choice rebuilds the
                // brand list that the ids were picked from.
                brandIds = "";
                doChangeRightView();
                doInitRightData();
                break;
            case R.id.layout_brand_glr:
                // 品牌
                right_page = PAGE_CONTENT;
                right_type = TYPE_BRAND;
                doChangeRightView();
                doInitRightData();
                break;
            case R.id.layout_bz_glr:
                // 包装
                right_page = PAGE_CONTENT;
                right_type = TYPE_BZ;
                doChangeRightView();
                doInitRightData();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the typed search. The keyboard is hidden and focus dropped first, so the input's focus
     * listener also hides the cursor.
     */
    private void doSearch() {
        // 搜索
        //自动收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        et_content.clearFocus();

        keyword = et_content.getText().toString().trim();
        // An empty or all-blank keyword stops here with a dialog and sends no request.
        if (!StringUtil.isEmpty(keyword)) {
            // 关键字不为空
            isHaveMore = true;
            // A new search restarts paging, and isFirst true forces the progress dialog in
            // getGoodsLists.
            start = 0;
            isFirst = true;
            et_content.setText(keyword);

            // Writes into the shared field jo, so keys already in it stay in the request; keyword,
            // num, start and orderby are overwritten.
            jo.addProperty("keyword", keyword);
            jo.addProperty("num", NUM);
            jo.addProperty("start", start);

            /***************判断上次是否与此次加载的条件一致******************************************/
            String lastCon = PreferencesUtil.getPreferences("scondition", "");
            if (!lastCon.equals(keyword)) {
                isConditionChange = true;
            } else {
                isConditionChange = false;
            }
            PreferencesUtil.putPreferences("scondition", keyword);
            /***************判断上次是否与此次加载的条件一致******************************************/

            jo.addProperty("orderby", condition_center_str);
            getGoodsLists(jo);
        } else {
            // 关键字为空
            String msg = "请输入关键字！";
            UiHelper.showSystemDialog(GoodsListActivity.this, msg);
        }
    }

    /**
     * Reissues the first page for the current route with the new orderby: it resets start and
     * isHaveMore, updates only the active column's arrow, scrolls to the top and calls the
     * matching loader.
     */
    private void doSort() {
        start = 0;
        isHaveMore = true;
        int id = condition_center;
        if (id == PRICE_ASC) {
            //价格升序
            img_price_sort.setBackgroundResource(R.drawable.activity_goods_list_img_price1);
        } else if (id == PRICE_DESC) {
            img_price_sort.setBackgroundResource(R.drawable.activity_goods_list_img_price2);
        } else if (id == SALE_ASC) {
            img_sale_sort.setBackgroundResource(R.drawable.activity_goods_list_down2);
        } else if (id == SALE_DESC) {
            img_sale_sort.setBackgroundResource(R.drawable.activity_goods_list_up2);
        } else if (id == APPRAICE_ASC) {
            img_appraise_sort.setBackgroundResource(R.drawable.activity_goods_list_down2);
        } else if (id == APPRAICE_DESC) {
            img_appraise_sort.setBackgroundResource(R.drawable.activity_goods_list_up2);
        }
        lv_gl.setSelection(0);
        // Each route sends the same fields as in onCreate, now with the new orderby. The scan
        // route matches no branch here, so sorting there changes only the bar and the arrows.
        if (from.equals("HomeActivity")) {
            String type = this.getIntent().getStringExtra("type");
            if (type.equals("search")) {
                keyword = et_content.getText().toString().trim();
                jo.addProperty("keyword", keyword);
                jo.addProperty("num", NUM);
                jo.addProperty("start", start);
                jo.addProperty("orderby", condition_center_str);
                getGoodsLists(jo);
            } else if (type.equals("advert")) {
                int AdvertisingFigureID = getIntent().getIntExtra("afid", -1);
                System.out.println("AdvertisingFigureID.....>" + AdvertisingFigureID);
                getHomeAdvertisingFigureData(AdvertisingFigureID);

            } else if (type.equals("limited")) {
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);

            }
            //满减多件
            else if (type.equals("limitedtype")) {
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);
            } else if (type.equals("limitedbrand")) {
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);
            } else if (type.equals("mail")) {
                int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                System.out.println("HomeRecommendModuleID====>" + HomeRecommendModuleID);
                getRecommendModuleData(HomeRecommendModuleID);
            }
        } else if (from.equals("TypesActivity")) {
            // Unlike pull-to-refresh and load-more, this branch adds the category filters whether
            // or not confirm has run, using whatever grade, madein and pack hold at the moment.
            catalogId = getIntent().getIntExtra("catalogId", 0);
            if (category != null && category.isFood == 1) {
                jo.addProperty("ageParamId", grade.ageParamId);
                jo.addProperty("packagingId", pack.packagingId);
            } else if (category != null && category.isToy == 1) {
                jo.addProperty("ageParamId", grade.ageParamId);
            }
            jo.addProperty("brandAreaId", madein.brandAreaId);
            jo.addProperty("catalogId", catalogId);
            jo.addProperty("num", NUM);
            jo.addProperty("start", start);
            jo.addProperty("brandIds", brandIds);
            jo.addProperty("orderby", condition_center_str);
            getGoodsLists(jo);

        } else if (from.equals("BrandActivity")) {
            int brandAreaId = getIntent().getIntExtra("brandAreaId", 0);
            int brandId = getIntent().getIntExtra("brandId", 0);
            jo.addProperty("brandAreaId", brandAreaId);
            jo.addProperty("brandIds", brandId);
            jo.addProperty("num", NUM);
            jo.addProperty("start", start);
            jo.addProperty("orderby", condition_center_str);
            getGoodsLists(jo);
        }
        //添加一个从猜你喜欢的跳转过来的
        else if (from.equals("ShoppingCartWhenEmptyActivity")) {
            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
            getRecommendModuleData(HomeRecommendModuleID);
        }

    }

    /**
     * Hides the sliding panel only when it is showing.
     */
    public void doCloseRightView() {
        // 关闭右侧栏
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        }
    }

    /**
     * Resets every filter to id 0 with the all title and rebuilds brands as every brand of every
     * area, unselected. It reads category.madein directly, so it requires category to be loaded
     * already.
     */
    public void doClear() {
        // 清除按钮
        // 清除条件值 上次还原
        grade.ageParamId = 0;
        grade.ageParamTitle = "全部";
        txt_age_glr.setText(grade.ageParamTitle);
        // 还有地区的，品牌
        madein.brandAreaId = 0;
        madein.brandAreaTitle = "全部";
        txt_area_glr.setText(madein.brandAreaTitle);
        brands.clear();
        pack.packagingId = 0;
        pack.packagingTitle = "全部";
        txt_bz_glr.setText(pack.packagingTitle);
        isHaveMore = true;
        /**********全部标签总的**********************************/
        if (category.madein.size() > 0) {
            for (int i = 0; i < category.madein.size(); i++) {
                for (int j = 0; j < category.madein.get(i).brand.size(); j++) {
                    Brand b = category.madein.get(i).brand.get(j);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(SELECTED, false);
                    map.put(BRAND, b);
                    brands.add(map);
                }

            }
            adapter_m2.setMaps(brands, right_type);
        }
        /**********全部标签总的**********************************/
        brandIds = "";
        txt_brand_glr.setText("全部");
    }

    /**
     * Loads adapter_m2 with the option list for right_type. Nothing happens while category is null
     * or when right_type is not a TYPE_ value.
     */
    public void doInitRightData() {
        // C2的右侧菜单type改变,右侧菜单选项点击事件
        switch (right_type) {
            case TYPE_AGE:
                if (category != null) {
                    // 年龄
                    adapter_m2.setGrades(category.grade, right_type);
                }
                break;
            case TYPE_AREA:
                if (category != null) {
                    // 地区
                    adapter_m2.setMadeins(category.madein, right_type);
                }

                break;
            case TYPE_BRAND:
                if (category != null) {
                    // 品牌
                    adapter_m2.setMaps(brands, right_type);
                }

                break;
            case TYPE_BZ:
                if (category != null) {
                    // 包装
                    adapter_m2.setPackagings(category.packaging, right_type);
                }
                break;

        }
    }

    /**
     * Switches the panel between the menu and an options page and relabels both buttons. On an
     * options page the left button becomes back and the menu layout is hidden.
     */
    public void doChangeRightView() {
        // 右侧菜单
        if (right_page == PAGE_MENU) {
            // 筛选条件
            txt_title_glr.setText("筛选条件");
            btn_left_glr.setText("清除");
            btn_right_glr.setText("确定");
            btn_right_glr.setVisibility(View.VISIBLE);
            layout_m1_glr.setVisibility(View.VISIBLE);
            layout_m2_glr.setVisibility(View.GONE);
        } else if (right_page == PAGE_CONTENT) {
            switch (right_type) {
                case TYPE_AGE:
                    // 年龄
                    txt_title_glr.setText("年龄");
                    // Age, area and packaging are single choices that return to the menu on tap,
                    // so their pages hide the right button. The brand page keeps it as done
                    // because several brands can be toggled before leaving.
                    btn_right_glr.setVisibility(View.GONE);
                    break;
                case TYPE_AREA:
                    // 地区
                    txt_title_glr.setText("国别");
                    btn_right_glr.setVisibility(View.GONE);
                    break;
                case TYPE_BRAND:
                    // 品牌
                    txt_title_glr.setText("品牌");
                    btn_right_glr.setVisibility(View.VISIBLE);
                    btn_right_glr.setText("完成");

                    break;
                case TYPE_BZ:
                    // 包装
                    txt_title_glr.setText("包装");
                    btn_right_glr.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            btn_left_glr.setText("返回");
            layout_m1_glr.setVisibility(View.GONE);
            layout_m2_glr.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Changes backgrounds only; the toggle logic stays in onClick.
     */
    public void changeSortBarBg(int condition) {
        // 只背景的切换，具体排序写在单击事件里面
        switch (condition) {
            // PRICE_ASC has no break and continues into PRICE_DESC, which sets the same three
            // backgrounds, so both price codes end in the same state.
            case PRICE_ASC:
                // 更改图标
                layout_price.setBackgroundResource(R.drawable.activity_goods_list_select);
                layout_sale.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                layout_appraice.setBackgroundResource(R.drawable.activity_goods_list_no_select);
            case PRICE_DESC:
                // 更改图标
                layout_price.setBackgroundResource(R.drawable.activity_goods_list_select);
                layout_sale.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                layout_appraice.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                break;
            case SALE_ASC:
                layout_sale.setBackgroundResource(R.drawable.activity_goods_list_select);
                layout_price.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                layout_appraice.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                break;
            case SALE_DESC:
                layout_sale.setBackgroundResource(R.drawable.activity_goods_list_select);
                layout_price.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                layout_appraice.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                break;
            case APPRAICE_ASC:
                layout_appraice.setBackgroundResource(R.drawable.activity_goods_list_select);
                layout_price.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                layout_sale.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                break;
            case APPRAICE_DESC:
                layout_appraice.setBackgroundResource(R.drawable.activity_goods_list_select);
                layout_price.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                layout_sale.setBackgroundResource(R.drawable.activity_goods_list_no_select);
                break;
        }
    }

    /**
     * Main search loader, used by the search, category and brand routes. It signs and posts the jo
     * it is given, and applies the same append-or-replace rule as the other loaders.
     */
    public void getGoodsLists(JsonObject jo) {
        // Set first so the list listeners ignore gestures until the callback or the offline branch
        // clears it.
        isLoading = true;
        String sign = jo.toString() + interfacetoken;
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            isLoading = false;
            ptrlv.onRefreshComplete();
            footer.setVisibility(View.GONE);
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(GoodsListActivity.this, msg);
        } else {
            // 附加条件提交
            if (isConditionChange || isFirst || isSortChange) {
                startProgressBar("加载数据...", new Thread(), true);
            }

            Ion.with(this, "https://api.shop.example/AndroidApi/Goods/NewSerchgoods.do").addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    System.out.println("goodsList.result...>" + result);
                    isLoading = false;
                    isFirst = false;
                    //重置排序的标志位
                    isSortChange = false;
                    ptrlv.onRefreshComplete();
                    closeProgressBar();
                    if (result == null) {
                        // 没有更多了
                        isHaveMore = false;
                        //隐藏footer
                        footer.setVisibility(View.GONE);

                    } else {
                        // Unlike the other loaders, the code is read as an int here.
                        int code = result.get("code").getAsInt();
                        if (code == 200) {
                            Gson gson = new Gson();
                            JsonElement je = result.get("msg");
                            if (je.isJsonArray()) {
                                // 有数据
                                System.out.println("array()()()()()()()");
                                Type type = new TypeToken<List<Goods_search>>() {
                                }.getType();
                                tempLists = gson.fromJson(je, type);
                                // Fewer than 10 items, the same number as NUM, marks the last
                                // page. For example, a page of 4 after 20 shown items leaves 24
                                // and stops further requests.
                                if (tempLists.size() < 10) {
                                    //没有更多了
                                    isHaveMore = false;
                                    footer.setVisibility(View.GONE);
                                }
                                // Load-more with no pending condition change appends; a new
                                // condition, a sort or a pull-to-refresh replaces the list.
                                if ((isRefresh) && (!isConditionChange)) {
                                    System.out.println("添加所有");
                                    goodsLists.addAll(tempLists);
                                } else {
                                    // 非刷新 刷新所有
                                    System.out.println("更替所有");
                                    goodsLists = tempLists;
                                }
                                System.out.println("temp.size===" + tempLists.size());
                                System.out.println("加载完数据ishavemore...>" + isHaveMore);
                                // The footer is hidden after every page, whatever its size.
                                footer.setVisibility(View.GONE);
                                adapter.resetData(goodsLists);
                                isConditionChange = false;
                            } else {
                                //数据为空
                                System.out.println("条件改变无数据！！！！");
                                Log.i(TAG, "isR====>" + isRefresh);
                                Log.i(TAG, "isc==>" + isConditionChange);
                                // 无数据 此时状态：不是刷新改变条件就关闭改变条件的标记位，
                                // 是刷新改变了就直接提示不能在刷新了
                                // 有条件改变提示，没有条件改变直接在进入时提示
                                if (!isRefresh && isConditionChange) {
                                    // 重置条件标记位
                                    isConditionChange = false;

                                    UiHelper.showSystemDialog(GoodsListActivity.this, "抱歉！暂时没有找到您搜索的商品，请尝试其它关键字！");
                                    goodsLists.clear();
                                    adapter.resetData(goodsLists);
                                    isHaveMore = false;

                                }
                                isRefresh = false;
                                //隐藏footer
                                footer.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            });

        }
    }

    /**
     * 通过catalogId取分类参数
     */
    public void getCategory() {
        // Requests the filter options of catalogId. On success it stores them in category, hides
        // the entries the category does not use, and builds the brand list.
        JsonObject jo = new JsonObject();
        jo.addProperty("catalogId", catalogId);

        //合并AccessToken 加密
        String sign = jo.toString() + interfacetoken;

        // Offline only shows a dialog; the panel stays enabled, but category remains null, so the
        // options pages show nothing.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(this, msg);
        } else {

            Ion.with(this, "https://api.shop.example/AndroidApi/System/CategoryParam.do").addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (result != null) {
                        String code = result.get("code").getAsString();
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            JsonObject jo_msg = result.get("msg").getAsJsonObject();
                            category = gson.fromJson(jo_msg, Category_test.class);
                            // Food categories keep every entry. Toy categories hide packaging.
                            // Categories with both flags 0 hide age and packaging. Other flag
                            // values hide nothing.
                            if (category.isFood != 1) {
                                if (category.isToy == 1) {
                                    // 隐藏包装布局
                                    layout_bz_glr.setVisibility(View.GONE);
                                } else if ((category.isFood == 0) && (category.isToy == 0)) {
                                    // 隐藏年龄布局
                                    layout_age_glr.setVisibility(View.GONE);
                                    // 隐藏包装布局
                                    layout_bz_glr.setVisibility(View.GONE);
                                }
                            }
                            initBrands();
                        } else {
                            // A non-200 code or a null result turns the filter panel off and hides
                            // its opening button.
                            slidingMenu.setSlidingEnabled(false);
                            HiddenRightChooseButton();
                        }
                    } else {
                        slidingMenu.setSlidingEnabled(false);
                        HiddenRightChooseButton();
                    }
                }
            });
        }

    }

    // 通过三级分类参数把所有品牌加载进来
    public void initBrands() {
        // Flattens every brand of every area into unselected maps, in area order. For example, two
        // areas with 3 and 2 brands give 5 entries. Unlike the area option's rebuild, no all entry
        // is added.
        brands.clear();
        if (category.madein.size() > 0) {
            System.out.println("品牌列表");
            for (int i = 0; i < category.madein.size(); i++) {
                for (int j = 0; j < category.madein.get(i).brand.size(); j++) {
                    Brand b = category.madein.get(i).brand.get(j);
                    System.out.println("b.name====>" + b.brandTitle);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(SELECTED, false);
                    map.put(BRAND, b);
                    brands.add(map);
                }
            }
            adapter_m2.setMaps(brands, right_type);
        }
    }

    /**
     * Sets the title bar. The back button stores false under "click_type" before finishing, and
     * the filter button opens the sliding panel when it is closed.
     */
    @Override
    public void initHeader() {
        // 显示标题
        showTitle("好物商城");
        // 显示左侧回退按钮
        showLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.putPreferences("click_type", false);
                finish();
            }
        });
        // 筛选按钮
        showRightChooseButton("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slidingMenu.isMenuShowing()) {
                    slidingMenu.showMenu();
                }
            }
        });
    }

    /**
     * Looks up every view and creates both adapters. It must run before setWidgetState and before
     * any route in onCreate, since those use the fields set here.
     */
    @Override
    public void initWidget() {
        // 控件初始化
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu);
        et_content = (EditText) findViewById(R.id.et_input_gl);
        layout_price = (RelativeLayout) findViewById(R.id.layout_price_gl);
        layout_sale = (RelativeLayout) findViewById(R.id.layout_sale_gl);
        layout_appraice = (RelativeLayout) findViewById(R.id.layout_appraise_gl);
        // 列表
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        txt_price = (TextView) findViewById(R.id.txt_price_gl);
        // 适配器
        adapter = new GoodsListAdapter(this);
        // 标题布局
        layout_title = (LinearLayout) findViewById(R.id.layout_title_gl);
        // 筛选条件1的布局
        layout_m1_glr = (LinearLayout) findViewById(R.id.layout_m1_glr);
        // 筛选条件2的布局
        layout_m2_glr = (RelativeLayout) findViewById(R.id.layout_m2_glr);
        // 筛选条件的标题
        txt_title_glr = (TextView) findViewById(R.id.txt_title_glr);
        // 左侧按钮
        btn_left_glr = (Button) findViewById(R.id.btn_left_glr);
        // 右侧按钮
        btn_right_glr = (Button) findViewById(R.id.btn_right_glr);
        // 筛选条件 年龄，地区，品牌,包装
        layout_age_glr = (LinearLayout) findViewById(R.id.layout_age_glr);
        layout_area_glr = (LinearLayout) findViewById(R.id.layout_area_glr);
        layout_brand_glr = (LinearLayout) findViewById(R.id.layout_brand_glr);
        layout_bz_glr = (LinearLayout) findViewById(R.id.layout_bz_glr);
        // 筛选条件的具体值
        txt_age_glr = (TextView) findViewById(R.id.txt_age_glr);
        txt_area_glr = (TextView) findViewById(R.id.txt_area_glr);
        txt_brand_glr = (TextView) findViewById(R.id.txt_brand_glr);
        txt_bz_glr = (TextView) findViewById(R.id.txt_bz_glr);
        // 具体条件筛选的listview
        lv_content_glr = (ListView) findViewById(R.id.lv_content_glr);
        // 排序中的三个箭头
        img_price_sort = (ImageView) findViewById(R.id.img_price_sort_gl);
        img_sale_sort = (ImageView) findViewById(R.id.img_sale_sort_gl);
        img_appraise_sort = (ImageView) findViewById(R.id.img_appraise_sort_gl);
        // 搜索布局
        layout_search = (RelativeLayout) findViewById(R.id.layout_search_gl);
        adapter_m2 = new GoodsListM2Adapter(this);
        txt_search = (TextView) findViewById(R.id.txt_search_agl);
    }

    /**
     * Installs the two paging gestures and the list's footer, adapter and click handler.
     * Pull-to-refresh reloads the first page of the current route, and reaching the last row asks
     * for the next one.
     */
    private void setListView() {
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载中不刷新
                if (!isLoading){
                    // 刷新 更新列表
                    Log.i(TAG, "松开可以刷新！往下拉！");
                    // 1.重置isConditionChange
                    // 2.重置isRefresh
                    isConditionChange = false;
                    // A pull is treated as a fresh first page: with isRefresh false the response
                    // replaces the list, and with isConditionChange false no progress dialog
                    // appears.
                    isRefresh = false;
                    // 3.重置isHaveMore
                    isHaveMore = true;
                    // 4.重置start
                    start = 0;
                    // The field jo is replaced, so keys left by doSearch or doSort do not carry
                    // into this request.
                    jo = new JsonObject();
                    if (from.equals("HomeActivity")) {
                        String type = GoodsListActivity.this.getIntent().getStringExtra("type");
                        if (type.equals("search")) {
                            keyword = et_content.getText().toString().trim();
                            jo.addProperty("keyword", keyword);
                            jo.addProperty("num", NUM);
                            jo.addProperty("start", start);
                            jo.addProperty("orderby", condition_center_str);
                            getGoodsLists(jo);
                        } else if (type.equals("advert")) {
                            int AdvertisingFigureID = getIntent().getIntExtra("afid", -1);
                            getHomeAdvertisingFigureData(AdvertisingFigureID);

                        } else if (type.equals("limited")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }
                        //满减多件
                        else if (type.equals("limitedtype")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }
                        //品牌特卖
                        else if (type.equals("limitedbrand")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }
                        //邮包包邮mail
                        else if (type.equals("mail")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }

                    } else if (from.equals("TypesActivity")) {
                        // The age, area and packaging filters are resent only after confirm has
                        // set condition_right; brandIds is always sent, empty when nothing was
                        // confirmed.
                        if (condition_right != 0) {
                            if (category.isFood == 1) {
                                jo.addProperty("ageParamId", grade.ageParamId);
                                jo.addProperty("packagingId", pack.packagingId);
                            } else if (category.isToy == 1) {
                                jo.addProperty("ageParamId", grade.ageParamId);
                            }
                            jo.addProperty("brandAreaId", madein.brandAreaId);
                        }

                        jo.addProperty("brandIds", brandIds);
                        jo.addProperty("catalogId", catalogId);
                        jo.addProperty("num", NUM);
                        jo.addProperty("start", start);
                        jo.addProperty("orderby", condition_center_str);

                        getGoodsLists(jo);

                    } else if (from.equals("BrandActivity")) {
                        // The brand route disables the panel again on every pull, as it did in
                        // onCreate.
                        slidingMenu.setSlidingEnabled(false);
                        HiddenRightChooseButton();
                        int brandAreaId = getIntent().getIntExtra("brandAreaId", 0);
                        int brandId = getIntent().getIntExtra("brandId", 0);
                        jo.addProperty("brandAreaId", brandAreaId);
                        jo.addProperty("brandIds", brandId);
                        jo.addProperty("num", NUM);
                        jo.addProperty("start", start);
                        jo.addProperty("orderby", condition_center_str);
                        getGoodsLists(jo);

                    }
                    // 添加一个从购物车猜你喜欢跳转过来的
                    else if (from.equals("ShoppingCartWhenEmptyActivity")) {
                        int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                        getRecommendModuleData(HomeRecommendModuleID);
                    }

                }

            }
        });

        ptrlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                System.out.println("isloding...>" + isLoading + ",isHaveMore===>" + isHaveMore);
                Log.i(TAG, "setOnLastItemVisibleListener()方法中的isLoading:" + isLoading);
                Log.i(TAG, "setOnLastItemVisibleListener()方法中的isHaveMore:" + isHaveMore);
                // Loads a further page only when idle and not at the end. start grows by NUM on
                // each call, giving 0, 10, 20, and isRefresh true makes the callback append.
                if (!isLoading && isHaveMore) {
                    Log.i(TAG, "加载更多！");
                    footer.setVisibility(View.VISIBLE);
                    start += NUM;
                    isRefresh = true;
                    jo = new JsonObject();
                    if (from.equals("HomeActivity")) {
                        String type = GoodsListActivity.this.getIntent().getStringExtra("type");
                        if (type.equals("search")) {
                            keyword = et_content.getText().toString().trim();
                            jo.addProperty("keyword", keyword);
                            //分页加载每页的条数10条 更新start
                            jo.addProperty("num", NUM);
                            jo.addProperty("start", start);
                            jo.addProperty("orderby", condition_center_str);
                            Log.i(TAG, "下拉时搜索提交的参数" + jo);
                            getGoodsLists(jo);
                        } else if (type.equals("advert")) {
                            int AdvertisingFigureID = getIntent().getIntExtra("afid", -1);
                            getHomeAdvertisingFigureData(AdvertisingFigureID);

                        } else if (type.equals("limited")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }
                        //满减多件
                        else if (type.equals("limitedtype")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }
                        //品牌特卖
                        else if (type.equals("limitedbrand")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }
                        //包邮
                        else if (type.equals("mail")) {
                            int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                            getRecommendModuleData(HomeRecommendModuleID);
                        }
                    } else if (from.equals("TypesActivity")) {
                        // The same filter rule as pull-to-refresh: category filters only after
                        // confirm, brandIds always.
                        if (condition_right != 0) {
                            if (category.isFood == 1) {
                                jo.addProperty("ageParamId", grade.ageParamId);
                                jo.addProperty("packagingId", pack.packagingId);
                            } else if (category.isToy == 1) {
                                jo.addProperty("ageParamId", grade.ageParamId);
                            }
                            jo.addProperty("brandAreaId", madein.brandAreaId);
                        }
                        jo.addProperty("brandIds", brandIds);
                        jo.addProperty("catalogId", catalogId);
                        jo.addProperty("num", NUM);
                        jo.addProperty("start", start);
                        jo.addProperty("orderby", condition_center_str);
                        getGoodsLists(jo);
                    } else if (from.equals("BrandActivity")) {
                        slidingMenu.setSlidingEnabled(false);
                        HiddenRightChooseButton();
                        int brandAreaId = getIntent().getIntExtra("brandAreaId", 0);
                        int brandId = getIntent().getIntExtra("brandId", 0);
                        jo.addProperty("brandAreaId", brandAreaId);
                        jo.addProperty("brandIds", brandId);
                        jo.addProperty("num", NUM);
                        jo.addProperty("start", start);
                        jo.addProperty("orderby", condition_center_str);
                        getGoodsLists(jo);
                    }
                    // 添加一个从购物车猜你喜欢跳转过来的
                    else if (from.equals("ShoppingCartWhenEmptyActivity")) {
                        int HomeRecommendModuleID = getIntent().getIntExtra("HomeRecommendModuleID", -1);
                        getRecommendModuleData(HomeRecommendModuleID);
                    }
                }

            }
        });
        // 初始化ListView，提交初期条件查询列表后会按照条件从后台查询新的List显示出来,提交的jo是调查询商品函数getGoodsLists之前组装好的，其中包含了关键字
        lv_gl = ptrlv.getRefreshableView();
        // 上拉加载更多
        // 设置footerView
        footer = View.inflate(this, R.layout.common_listview_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footer, M6go.screenWidthScale);
        footer.setVisibility(View.GONE);
        // The footer is added before setAdapter; older ListView versions reject addFooterView once
        // an adapter is set.
        lv_gl.addFooterView(footer);
        // listview 长按事件
        registerForContextMenu(lv_gl);
        lv_gl.setAdapter(adapter);
        lv_gl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped item is read from the row view's tag rather than from goodsLists by
                // position, so the footer row and list offsets do not affect the lookup.
                Goods_search gs = (Goods_search) view.getTag();
                //跳转详情页面
                Intent intent = new Intent(GoodsListActivity.this, GoodDetailsActivity.class);
                intent.putExtra("from", "GoodsListActivity");
                intent.putExtra("Goods_search", gs);
                // goodsSourceType, set to 1 only by the limited route, tells the detail screen
                // where the item came from.
                intent.putExtra("goodsSourceType", goodsSourceType);
                startActivity(intent);
            }
        });
    }

    /**
     * Wires the listeners and the initial panel state. setListView runs first so footer and the
     * list listeners exist before onCreate picks a route.
     */
    @Override
    public void setWidgetState() {
        // 控件状态设置
        setListView();
        // 锁住滑动块，没有选择完条件不让显示右侧滑动
        slidingMenu.setSlidingEnabled(false);
        layout_m1_glr.setVisibility(View.VISIBLE);
        layout_m2_glr.setVisibility(View.GONE);
        layout_price.setOnClickListener(this);
        layout_sale.setOnClickListener(this);
        layout_appraice.setOnClickListener(this);
        btn_left_glr.setOnClickListener(this);
        btn_right_glr.setOnClickListener(this);
        layout_age_glr.setOnClickListener(this);
        layout_area_glr.setOnClickListener(this);
        layout_brand_glr.setOnClickListener(this);
        layout_bz_glr.setOnClickListener(this);
        txt_search.setOnClickListener(this);
        // txt_price takes the initial focus, so the search field does not start focused.
        txt_price.setFocusable(true);
        txt_price.setFocusableInTouchMode(true);
        txt_price.requestFocus();

        lv_content_glr.setAdapter(adapter_m2);
        lv_content_glr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The tap position indexes the matching category list directly, which relies on
                // adapter_m2 holding the same list in the same order, as doInitRightData loads it.
                switch (right_type) {
                    case TYPE_AGE:
                        // 点击年龄
                        right_page = PAGE_MENU;
                        // 更改条件值
                        if (category.grade.size() > 0) {
                            grade = new Grade();
                            grade.ageParamId = category.grade.get(arg2).ageParamId;
                            grade.ageParamTitle = category.grade.get(arg2).ageParamTitle;
                            txt_age_glr.setText(grade.ageParamTitle);
                        }
                        doChangeRightView();
                        break;
                    case TYPE_AREA:
                        // 点击地区
                        right_page = PAGE_MENU;
                        // An area tap stores a new Madein and rebuilds brands. The all-titled area
                        // lists every brand of every area; any other area gets a synthetic all
                        // entry with brandId 0 followed by that area's brands.
                        if (category.madein.size() > 0) {
                            madein = new Madein();
                            madein.brandAreaId = category.madein.get(arg2).brandAreaId;
                            madein.brandAreaTitle = category.madein.get(arg2).brandAreaTitle;
                            madein.brand = category.madein.get(arg2).brand;
                            System.out.println("madein.>>id>>>" + madein.brandAreaId);
                            String area = madein.brandAreaTitle;
                            txt_area_glr.setText(area);
                            // 对于品牌来讲如果只选择一个区别不大的话可以更改品牌list
                            brands.clear();
                            /**********中品牌总的**********************************/
                            if (area.equals("全部")) {
                                for (int i = 0; i < category.madein.size(); i++) {
                                    for (int j = 0; j < category.madein.get(i).brand.size(); j++) {
                                        Brand b = category.madein.get(i).brand.get(j);
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put(SELECTED, false);
                                        map.put(BRAND, b);
                                        brands.add(map);
                                    }
                                }
                            } else {
                                // 如果选择了品牌区的话，品牌区里面只添加选择的品牌即可
                                Brand b0 = new Brand("全部", 0);
                                Map<String, Object> map0 = new HashMap<String, Object>();
                                map0.put(SELECTED, false);
                                map0.put(BRAND, b0);
                                brands.add(map0);
                                for (int i = 0; i < category.madein.get(arg2).brand.size(); i++) {
                                    Brand b = category.madein.get(arg2).brand.get(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put(SELECTED, false);
                                    map.put(BRAND, b);
                                    brands.add(map);
                                }
                            }

                            /**********中品牌总的**********************************/
                        }
                        // 选中这个地区的时候，品牌这个地方不能显示更换前的品牌，全部
                        txt_brand_glr.setText("全部");
                        doChangeRightView();
                        break;
                    case TYPE_BRAND:
                        // 点击品牌
                        if (brands.size() > 0) {
                            Map m = brands.get(arg2);
                            Brand b0 = (Brand) m.get(BRAND);
                            boolean isSelected = (Boolean) m.get(SELECTED);
                            // 判断之前是选中的还是没选中的
                            if (isSelected) {
                                // 之前选中的点击后变为不选中
                                ((Map) brands.get(arg2)).put(SELECTED, false);
                            } else {
                                // 之前没选中的点击后变为选中
                                ((Map) brands.get(arg2)).put(SELECTED, true);
                                if (b0.brandId != 0) {
                                    // 点击除了“全部”之外的以任意一个选中后判断品牌里面是不是还有“全部”的选中，
                                    // 有的话取消
                                    for (int i = 0; i < brands.size(); i++) {
                                        Map<String, Object> map = (Map) brands.get(i);
                                        boolean select = (Boolean) map.get(SELECTED);
                                        if (select) {
                                            Brand b = (Brand) map.get(BRAND);
                                            if (b.brandId == 0) {
                                                ((Map) brands.get(i)).put(SELECTED, false);
                                                // Stops at the first selected entry with brandId 0,
                                                // since the rebuilt lists put at most one such entry
                                                // in brands.
                                                break;
                                            }

                                        }
                                    }

                                } else {
                                    // 点击“全部”后判断下品牌选中栏中是不是有其他的品牌选中
                                    for (int i = 0; i < brands.size(); i++) {
                                        Map<String, Object> map = (Map) brands.get(i);
                                        boolean select = (Boolean) map.get(SELECTED);
                                        if (select) {
                                            Brand b = (Brand) map.get(BRAND);
                                            if (b.brandId != 0) {
                                                ((Map) brands.get(i)).put(SELECTED, false);
                                            }

                                        }
                                    }

                                }
                            }
                            // 更新View的时候不要改变位置
                            adapter_m2.setMaps(brands, TYPE_BRAND);
                        }
                        break;
                    case TYPE_BZ:
                        // 点击包装
                        right_page = PAGE_MENU;
                        // 更改条件值
                        if (category.packaging.size() > 0) {
                            // A packaging tap copies the chosen id and title into a new Packaging
                            // and returns to the menu; an empty list only returns.
                            pack = new Packaging();
                            pack.packagingId = category.packaging.get(arg2).packagingId;
                            pack.packagingTitle = category.packaging.get(arg2).packagingTitle;
                            txt_bz_glr.setText(pack.packagingTitle);
                        }
                        doChangeRightView();
                        break;
                    default:
                        break;

                }
            }
        });
        // Shows the input's cursor only while it has focus; doSearch drops focus, which hides it.
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    System.out.println("获得焦点");
                    et_content.setCursorVisible(true);// 再次点击显示光标
                } else {
                    System.out.println("失去焦点");
                    et_content.setCursorVisible(false);// 失去焦点隐藏掉光标
                }
            }
        });

    }

    /**
     * Updates the price arrow and sends a keyword-only query with the current start and orderby
     * through getGoodsLists.
     */
    private void doPriceSort() {
        int id = condition_center;
        if (id == PRICE_ASC) {
            //价格升序
            img_price_sort
                    .setBackgroundResource(R.drawable.activity_goods_list_img_price1);
        } else if (id == PRICE_DESC) {
            img_price_sort
                    .setBackgroundResource(R.drawable.activity_goods_list_img_price2);
        }
        // 执行提交
        JsonObject jo = new JsonObject();
        jo.addProperty("keyword", keyword);
        jo.addProperty("num", NUM);
        jo.addProperty("start", start);
        jo.addProperty("orderby", condition_center_str);
        getGoodsLists(jo);

    }

    /**
     * The same as doPriceSort, for the sales arrow and sort.
     */
    private void doSaleSort() {
        int id = condition_center;
        if (id == SALE_ASC) {
            //销量升序
            img_sale_sort
                    .setBackgroundResource(R.drawable.activity_goods_list_down2);
        } else if (id == SALE_DESC) {
            img_sale_sort.setBackgroundResource(R.drawable.activity_goods_list_up2);
        }
        // 执行提交
        JsonObject jo = new JsonObject();
        jo.addProperty("keyword", keyword);
        jo.addProperty("num", NUM);
        jo.addProperty("start", start);
        jo.addProperty("orderby", condition_center_str);
        getGoodsLists(jo);

    }

    /**
     * Unlike the other two, this sorts the items already loaded, locally with ComparatorGoods, and
     * sends no request, so only the pages fetched so far are reordered.
     */
    private void doAppraiseSort() {
        int id = condition_center;
        if (id == APPRAICE_ASC) {
            // 评价升序
            img_appraise_sort
                    .setBackgroundResource(R.drawable.activity_goods_list_down2);
        } else if (id == APPRAICE_DESC) {
            img_appraise_sort.setBackgroundResource(R.drawable.activity_goods_list_up2);
        }
        // 每页10条，这个这个排序，本来就没了，需要排序话在刷数据处处理
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(goodsLists, new ComparatorGoods());
        adapter.resetData(goodsLists);
    }

    /**
     * Compares two Goods_search items by the field that matches condition_center, read at each
     * call, so a sort uses the order active when it runs. For example, with PRICE_ASC, prices 5
     * and 8 return -1, so 5 comes first. Ties return 1, and an unknown code returns 0.
     */
    public class ComparatorGoods implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            int i = -1;
            Goods_search gs1 = (Goods_search) lhs;
            Goods_search gs2 = (Goods_search) rhs;
            switch (condition_center) {
                case PRICE_ASC:
                    if (gs1.Price < gs2.Price) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    break;
                case PRICE_DESC:
                    if (gs1.Price > gs2.Price) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    break;
                case SALE_ASC:
                    if (gs1.MonthSaleCount < gs2.MonthSaleCount) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    break;
                case SALE_DESC:
                    if (gs1.MonthSaleCount > gs2.MonthSaleCount) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    break;
                case APPRAICE_ASC:
                    // For the rating count, the sign of the difference decides the order: a
                    // negative difference puts the left item first when ascending.
                    if (gs1.GoodCmtCount - gs2.GoodCmtCount < 0) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    break;
                case APPRAICE_DESC:
                    // When descending, a positive difference puts the left item first.
                    if (gs1.GoodCmtCount - gs2.GoodCmtCount > 0) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    break;
                default:
                    i = 0;
                    break;
            }
            return i;
        }

    }

}
