/*
 * Shows a two-level category browser: a scrollable column of root-category tabs and, for the
 * chosen root, a list of child categories under an optional header image plus a grid of brands.
 * onActivityCreated finds the views first and then requests the root categories. Tabs are built
 * from rootCategories, and the first tab is clicked as soon as it is added. Child data for a
 * category is first bound from a cache file named by its id and then requested from the server,
 * with bindCategoryData applying either JSON to the header, list and brand grid. When the network
 * is down the error layout is shown, and onResume retries once the network is back.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.TypeNewOne;
import com.fenrenix.m6go.entity.TypeNewTwo;
import com.fenrenix.m6go.entity.TypeTypesBrands;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.TypeNewActivity;
import com.fenrenix.m6go.ui.adapter.TypeDetilsAdapter;
import com.fenrenix.m6go.ui.adapter.TypeDetilsBrandAdapter;
import com.fenrenix.m6go.ui.util.CacheFileUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.GridView4ScrollView;

import java.util.ArrayList;

/**
 * Serves as click listener for the header image and as item click listener for the brand grid;
 * root tabs use a separate listener object.
 */
public class TypeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	String TAG = TypeFragment.class.getSimpleName();
	
	/**
	 * Set in onActivityCreated by casting the host, so the fragment must be attached to a
	 * TypeNewActivity.
	 */
	TypeNewActivity activity;

	/**
	 * 所有的分类
	 */
	ArrayList<TypeNewOne> rootCategories = new ArrayList<TypeNewOne>();
	
	/**
	 * 分类头图图片地址
	 */
	private String rootImageUrl;

	/**
	 * 分类头图点击跳转链接
	 */
	private String rootLink = "";

	/**
	 * 所有的二级分类
	 */
	private ArrayList<TypeNewTwo> childCategories = new ArrayList<TypeNewTwo>();

	/**
	 * 所有的品牌
	 */
	private ArrayList<TypeTypesBrands> brands = new ArrayList<TypeTypesBrands>();

	private View rootView;
	private LayoutInflater inflater;
	LinearLayout mainLayout;
	private ScrollView categoryScroll;
	ScrollView outerScroll;
	private ListView listView;
	private GridView4ScrollView brandGrid;
	private View headerView;
	private SimpleDraweeView rootImage;

	private TypeDetilsAdapter detailAdapter;
	private TypeDetilsBrandAdapter brandAdapter;
	private TextView brandTitle;
	LinearLayout errorLayout, loadingLayout;
	LinearLayout emptyLayout;
	
	/**
	 * Set when the root request was skipped because the network was unusable; onResume reads it to
	 * retry once.
	 */
	boolean needReload = false;

	private ArrayList<TextView> tabViews;
	private ArrayList<View> tabItems;
	/**
	 * Passed to the detail adapter and to brand listings as the root catalog id.
	 */
	int categoryId;
	
	/**
	 * Starts at -1, meaning no tab has been chosen yet.
	 */
	int selectedPosition = -1;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Scales the whole inflated layout by the screen width factor before the base class
		// handles the view.
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cast before initViews because the header and both adapters are created with this
		// activity as context.
		activity = (TypeNewActivity) getActivity();
		// Views must be found before loading, since the offline branch of loadRootCategories
		// changes errorLayout and mainLayout.
		initViews();
		loadRootCategories();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for buildCategoryTabs, which inflates one item per root category later on.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.type_fragment, container, false);
		return rootView;
	}

	private void initViews() {
		mainLayout = (LinearLayout)rootView.findViewById(R.id.type_new_main_layout);
		categoryScroll = (ScrollView) rootView.findViewById(R.id.type_new_category_scroll);
		outerScroll = (ScrollView) rootView.findViewById(R.id.type_new_outer_scroll);

		// The header is inflated with no parent and scaled here by hand, because it is not part of
		// rootView when onViewCreated scales that tree.
		headerView = View.inflate(activity, R.layout.type_new_detail_header, null);
		ViewScaleUtil.scale(headerView, M6go.screenWidthScale);
		rootImage = (SimpleDraweeView) headerView.findViewById(R.id.type_new_detail_header_root);
		rootImage.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.type_new_detail_listview);
		listView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The header is added before setAdapter, which older ListView versions require; it takes
		// list position 0, so child rows start at position 1.
		listView.addHeaderView(headerView);
		detailAdapter = new TypeDetilsAdapter(activity);
		listView.setAdapter(detailAdapter);

		brandGrid = (GridView4ScrollView) rootView.findViewById(R.id.type_new_detail_brandgrid);
		brandGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		brandAdapter = new TypeDetilsBrandAdapter(activity);
		brandGrid.setAdapter(brandAdapter);
		// Only the brand grid uses this fragment as item listener, so onItemClick positions index
		// brands.
		brandGrid.setOnItemClickListener(this);
		
		brandTitle = (TextView) rootView.findViewById(R.id.type_new_detail_brandname);

		loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadLayout);

		errorLayout = (LinearLayout) rootView.findViewById(R.id.type_new_error_layout);

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.type_new_empty_layout);

		Button btn = (Button) rootView.findViewById(R.id.type_btn_to_shop);
		btn.setOnClickListener(new RootShopCartClickListener(this));

		btn = (Button) rootView.findViewById(R.id.type_refresh_btn);
		btn.setOnClickListener(new RootCartClickListener(this));
	}

	private void loadRootCategories() {
		// The root request carries an empty JSON body.
		JsonObject jsonObject = new JsonObject();
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			// Offline: show the error layout, hide the content and mark the load for retry in
			// onResume instead of sending the request.
			errorLayout.setVisibility(View.VISIBLE);
			needReload = true;
			mainLayout.setVisibility(View.GONE);
		} else {
			// The reply is handled by RootCategoryCallback, which is given this fragment.
			OkHttpExecutor.query("/SystemV2/GetRootCategoey.do", true, jsonObject,
					new RootCategoryCallback(this));
		}
	}

	final void buildCategoryTabs() {
		// Tabs are appended to this layout; nothing here removes earlier ones.
		LinearLayout categoryLayout = (LinearLayout) rootView.findViewById(R.id.type_new_category_detail_layout);
		tabViews = new ArrayList<TextView>();
		tabItems = new ArrayList<View>();
		for (int i = 0; i < rootCategories.size(); i++) {
			View tab = inflater.inflate(R.layout.type_new_category_item, null);
			ViewScaleUtil.scale(tab, M6go.screenWidthScale);
			// The view id equals the tab's index, which is the same index in rootCategories,
			// tabViews and tabItems; for example, the third tab gets id 2.
			tab.setId(i);
			tab.setOnClickListener(categoryClickListener);
			TextView text = (TextView) tab.findViewById(R.id.type_one_category_text);
			text.setText(rootCategories.get(i).catalogName);
			categoryLayout.addView(tab);
			tabViews.add(text);
			tabItems.add(tab);
			if (i == 0) {
				// Clicked only after addView, so the first category is selected through the normal
				// tab click path as soon as it exists.
				tab.performClick();
			}
		}
	}

	/**
	 * 一级分类点击处理
	 */
	private View.OnClickListener categoryClickListener = new CategoryClickListener(this);

	final void loadChildCategoriesAsync(String filePath, int categoryId) {
		// Hands the cache path and category id to a separate thread instead of doing the work on
		// the caller's thread.
		new ChildCategoryLoadThread(this, categoryId, filePath).start();
	}

	/**
	 * Holds the JSON most recently parsed from a cache file by loadChildCategories.
	 */
	JsonObject rootJson;
	
	public void loadChildCategories(int categoryId) {
		// The loading layout is made visible here; this method never hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		// 读取缓存
		String childCatalogJson = CacheFileUtil.readFile(activity.getExternalCacheDir() + "/" + categoryId);
		JsonParser jsonParser = new JsonParser();
		// Cached data, if any, is bound at once so the last known children appear before the
		// network reply; for id 12 the file is the external cache directory plus "/12".
		if (!TextUtils.isEmpty(childCatalogJson)) {
			rootJson = (JsonObject) jsonParser.parse(childCatalogJson);
			bindCategoryData(rootJson);
		}
		emptyLayout.setVisibility(View.GONE);
		JsonObject jsonObject = new JsonObject();
		// The server is asked for the children of this root through the parentId field.
		jsonObject.addProperty("parentId", categoryId);
		OkHttpExecutor.query("/SystemV2/GetCategoeyByParentId_221.do",true, jsonObject, new ChildCategoryCallback(this, categoryId));
	}

	/**
	 * Each section is applied only when its key is present, so a reply missing a key leaves the
	 * previous value and view state in place.
	 */
	public void bindCategoryData(JsonObject rootJson) {
		Gson gson = new Gson();
		if (rootJson.has("rootCatalogImg")) {
			rootImageUrl = rootJson.get("rootCatalogImg").getAsString();
			// An empty image URL hides the header image, and header clicks then do nothing.
			if ("".equals(rootImageUrl)) {
				rootImage.setVisibility(View.GONE);
			} else {
				rootImage.setVisibility(View.VISIBLE);
				rootImage.setImageURI(Uri.parse(rootImageUrl));
			}
		}

		if (rootJson.has("rootCatalogLink")) {
			rootLink = rootJson.get("rootCatalogLink").getAsString();
		}

		// update children sub-categories
		if (rootJson.has("childCatalogList")) {
			JsonElement childElement = rootJson.get("childCatalogList");
			if (childElement.isJsonArray()) {
				// The TypeToken subclass supplies the generic list type that Gson needs to build
				// TypeNewTwo items.
				childCategories = gson.fromJson(childElement, new TypeNewTwoListToken(this).getType());
				// categoryId here is the fragment's field, not a parameter of this method.
				detailAdapter.setData(childCategories, categoryId);
			}
		}

		// update brand entries
		if (rootJson.has("rootCatalogBrandList")) {
			JsonElement brandElement = rootJson.get("rootCatalogBrandList");
			if (brandElement.isJsonArray()) {
				// If the key holds something other than an array, brands keeps its previous list
				// and the title follows that list's size.
				brands = gson.fromJson(brandElement, new TypeBrandListToken(this).getType());
			}
			if (brands.size() > 0) {
				brandTitle.setVisibility(View.VISIBLE);
			} else {
				brandTitle.setVisibility(View.GONE);
			}
		} else {
			brandTitle.setVisibility(View.GONE);
		}
		// Called in every case, so the grid is refreshed with whatever list brands currently
		// holds.
		brandAdapter.setData(brands);
	}

	final void highlightTab(int position) {
		// Resets every other tab to a transparent background with grey text; position must be a
		// valid tab index or the lines below throw.
		for (int i = 0; i < tabViews.size(); i++) {
			if (i != position) {
				tabViews.get(i).setBackgroundResource(android.R.color.transparent);
				tabViews.get(i).setTextColor(Color.parseColor("#575757"));
			}
		}
		// The selected tab gets a white background and opaque red text (ARGB 0xffff5d5e).
		tabViews.get(position).setBackgroundResource(android.R.color.white);
		tabViews.get(position).setTextColor(0xffff5d5e);
	}

	final void scrollToTab(int position) {
		// getTop is the tab's offset inside its parent layout, so scrolling to it brings the tab
		// to the top of the category column; before layout it is 0.
		int offset = tabItems.get(position).getTop();
		categoryScroll.smoothScrollTo(0, offset);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Grid positions map one to one onto brands because the grid has no header view.
		TypeTypesBrands brand = brands.get(position);

		Intent intent = new Intent(activity, GoodsListNewActivity.class);
		// The extras mark the source as a brand and pass the brand's name as title, its id and the
		// current root id.
		intent.putExtra("from", "BrandFragment");
		intent.putExtra("title", brand.brandName);
		intent.putExtra("brandIds", brand.brandId);
		intent.putExtra("rootCatalogId", categoryId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.type_new_detail_header_root :
				// Nothing happens unless a header image URL was received. Nothing happens either
				// while rootLink is still empty.
				if (!TextUtils.isEmpty(rootImageUrl) && !TextUtils.isEmpty(rootLink)) {
					Intent intent = new Intent(activity, Html5Activity.class);
					intent.putExtra("HTML5_URL", rootLink);
					activity.startActivity(intent);
				}
				break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retries only if an earlier load was skipped offline and the network is now usable;
		// clearing the flag makes the retry happen once.
		if (needReload && NetWorkUtil.networkCanUse(M6go.context)) {
			errorLayout.setVisibility(View.GONE);
			needReload = false;
			mainLayout.setVisibility(View.VISIBLE);
			loadRootCategories();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
