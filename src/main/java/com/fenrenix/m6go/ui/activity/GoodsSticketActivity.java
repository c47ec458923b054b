/*
 * Lets the user pick a goods item from three tabbed pages, or from a separate search screen, and
 * hands the choice back to the caller. onCreate builds the scaled layout, then the tabs, the pager
 * and its three fragments, then the click and page listeners. Tab clicks only move the pager;
 * onPageSelected then calls selectTab, so the tab highlight always follows the page shown. A pick
 * is returned with result code 301, either through returnGoods with the goods stored as a
 * Serializable under "articleGoods", or by passing on the search screen's result intent.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.ui.fragment.GoodsCarFragment;
import com.fenrenix.m6go.ui.fragment.GoodsSelectFragment;
import com.fenrenix.m6go.ui.fragment.GoodsShoppingFragment;
import com.fenrenix.m6go.ui.util.LayoutScaler;
import com.fenrenix.m6go.ui.widget.ViewPagerNoScroll;

import java.util.ArrayList;

public class GoodsSticketActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener{

	private LayoutInflater inflater;
	public String userId;
	public String authToken;

	private Button backButton;
	private LinearLayout searchLayout;
	
	private RelativeLayout tabShopping;
	private TextView shoppingTabText;
	private TextView shoppingIndicator;
	private RelativeLayout tabSelect;
	private TextView selectTabText;
	private TextView selectIndicator;
	private RelativeLayout tabCar;
	private TextView carTabText;
	private TextView carIndicator;
	
	/**
	 * Kept parallel with tabIndicators and in the same order as the fragments, so index i refers
	 * to the same tab in all three lists.
	 */
	private ArrayList<TextView> tabTexts;
	private ArrayList<TextView> tabIndicators;
	
	private ViewPagerNoScroll pager;
	
	ArrayList<Fragment> fragments;
	private GoodsShoppingFragment shoppingFragment;
	private GoodsSelectFragment selectFragment;
	private GoodsCarFragment carFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		// The whole layout is inflated and scaled to the screen width ratio before it is set as
		// the content view, so every child is resized once.
		View mDecorView = inflater.inflate(R.layout.activity_goods_sticket,
				null);
		LayoutScaler.scale(mDecorView, M6go.screenWidthScale);
		super.setContentView(mDecorView);
		
		userId = PreferencesUtil.getPreferences("userid", "");
		authToken = PreferencesUtil.getPreferences("auth","");
		initViews();
		initListeners();
	}

	// init view
	public void initViews() {
		backButton = (Button) findViewById(2131493047);
		searchLayout = (LinearLayout) findViewById(R.id.goods_sticket_search_layout);
		
		tabShopping = (RelativeLayout) findViewById(R.id.goods_sticket_tab_shopping);
		shoppingTabText = (TextView) findViewById(R.id.goods_sticket_tab_shopping_text);
		shoppingIndicator = (TextView) findViewById(R.id.goods_sticket_tab_shopping_indicator);
		tabSelect = (RelativeLayout) findViewById(R.id.goods_sticket_tab_select);
		selectTabText = (TextView) findViewById(R.id.goods_sticket_tab_select_text);
		selectIndicator = (TextView) findViewById(R.id.goods_sticket_tab_select_indicator);
		tabCar = (RelativeLayout) findViewById(R.id.goods_sticket_tab_car);
		carTabText = (TextView) findViewById(R.id.goods_sticket_tab_car_text);
		carIndicator = (TextView) findViewById(R.id.goods_sticket_tab_car_indicator);
		tabTexts = new ArrayList<>();
		tabTexts.add(shoppingTabText);
		tabTexts.add(selectTabText);
		tabTexts.add(carTabText);
		tabIndicators = new ArrayList<>();
		tabIndicators.add(shoppingIndicator);
		tabIndicators.add(selectIndicator);
		tabIndicators.add(carIndicator);
		
		pager = (ViewPagerNoScroll) findViewById(R.id.goods_sticket_pager);
		// A limit of 3 covers all three pages, so once created, no fragment is torn down when
		// another tab is shown.
		pager.setOffscreenPageLimit(3);
		initPager();

	}
	private void initPager(){
		fragments = new ArrayList<Fragment>();
		// Each fragment is given this activity in its constructor, which gives it access to the
		// public returnGoods.
		shoppingFragment =  new GoodsShoppingFragment(this);
		selectFragment =  new GoodsSelectFragment(this);
		carFragment = new GoodsCarFragment(this);
		
		fragments.add(shoppingFragment);
		fragments.add(selectFragment);
		fragments.add(carFragment);
		
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.size();
			}
			
			@Override
			public Fragment getItem(int position) {
				// Returns the instances built above rather than new ones, so position 0 to 2 maps
				// to shopping, select and car.
				return fragments.get(position);
			}
		});
	}
	// init listeners
	public void initListeners() {
		// Highlights the first tab by hand, because no page-change event fires for the pager's
		// first page.
		selectTab(0);
		searchLayout.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
		backButton.setOnClickListener(this);
		tabShopping.setOnClickListener(this);
		tabSelect.setOnClickListener(this);
		tabCar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131493047:
			finish();
			break;
		case R.id.goods_sticket_search_layout:
			// Request code 400 is the one onActivityResult checks to accept a pick made in the
			// search screen.
			startActivityForResult(new Intent(this, ArticleSearchGoodsActivity.class), 400);
			break;
		case R.id.goods_sticket_tab_shopping:
			// Only the pager is moved here; the highlight changes when onPageSelected calls
			// selectTab, and clicking the tab already shown does nothing.
			if (pager.getCurrentItem() != 0){
				pager.setCurrentItem(0);
			}
			break;
		case R.id.goods_sticket_tab_select:
			if (1 != pager.getCurrentItem()){
				pager.setCurrentItem(1);
			}
			break;
		case R.id.goods_sticket_tab_car:
			if (2 != pager.getCurrentItem()){
				pager.setCurrentItem(2);
			}
			break;
		default:
			break;
		}
	}

	public void selectTab(int pos) {
		// A position outside 0 to 2 is ignored and leaves the current highlight unchanged.
		if(pos <0||pos >=tabIndicators.size())
			return;
		for(int i=0; i<tabIndicators.size(); i++){
			if(i == pos){
				tabIndicators.get(i).setVisibility(View.VISIBLE);
				tabTexts.get(i).setTextColor(getResources().getColor(2131427400));
			} else {
				// Indicators of the other tabs are set INVISIBLE rather than GONE, so they keep
				// their space and the tab layout does not shift.
				tabIndicators.get(i).setVisibility(View.INVISIBLE);
				tabTexts.get(i).setTextColor(getResources().getColor(2131427348));
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	public void returnGoods(ArticleSearchGoods goods){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("articleGoods", goods);
		intent.putExtras(bundle);
		// Result code 301 tells the caller a goods item was chosen; the activity then closes.
		setResult(301, intent);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a search result with code 401 and data is forwarded, with its intent unchanged; any
		// other result, such as a cancelled search, leaves this screen open.
		if(requestCode == 400&&resultCode==401 &&data != null){
			setResult(301, data);
			finish();
		}
	}
}
