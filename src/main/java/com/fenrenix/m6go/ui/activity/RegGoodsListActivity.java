/*
 * Shows a paged list of goods for the coupon carried in the launching Intent, fetched as JSON from
 * a goods search endpoint, with three sort toggles and a sliding filter panel. The shared request
 * body jo holds catalogId, brandIds, num, start and orderby; onCreate, the sort handler, the
 * filter confirm button, pull-to-refresh and the last-item listener build or update it and pass it
 * to getGoodsLists. The network callback replaces goodsLists or appends to it, depending on
 * isRefresh and isConditionChange. The filter panel has a menu page and a content page chosen by
 * right_page and right_type, and clicks in the content list record choices in grade, madein,
 * brands and pack until the confirm button turns them into a request. initWidget must run before
 * setWidgetState, which creates the list footer and listeners that the callback and paging rely
 * on.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Brand;
import com.fenrenix.m6go.entity.Category_test;
import com.fenrenix.m6go.entity.Goods_search;
import com.fenrenix.m6go.entity.Grade;
import com.fenrenix.m6go.entity.Madein;
import com.fenrenix.m6go.entity.Packaging;
import com.fenrenix.m6go.entity.RegisterCoupon;
import com.fenrenix.m6go.ui.adapter.GoodsListAdapter;
import com.fenrenix.m6go.ui.adapter.GoodsListM2Adapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据运营配置，显示易注册商品列表
 */

public class RegGoodsListActivity extends BaseActivity{
	protected static final String TAG = "GoodsListActivity";
	//排序常量
	public static final int PRICE_ASC = 1000;
	/**
	 * Each int sort code is paired with the orderby string sent to the server, so condition_center
	 * and condition_center_str must always be changed together.
	 */
	public static final String PRICE_ASC_STR = "price_asc";

	public static final int PRICE_DESC = 1001;
	public static final String PRICE_DESC_STR = "price_desc"; //排序参数
	public static final int SALE_ASC = 1002;
	public static final String SALE_ASC_STR = "MonthSaleCount_asc"; //排序参数
	public static final int SALE_DESC = 1003;
	public static final String SALE_DESC_STR = "MonthSaleCount_desc"; //排序参数
	public static final int APPRAICE_ASC = 1004;
	public static final String APPRAICE_ASC_STR = "GoodCmtCount_asc"; //排序参数
	public static final int APPRAICE_DESC = 1005;
	public static final String APPRAICE_DESC_STR = "GoodCmtCount_desc"; //排序参数

	/**
	 * Values of right_page: whether the filter panel shows its menu of filter rows or the content
	 * list for one filter.
	 */
	public static final int PAGE_MENU = 2000;//菜单页
	public static final int PAGE_CONTENT = 2001;//内容页

	/**
	 * Values of right_type, selecting which list the content page shows and how adapter_m2 renders
	 * it.
	 */
	public static final int TYPE_AGE = 3000;
	public static final int TYPE_AREA = 3001;
	public static final int TYPE_BRAND = 3002;
	public static final int TYPE_BZ = 3003;

	/**
	 * Keys of each map in brands: SELECTED holds a Boolean, BRAND holds the Brand.
	 */
	public static final String SELECTED = "selected";
	public static final String BRAND = "brand";
	/**
	 * Page size; a response with fewer than NUM items is treated as the last page.
	 */
	private final int NUM = 10;//每次从服务端获取的条数
	/**
	 * Offset of the first item requested; reset to 0 for every new query and raised by NUM for
	 * each further page.
	 */
	private int start = 0;//服务器端开始条数
	/**
	 * Passed unchanged to the detail screen; nothing shown here changes it from 0.
	 */
	private int goodsSourceType = 0;//大数据来源
	/**
	 * Sent as catalogId when the filter panel is confirmed.
	 */
	private int catalogId;//分类id,品牌id等
	
	private SlidingMenu slidingMenu = null;//滑动菜单栏
	private EditText et_content = null;//搜索内容
	
	private RelativeLayout layout_price = null;//排序条件-价格
	private RelativeLayout layout_sale = null;//排序条件-销量
	private RelativeLayout layout_appraice = null;//排序条件-评价

	private PullToRefreshListView ptrlv = null;
	private ListView lv_gl = null;
	private View footer;
	private GoodsListAdapter adapter;
	/**
	 * Backing list of adapter; replaced by a fresh page for a new query, extended by a further
	 * page when loading more.
	 */
	private List<Goods_search> goodsLists = new ArrayList<Goods_search>();
	/**
	 * Last page parsed from the server response.
	 */
	private List<Goods_search> tempLists = new ArrayList<Goods_search>();
	private TextView txt_price = null;//价格

	private LinearLayout layout_m1_glr = null;// 菜单页
	private RelativeLayout layout_m2_glr = null;// 内容页
	private TextView txt_title_glr = null;//标题
	private Button btn_left_glr = null;//左边按钮
	private Button btn_right_glr = null;//右边按钮
	private LinearLayout layout_age_glr = null;//年龄
	private LinearLayout layout_area_glr = null;//区域
	private LinearLayout layout_brand_glr = null;//品牌
	private TextView txt_age_glr = null;//年龄
	private TextView txt_area_glr = null;//区域
	private TextView txt_brand_glr = null;//品牌
	private ListView lv_content_glr = null;// listView显示年龄，区域，品牌的内容
	private GoodsListM2Adapter adapter_m2 = null;//内容页适配器

	private ImageView img_price_sort = null;
	private ImageView img_sale_sort = null;
	private ImageView img_appraise_sort = null;

	private LinearLayout layout_bz_glr = null;//包装
	private TextView txt_bz_glr = null;//包装内容

	private TextView txt_search = null;//搜索按钮
	
	
	

	//保存条件
	private int condition_center = SALE_DESC;//...综合排序
	/**
	 * The default sort is monthly sales descending, so the first request orders by SALE_DESC_STR.
	 */
	private String condition_center_str = SALE_DESC_STR;
	private int condition_right = 0;
	private int right_page = PAGE_MENU;
	private int right_type = PRICE_ASC;
	
	/**
	 * Brands offered in the filter panel; rebuilt from category.madein whenever the area choice or
	 * the filters are cleared.
	 */
	private List<Map<String, Object>> brands = new ArrayList<Map<String, Object>>();//右边筛选条件的品牌,单条件时，获取分类中的品牌
	private Category_test category;
	private List<Map<String, Object>> brands_all = new ArrayList<Map<String, Object>>();//全部品牌列表
	//...单条件-模块公共变量
	private Grade grade = new Grade();//右边筛选条件年龄
	/**
	 * Current area choice; brandAreaId 0 titled "全部" after doClear means no area filter.
	 */
	private Madein madein = new Madein();//单条件区域列表
	private Packaging pack = new Packaging();//单条件包装
	//组合条件筛选
	private String brandIds = "";
	/**
	 * Read from the Intent in onCreate; couponsnType 1 makes transferValue an int catalogId,
	 * couponsnType 2 sends it as brandIds, any other type sends catalogId 0 and empty brandIds.
	 */
	private RegisterCoupon coupon;
	
	/**
	 * Shared request body: doSort edits it in place, while pull-to-refresh and load-more replace
	 * it with a new object.
	 */
	private JsonObject jo;
	
	/**
	 * Cleared by a null response or a page shorter than NUM; load-more fires only while this is
	 * true.
	 */
	private boolean isHaveMore = true;
	/**
	 * True from the start of a request until its callback, so pull-to-refresh and load-more do not
	 * start a second request meanwhile.
	 */
	private boolean isLoading = false;
	/**
	 * True only for load-more requests; together with isConditionChange false it makes the
	 * callback append instead of replace.
	 */
	private boolean isRefresh = false;
	/**
	 * True when the submitted filters differ from the last stored ones; forces a replace and
	 * enables the no-results dialog.
	 */
	private boolean isConditionChange = false;
	private boolean isSortChange = false;//搜索时左侧售卖排序发生变化
	private boolean isUpRefreshNoData = false;
	/**
	 * Makes the first request show the progress dialog; cleared by the first callback.
	 */
	private boolean isFirst = true;
	/**
	 * Appended to the JSON body text before MD5 hashing to form the sign header.
	 */
	private String interfacetoken;
	
	/**
	 * Widgets and listeners are set up before any request, because the callback uses the footer
	 * and the refresh view. The request comes from the coupon: couponsnType 1 with transferValue
	 * "12" gives catalogId 12 and brandIds "", while couponsnType 2 with "5,7" gives catalogId 0
	 * and brandIds "5,7".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken",
				"");
		initHeader();
		initWidget();
		setWidgetState();
		jo = new JsonObject();
		// With sliding off, the filter panel opens only through the header's right button.
		slidingMenu.setSlidingEnabled(false);//禁止滑动
		HiddenRightChooseButton();
		coupon = (RegisterCoupon) getIntent().getSerializableExtra("REGISTER_SUCCESS_COUPON");
		// A null list title is shown as an empty title.
		showTitle(coupon.transferListTitle == null ?"" : coupon.transferListTitle);
		if (coupon.couponsnType == 1){
			// Integer.parseInt throws NumberFormatException if transferValue is not an integer.
			jo.addProperty("catalogId", Integer.parseInt(coupon.transferValue));
		}else{
			jo.addProperty("catalogId", 0);
		}
		jo.addProperty("num", NUM);
		jo.addProperty("start", start);
		if(coupon.couponsnType == 2 ){
			jo.addProperty("brandIds", coupon.transferValue);
		}else{
			jo.addProperty("brandIds", "");
		}
		jo.addProperty("orderby", condition_center_str);
		getGoodsLists(jo);
		isConditionChange = true;
		// Stores the request text under "condition", which the filter confirm button compares
		// against to decide whether the filters changed.
		PreferencesUtil.putPreferences("condition", jo.toString());
		getGoodsLists(jo);
	}

	/**
	 * The three sort bars toggle direction and reload; the remaining ids drive the two-page filter
	 * panel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.layout_price_gl:
			// Price switches to ascending only when it is already descending; from any other sort
			// it starts descending. From the default SALE_DESC, one tap gives PRICE_DESC and a
			// second gives PRICE_ASC.
			if(condition_center == PRICE_DESC){ //降
				condition_center = PRICE_ASC;//升
				
				condition_center_str = PRICE_ASC_STR;
			}else{//升
				condition_center = PRICE_DESC;//降
				condition_center_str = PRICE_DESC_STR;
			}
			// isSortChange makes getGoodsLists show the progress dialog, and isRefresh false makes
			// the callback replace the list.
			isHaveMore = true;
			isRefresh = false;
			isSortChange = true;
			changeSortBarBg(condition_center);
			doSort();
			break;
		case R.id.layout_sale_gl:
			// Sales toggles the same way, so from the default SALE_DESC the first tap gives
			// SALE_ASC.
			if (condition_center == SALE_DESC) {
				condition_center = SALE_ASC;
				condition_center_str = SALE_ASC_STR;
			} else {
				condition_center = SALE_DESC;
				condition_center_str = SALE_DESC_STR;
			}
			isHaveMore = true;
			isRefresh = false;
			isSortChange = true;
			changeSortBarBg(condition_center);
			doSort();
			break;
		case R.id.layout_appraise_gl:
			// Rating toggles like the others: APPRAICE_ASC only when already APPRAICE_DESC,
			// otherwise APPRAICE_DESC.
			if (condition_center == APPRAICE_DESC) {
				condition_center = APPRAICE_ASC;
				condition_center_str = APPRAICE_ASC_STR;
			} else {
				condition_center = APPRAICE_DESC;
				condition_center_str = APPRAICE_DESC_STR;
			}
			isHaveMore = true;
			isRefresh = false;
			isSortChange = true;
			changeSortBarBg(condition_center);
			doSort();
			break;
		case R.id.btn_left_glr://左边列表
			// The left button clears all filters on the menu page and returns from a content page
			// to the menu.
			if (right_page == PAGE_MENU) {//右侧菜单页
				doClear();
			} else if (right_page == PAGE_CONTENT) {
				right_page = PAGE_MENU;
				doChangeRightView();
			}
			break;
		case R.id.btn_right_glr://右边列表
			// On the menu page the right button confirms: it builds a new request from the
			// recorded filter choices.
			if(right_page == PAGE_MENU){
				// Rebuilt from the current brand selections only.
				brandIds = "";
				condition_right = 1;
				JsonObject jo = new JsonObject();
				// Food categories send age and packaging, toy categories send only age, others
				// send neither.
				if(category.isFood == 1){//是食品
					jo.addProperty("ageParamId", grade.ageParamId);
					jo.addProperty("packagingId", pack.packagingId);
				}else{
					if(category.isToy == 1){//是玩具
						jo.addProperty("ageParamId", grade.ageParamId);
					}
				}
				jo.addProperty("brandAreaId", madein.brandAreaId);
				// Joins selected brand ids with commas; a selected "全部" entry (brandId 0) empties
				// the string and stops. Selecting brands 3 and 8 gives "3,8," before trimming.
				for (int i = 0; i < brands.size(); i++) {
					Map<String, Object> map = brands.get(i);
					Brand b = (Brand) map.get("brand");
					boolean isSelected = (Boolean) map.get("selected");
					if (isSelected) {
						if (b.brandId == 0){//选择为全部时
							brandIds = "";
							break;
						}
						Brand brand = (Brand) brands.get(i).get("brand");
						brandIds = brandIds + brand.brandId + ",";
					}
				}
				System.out.println("brand.size()....>"+brands.size());
				System.out.println("brandIds.size====99999>"+ brandIds.length());
				// Drops the trailing comma, so "3,8," becomes "3,8"; an empty string is left as
				// is.
				if (brandIds.length() > 0) {//删除,
					brandIds = brandIds.substring(0,
							brandIds.length() - 1);
				}
				System.out.println("brandAreaId>>>>>" + madein.brandAreaId);
				System.out.println("ageParamId====>" + grade.ageParamId);
				System.out.println("brandIds====>" + brandIds);
				jo.addProperty("catalogId", catalogId);
				jo.addProperty("brandIds", brandIds);
				jo.addProperty("num", NUM);
				// A new filter starts at the first page, so the offset and the list scroll
				// position go back to the top.
				start = 0;
				jo.addProperty("start", start);
				lv_gl.setSelection(0);
				isHaveMore = true;
				isRefresh = false;
				// orderby is added only after storing, so the saved text compares filters without
				// the sort order.
				String lastCon = PreferencesUtil.getPreferences("condition", "");
				if (!lastCon.equals(jo.toString())) {
					isConditionChange = true;
				}else{
					isConditionChange = false;
				}
				PreferencesUtil.putPreferences("condition", jo.toString());
				jo.addProperty("orderby", condition_center_str);
				getGoodsLists(jo);
				// Closes the panel once the request has been sent.
				doCloseRightView();
				
			}else if(right_page == PAGE_CONTENT){//内容页
				right_page = PAGE_MENU;
				String brands_str = "";
				if(brands.size() >0){
					boolean isSelected = false;
					// Titles of selected brands are joined with two spaces; a selected "全部" entry
					// replaces the whole summary with "全部".
					for(int i=0;i<brands.size();i++){
						if((Boolean) brands.get(i).get(SELECTED) == true){//被选中
							if(((Brand) brands.get(i).get(BRAND)).brandId == 0){//选中为全部时
								brands_str = "全部";
								isSelected = true;
								break;
							}else{
								Brand brand = (Brand) brands.get(i).get("brand");
								brands_str = brands_str + brand.brandTitle + "  ";
								isSelected = true;
							}
						}
					}
					// With nothing selected, the brandId 0 entry becomes the only selected one and
					// the summary reads "全部".
					if(!isSelected){//没有选中
						System.out.println("没有选中品牌!!!!");
						brands_str= "全部";
						for(int i=0;i<brands.size();i++){
							Brand b = (Brand) brands.get(i).get("brand");
							if(b.brandId != 0){
								brands.get(i).put("selected", false);
							}else{
								brands.get(i).put("selected", true);
							}
						}
					}
					// trim removes the trailing separator spaces.
					txt_brand_glr.setText(brands_str.trim());
				}
				doChangeRightView();
			}
			break;
		case R.id.layout_age_glr://年龄
			// right_type is set before doChangeRightView and doInitRightData because both switch
			// on it.
			right_page = PAGE_CONTENT;
			right_type = TYPE_AGE;
			doChangeRightView();
			doInitRightData();
			break;
		case R.id.layout_area_glr://区域
			right_page = PAGE_CONTENT;
			right_type = TYPE_AREA;
			// Choosing an area rebuilds the brand list, so earlier brand ids are dropped.
			brandIds = "";
			doChangeRightView();
			doInitRightData();
			break;
		case R.id.layout_brand_glr://品牌
			right_page = PAGE_CONTENT;
			right_type = TYPE_BRAND;
			doChangeRightView();
			doInitRightData();
			break;
		case R.id.layout_bz_glr://包装
			right_page = PAGE_CONTENT;
			right_type = TYPE_BZ;
			doChangeRightView();
			doInitRightData();
			break;
		}
	}
	
	/**
	 * Resets paging, sets the arrow image for the active column, and edits the shared jo in place,
	 * so its catalogId and brandIds carry over while keyword, num, start and orderby are
	 * overwritten.
	 */
	private void doSort(){
		start = 0;
		isHaveMore = true;
		if(condition_center == PRICE_ASC){
			img_price_sort.setBackgroundResource(R.drawable.activity_goods_list_img_price1);
		}else if(condition_center == PRICE_DESC){
			img_price_sort.setBackgroundResource(R.drawable.activity_goods_list_img_price2);
		}else if(condition_center == SALE_ASC){
			img_sale_sort.setBackgroundResource(R.drawable.activity_goods_list_down2);
		}else if(condition_center == SALE_DESC){
			img_sale_sort.setBackgroundResource(R.drawable.activity_goods_list_up2);
		}else if(condition_center == APPRAICE_ASC){
			img_appraise_sort.setBackgroundResource(R.drawable.activity_goods_list_down2);
		}else if(condition_center == APPRAICE_DESC){
			img_appraise_sort.setBackgroundResource(R.drawable.activity_goods_list_up2);
		}
		// The new ordering starts at the first item, so the list scrolls back to the top.
		lv_gl.setSelection(0);
		jo.addProperty("keyword", "");
		jo.addProperty("num", NUM);
		jo.addProperty("start", start);
		jo.addProperty("orderby", condition_center_str);
		getGoodsLists(jo);
	}

	/**
	 * 关闭筛选
	 */

	public void doCloseRightView() {
		// showContent is called only when the panel is open.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		}
	}

	/**
	 * 清除筛选
	 */
	public void doClear(){
		// Resets age, area and packaging to id 0 titled "全部" and rebuilds the brand list from
		// every area with nothing selected; no request is sent until the confirm button is
		// pressed.
		grade.ageParamId = 0;
		grade.ageParamTitle = "全部";
		txt_age_glr.setText(grade.ageParamTitle);
		madein.brandAreaId = 0;
		madein.brandAreaTitle = "全部";
		txt_area_glr.setText(madein.brandAreaTitle);
		brands.clear();
		pack.packagingId = 0;
		pack.packagingTitle = "全部";
		txt_bz_glr.setText(pack.packagingTitle);
		isHaveMore = true;
		// If the category has no areas, brands stays empty and the adapter is not updated.
		if (category.madein.size() > 0) {
			for (int i = 0; i < category.madein.size(); i++) {
				for (int j = 0; j < category.madein.get(i).brand.size(); j++) {
					Brand b = category.madein.get(i).brand.get(j);
					Map<String, Object> map = new  HashMap<String, Object>();
					map.put(SELECTED, false);
					map.put(BRAND, b);
					brands.add(map);
				}
			}
			adapter_m2.setMaps(
					brands, right_type);
		}
		brandIds = "";
		txt_brand_glr.setText("全部");
	}

	/**
	 * 点击分类之后，进入内容页面,**初始化右侧滑页内容
	 */

	public void doInitRightData() {
		// Loads the content list for the current right_type; nothing is loaded while category is
		// null.
		switch (right_type) {
		case TYPE_AGE:// 年龄
			if(category != null)
			adapter_m2.setGrades(category.grade,right_type);
			break;
		case TYPE_AREA://区域
			if(category != null)
			adapter_m2.setMadeins(category.madein,right_type);
			break;
		case TYPE_BRAND://品牌
			if(category != null)
			adapter_m2.setMaps(brands,right_type);
			break;
		case TYPE_BZ://包装
			if(category != null)
			adapter_m2.setPackagings(category.packaging,right_type);
			break;
		}
	}

	/**
	 * 切换右边栏筛选列表
	 */
	public void doChangeRightView() {
		// The menu page shows "清除" and "确定"; a content page shows the filter title and "返回", with
		// a right button only for brands because single-choice lists return on a tap.
		if (right_page == PAGE_MENU) {
			txt_title_glr.setText("筛选条件");
			btn_left_glr.setText("清除");//清除
			btn_right_glr.setText("确定");//确定
			btn_right_glr.setVisibility(View.VISIBLE);
			layout_m1_glr.setVisibility(View.VISIBLE);// 显示菜单列表
			layout_m2_glr.setVisibility(View.GONE);// 隐藏内容页
		} else if (right_page == PAGE_CONTENT) {
			switch (right_type) {
			case TYPE_AGE:// 年龄
				txt_title_glr.setText("年龄");
				btn_right_glr.setVisibility(View.GONE);
				break;
			case TYPE_AREA://区域
				txt_title_glr.setText("国别");//区域->原产地
				btn_right_glr.setVisibility(View.GONE);
				break;
			case TYPE_BRAND://品牌
				txt_title_glr.setText("品牌");
				btn_right_glr.setVisibility(View.VISIBLE);
				btn_right_glr.setText("完成");//完成
				break;
			case TYPE_BZ://包装
				txt_title_glr.setText("包装");//价格排序->包装
				btn_right_glr.setVisibility(View.GONE);
				break;
			}
			btn_left_glr.setText("返回");// 清除->返回
			layout_m1_glr.setVisibility(View.GONE);// 内容区域，隐藏滑页列表
			layout_m2_glr.setVisibility(View.VISIBLE);// 显示内容
		}
	}
	/**
	 * 改变排序栏背景
	 */
	public void changeSortBarBg(int condition) {
		// Highlights the sort bar for the given code; PRICE_ASC and PRICE_DESC end with the same
		// highlighting.
		switch(condition){
		case PRICE_ASC:
			layout_price.setBackgroundResource(R.drawable.activity_goods_list_select);
			layout_sale.setBackgroundResource(R.drawable.activity_goods_list_no_select);
			layout_appraice.setBackgroundResource(R.drawable.activity_goods_list_no_select);
		case PRICE_DESC:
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
	 * 获取商品列表
	 */
	public void getGoodsLists(JsonObject jo) {
		// Marks a request in flight before checking the network, which shows a dialog instead of
		// sending when no connection is usable.
		isLoading = true;
		// The sign is the MD5 of the body text followed by interfacetoken, so jo must not change
		// between here and setJsonObjectBody.
		String sign = jo.toString() + interfacetoken;
		if (!NetWorkUtil.networkCanUse((M6go.context))) {// 网络连接不可用
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this,msg);
		} else {
			// The progress dialog appears only for the first load, a filter change or a sort
			// change, not for pull-to-refresh or load-more.
			if (isConditionChange || isFirst || isSortChange) {
				startProgressBar("加载数据...", new Thread(), true);
			}
			Ion.with(this,
					"https://api.shop.example/AndroidApi/Goods/NewSerchgoods.do")
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel ", "m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN", M6go.deviceId)
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo)
					.asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						
						@Override
						public void onCompleted(Exception exception, JsonObject result) { // 对返回的JSON数据按照一定的格式进行提取
							// Every outcome clears the loading, first and sort flags, ends the
							// refresh animation and closes the dialog.
							System.out.println("goodsList.result...>"+result);
							isLoading = false;
							isFirst = false;
							isSortChange=false;
							ptrlv.onRefreshComplete();
							closeProgressBar();
							// A null result, whatever the exception, stops further paging and
							// hides the footer.
							if (result == null) {
								isHaveMore = false;
								footer.setVisibility(View.GONE);
							} else if (result.get("code").getAsInt() == 200) {
								Gson gson = new Gson();
								JsonElement je = result.get("msg");
							// An array msg is parsed as a page of Goods_search; 7 items with NUM
							// 10 marks the last page.
							if (je.isJsonArray()) { //有数据
								System.out.println("array()()()()()()()");
								Type type = new TypeToken<List<Goods_search>>() {}.getType();
								tempLists = gson.fromJson(je, type);
								if(tempLists.size()<NUM){
									isHaveMore = false;
									footer.setVisibility(View.GONE);
								}
								// Appends only for load-more under unchanged filters; otherwise
								// the page replaces the list and the change flag is cleared.
								if (isRefresh && ! isConditionChange) {// 向下拉获取更多
									System.out.println("添加所有");
									goodsLists.addAll(tempLists);
								} else {// 首次获取数据
									System.out.println("更替所有");
									goodsLists = tempLists;
									isConditionChange = false;
								}
								System.out.println("temp.size==="+tempLists.size());

								System.out.println("加载完数据ishavemore...>" + isHaveMore);
								footer.setVisibility(View.GONE);
								adapter.resetData(goodsLists);
							}else{//条件改变无数据！
								System.out.println("条件改变无数据！！！！");
								Log.i(TAG, "isR====>"+isRefresh);
								Log.i(TAG, "isc==>"+isConditionChange);
								if(!isRefresh && isConditionChange){
									isConditionChange = false;
									UiHelper.showSystemDialog(RegGoodsListActivity.this,"抱歉！暂时没有找到您搜索的商品，请尝试其它关键字！");
									goodsLists.clear();
									adapter.resetData(goodsLists);
									isHaveMore = false;
								}
								// Reset so the next callback does not treat its page as an
								// appended one.
								isRefresh = false;
								footer.setVisibility(View.GONE);
							}
						}
					}

				});
		}
	}
	
	/**
	 * 初始化品牌
	 */
	public void initBrands(){
		// Rebuilds brands from every area's brand list with nothing selected, as doClear does.
		brands.clear();
		if (category.madein.size() > 0) {
			System.out.println("品牌列表");
			for (int i = 0; i < category.madein.size(); i++) {
				for (int j = 0; j < category.madein
						.get(i).brand.size(); j++) {
					Brand b = category.madein
							.get(i).brand.get(j);
					System.out.println("b.name====>"+b.brandTitle);
					Map<String, Object> map = new  HashMap<String, Object>();
					map.put(SELECTED, false);
					map.put(BRAND, b);
					brands.add(map);
				}
			}
			adapter_m2.setMaps(
					brands, right_type);
		}
	}

	@Override
	public void initHeader() {
		// The back button stores false under "click_type" and finishes; the "筛选" button opens the
		// filter panel, since sliding is disabled.
		showLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferencesUtil.putPreferences("click_type", false);
				finish();
			}
		});
		showRightChooseButton("筛选", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!slidingMenu.isMenuShowing()) {
					slidingMenu.showMenu();
				}
			}
		});
	}
	
	@Override
	public void initWidget() {
		// Binds views and creates both adapters; must run before setWidgetState, which attaches
		// them and their listeners.
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu);
		et_content = (EditText) findViewById(R.id.et_input_gl);//搜索内容
		layout_price = (RelativeLayout) findViewById(R.id.layout_price_gl);//综合排序
		layout_sale = (RelativeLayout) findViewById(R.id.layout_sale_gl);
		layout_appraice = (RelativeLayout) findViewById(R.id.layout_appraise_gl);
	   
		ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);

		txt_price = (TextView) findViewById(R.id.txt_price_gl);//价格
		
		adapter = new GoodsListAdapter(this);

		layout_m1_glr = (LinearLayout) findViewById(R.id.layout_m1_glr);
		layout_m2_glr = (RelativeLayout) findViewById(R.id.layout_m2_glr);
		txt_title_glr = (TextView) findViewById(R.id.txt_title_glr);//标题
		btn_left_glr = (Button) findViewById(R.id.btn_left_glr);//左边按钮
		btn_right_glr = (Button) findViewById(R.id.btn_right_glr);//右边按钮
		layout_age_glr = (LinearLayout) findViewById(R.id.layout_age_glr);//年龄
		layout_area_glr = (LinearLayout) findViewById(R.id.layout_area_glr);//區域：国别
		layout_brand_glr = (LinearLayout) findViewById(R.id.layout_brand_glr);//品牌
		txt_age_glr = (TextView) findViewById(R.id.txt_age_glr);//年龄
		txt_area_glr = (TextView) findViewById(R.id.txt_area_glr);//区域:国别
		txt_brand_glr = (TextView) findViewById(R.id.txt_brand_glr);//品牌
		lv_content_glr = (ListView) findViewById(R.id.lv_content_glr);//内容页listview
		img_price_sort = (ImageView) findViewById(R.id.img_price_sort_gl);
		img_sale_sort = (ImageView) findViewById(R.id.img_sale_sort_gl);
		img_appraise_sort = (ImageView) findViewById(R.id.img_appraise_sort_gl);
		adapter_m2 = new GoodsListM2Adapter(this);

		layout_bz_glr = (LinearLayout) findViewById(R.id.layout_bz_glr);
		txt_bz_glr = (TextView) findViewById(R.id.txt_bz_glr);

		txt_search = (TextView) findViewById(R.id.txt_search_agl);
	}


	
	
	private void setListView(){
		// Pull-to-refresh rebuilds jo from the coupon alone with start 0, so panel filters are not
		// included; isRefresh false makes the callback replace the list.
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!isLoading){
				Log.i(TAG, "松开可以刷新！往下拉！");
				isConditionChange = false;
				isRefresh = false;
				isHaveMore = true;
				start = 0;
				jo = new JsonObject();
				if (coupon.couponsnType == 1) {
					jo.addProperty("catalogId", Integer.parseInt(coupon.transferValue));
				}else{
					jo.addProperty("catalogId", 0);
				}
				jo.addProperty("num", NUM);
				jo.addProperty("start", start);
				if(coupon.couponsnType == 2 ){
					jo.addProperty("brandIds", coupon.transferValue);
				}else{
					jo.addProperty("brandIds", "");
				}
				jo.addProperty("orderby", condition_center_str);
				getGoodsLists(jo);
				}
				
			}
		});
		ptrlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

				System.out.println("isloding...>" + isLoading + ",isHaveMore===>"+ isHaveMore);
				Log.i(TAG, "setOnLastItemVisibleListener()方法中的isLoading:"+ isLoading);
				Log.i(TAG, "setOnLastItemVisibleListener()方法中的isHaveMore:"+ isHaveMore);
				// Loads the next page only when idle and more exist: the footer shows and start
				// moves by NUM, so the second page requests start 10.
				if (!isLoading && isHaveMore) {
					Log.i(TAG, "加载更多！");
					footer.setVisibility(View.VISIBLE);
					isRefresh = true;
					start = start + NUM;
					jo = new JsonObject();
					getIntent().getStringExtra("type");
					if (coupon.couponsnType == 1) {
						jo.addProperty("catalogId", Integer.parseInt(coupon.transferValue));
					}else{
						jo.addProperty("catalogId", 0);
					}
					
					jo.addProperty("num", NUM);
					jo.addProperty("start", start);
					if(coupon.couponsnType == 2 ){
						jo.addProperty("brandIds", coupon.transferValue);
					}else{
						jo.addProperty("brandIds", "");
					}
					jo.addProperty("orderby", condition_center_str);
					Log.i(TAG, "下拉时搜索提交的参数"+String.valueOf(jo));
					getGoodsLists(jo);
				
				}
			}
		});
		// The footer is added before setAdapter, the order ListView requires on older Android
		// versions.
		lv_gl = ptrlv.getRefreshableView();
		footer = View.inflate(this, R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footer, M6go.screenWidthScale);// 缩放加载页面尺寸
		footer.setVisibility(View.GONE);
		lv_gl.addFooterView(footer);
		registerForContextMenu(lv_gl);
		lv_gl.setAdapter(adapter);
		lv_gl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows without a Goods_search tag, such as the footer, are ignored.
				Goods_search gs = (Goods_search) view.getTag();
				if (gs == null) {
					return;
				}
				// Opens the detail screen with the goods item, this screen's name as its source,
				// and goodsSourceType.
				Intent intent = new Intent(RegGoodsListActivity.this,GoodDetailsActivity.class);
				intent.putExtra("from", "GoodsListActivity"); //跳转至详细页面的来源activity的名字
				intent.putExtra("Goods_search", gs);
				intent.putExtra("goodsSourceType", goodsSourceType);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void setWidgetState() {
		// setListView runs first so the footer and list exist before the panel listeners are
		// attached.
		setListView();
		slidingMenu.setSlidingEnabled(false);//禁止滑动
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

		// Gives txt_price the initial focus so the search field starts without focus and hides its
		// cursor.
		txt_price.setFocusableInTouchMode(true);
		txt_price.setFocusable(true);
		txt_price.requestFocus();
		lv_content_glr.setAdapter(adapter_m2);
		lv_content_glr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Age, area and packaging are single choices that record the picked row and return
				// to the menu; brands toggle and stay on the content page.
				switch (right_type) {
				case TYPE_AGE:// 年龄
					right_page = PAGE_MENU;
					if(category.grade.size()>0){
						grade = new Grade();
						grade.ageParamId = category.grade.get(position).ageParamId;
						grade.ageParamTitle = category.grade.get(position).ageParamTitle;
						txt_age_glr.setText(grade.ageParamTitle);
					}
					doChangeRightView();
					break;
				case TYPE_AREA:// 区域:国别
					right_page = PAGE_MENU;
					// position indexes category.madein. Picking "全部" lists the brands of all
					// areas; a specific area lists a synthetic Brand("全部", 0) first, then that
					// area's brands.
					if(category.madein.size()>0){
						madein = new Madein();
						madein.brandAreaId = category.madein.get(position).brandAreaId;
						madein.brandAreaTitle = category.madein.get(position).brandAreaTitle;
						madein.brand = category.madein.get(position).brand;
						System.out.println("madein.>>id>>>"+madein.brandAreaId);
						String area = madein.brandAreaTitle;
						txt_area_glr.setText(area);
						brands.clear();
						if(area.equals("全部")){
							for (int i = 0; i < category.madein.size(); i++) {
								for (int j = 0; j < category.madein.get(i).brand.size(); j++) {
									Brand b = category.madein.get(i).brand.get(j);
									Map<String, Object> map = new  HashMap<String, Object>();
									map.put(SELECTED, false);
									map.put(BRAND, b);
									brands.add(map);
								}
							}
						}else{
							Brand b0 = new Brand("全部",0);
							Map<String, Object> map0 = new  HashMap<String, Object>();
							map0.put(SELECTED, false);
							map0.put(BRAND, b0);
							brands.add(map0);
							for (int i = 0; i < category.madein.get(position).brand.size(); i++) {
								Brand b = category.madein.get(position).brand.get(i);
								Map<String, Object> map = new  HashMap<String, Object>();
								map.put(SELECTED, false);
								map.put(BRAND, b);
								brands.add(map);
							}
						}
						
					}
					// The brand summary resets because the brand list was just rebuilt.
					txt_brand_glr.setText("全部");
					doChangeRightView();
					break;
				case TYPE_BRAND:// 品牌
					// Selecting a real brand deselects the "全部" entry, and selecting "全部"
					// deselects all others; with brands 3 and 8 selected, tapping "全部" leaves only
					// "全部".
					if (brands.size() > 0) {
						Map m = brands.get(position);
						Brand b0 = (Brand) m.get("brand");
						boolean isSelected = (Boolean) m.get(SELECTED);
						if (isSelected) {//选中变为不选中
							brands.get(position).put(SELECTED, false);
						} else {//不选中变为选中时
							brands.get(position).put(SELECTED, true);
							if(b0.brandId != 0){//不是选中全部，全部变为不选中
								for (int i = 0; i < brands.size(); i++) {
									Map<String, Object> _m = brands.get(i);
									boolean _isSelected = (Boolean) _m.get(SELECTED);
									if (_isSelected) {
										Brand _b = (Brand) _m.get("brand");
										if(_b.brandId == 0){
											brands.get(i).put(SELECTED, false);
											break;
										}
									}
								}
							}else{//选择为全部，其它选中，变为不选中,只能选择全部
								for (int i = 0; i < brands.size(); i++) {
									Map<String, Object> _m = brands.get(i);
									boolean _isSelected = (Boolean) _m.get(SELECTED);
									if (_isSelected) {
										Brand _b = (Brand) _m.get("brand");
										if(_b.brandId != 0){
											brands.get(i).put(SELECTED, false);
										}
									}
								}
							}
						}
						adapter_m2.setMaps(
								brands, TYPE_BRAND);
					}
					break;
				case TYPE_BZ:// 包装
					right_page = PAGE_MENU;
					if(category.packaging.size()>0){
						pack = new Packaging();
						pack.packagingId = category.packaging.get(position).packagingId;
						pack.packagingTitle = category.packaging.get(position).packagingTitle;
						txt_bz_glr.setText(pack.packagingTitle);
					}
					doChangeRightView();
					break;
				}
			}
		});
		// The search field shows its cursor only while it has focus.
		et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){//获得焦点时
					System.out.println("获得焦点");
					et_content.setCursorVisible(true);
				}else{//失去焦点时隐藏光标
					System.out.println("失去焦点");
					et_content.setCursorVisible(false);
				}
			}
		});
	}


}
