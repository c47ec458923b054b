/*
 * Runs a flash-sale screen: a row of session tabs above a ViewPager holding one SnappingFragment
 * per session, plus a share button. onCreate requests the session list and the share data, and
 * each callback is handed this activity. buildTabs, buildFragments and selectSnappingFromIntent
 * work on the shared titles, snappingLists and fragments lists, where position i means the same
 * session in each. Tab clicks and page changes keep the tab row and the pager in step, while
 * snappingId and index carry the session and scroll position the caller asked for.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.HourBuyingsShareInfo;
import com.fenrenix.m6go.entity.SnappingList;
import com.fenrenix.m6go.entity.SnappingTitle;
import com.fenrenix.m6go.ui.fragment.SnappingFragment;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

public class SnappingActivity extends FragmentActivity 
		implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/** 头顶场次标签 */
	HorizontalScrollView tabScrollView;
	RadioGroup tabGroup;
	ViewPager viewPager;
	FragmentStatePagerAdapter pagerAdapter;
	/** 布局显示 */
	LinearLayout contentLayout;

	private LayoutInflater inflater;

	// 加载失败
	LinearLayout loadingLayout;
	private Button reloadButton;

	private ImageView shareButton;

	private Button backButton;

	/** 当前加载的fragment索引 */
	private int currentPage;

	/** 从页面中传入 */
	private int snappingId;

	/** 从页面中进入时,滚动位置 */
	private int index;

	float scrollOffset;
	/** 装SnappingFragment的数组 */
	ArrayList<SnappingFragment> fragments = new ArrayList<SnappingFragment>();
	/** 分享 */
	HourBuyingsShareInfo shareInfo = null;
	/** 分享图片地址 */
	String shareImgUrl;
	/** 是否是提示加载完毕 */
	private boolean needStartNotice = false;
	/** 场次列表 */
	ArrayList<SnappingTitle> titles = new ArrayList<SnappingTitle>();
	/** 场次货品列表 */
	ArrayList<SnappingList> snappingLists = new ArrayList<SnappingList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.layout_snapping, null));
		readIntentExtras();
		findViews();
		loadData(false);
		loadShareInfo();
	}

	/**
	 * Left empty without calling super, so nothing is written to the bundle; a recreated activity
	 * rebuilds its pages from the fresh loadData in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}

	/**
	 * 读取Intent包含的信息
	 */
	public void readIntentExtras() {
		// index is read only together with snappingId; without the extra both stay 0, and getInt
		// also gives 0 for a missing index.
		if (getIntent().hasExtra("snappingId")) {
			snappingId = getIntent().getExtras().getInt("snappingId");
			index = getIntent().getExtras().getInt("index");
		}
	}

	// 按屏幕宽度比例缩放布局
	@Override
	public void setContentView(View view) {
		// Scaling happens before the view is attached, and onCreate gets a scaled layout because
		// it calls this View overload.
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		super.setContentView(view);
	}

	private void findViews() {
		viewPager = (ViewPager)findViewById(R.id.ab_viewPager);

		contentLayout = (LinearLayout)findViewById(R.id.ll_innner_content);
		loadingLayout = (LinearLayout)findViewById(R.id.ll_error_layout);
		reloadButton = (Button) findViewById(R.id.btn_reload);

		tabScrollView = (HorizontalScrollView)findViewById(R.id.sv_tabs);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);

		backButton = (Button)findViewById(R.id.btn_back);
		shareButton = (ImageView)findViewById(R.id.iv_share_group);

		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.iv_share_group: 
			// Sharing waits until both the share info and a non-empty image URL are present; until
			// then a tap does nothing.
			if (shareInfo != null && !TextUtils.isEmpty(shareImgUrl)) {
				openShare();
			}
			break;
		case R.id.btn_reload:
			// Swaps the error layout back for the content layout, then retries without the
			// start-notice toast.
			loadingLayout.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			loadData(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取分享信息
	 */
	private void loadShareInfo() {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			// 无网络连接
			ToastUtil.show(this, "请检查网络设置！");
		} else {
			OkHttpExecutor.query("/GoodsV2/HourBuyingsShareInfo.do", false, new JsonObject(), new ShareInfoCallback(this));
		}
	}


	/** 打开分享界面 */
	private void openShare() {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("openType", "GoodDetails");

		// The same remark, link and image URL feed all three share channels, while the QQ title
		// uses shareTitle.
		intent.putExtra("mWiXinShareFont", shareInfo.shareRemark);
		intent.putExtra("mPengYouQuanShareFont", shareInfo.shareRemark);
		intent.putExtra("mWeiBoShareFont", shareInfo.shareRemark);

		intent.putExtra("mWiXinShareLink", shareInfo.shareLink);
		intent.putExtra("mPengYouQuanShareLink", shareInfo.shareLink);
		intent.putExtra("mWeiBoShareLink", shareInfo.shareLink);

		intent.putExtra("mWiXinShareImgUrl", shareImgUrl);
		intent.putExtra("mPengYouQuanShareImgUrl", shareImgUrl);
		intent.putExtra("mWeiBoImgUrl", shareImgUrl);
		intent.putExtra("qqShareTitle", shareInfo.shareTitle);

		startActivity(intent);
		this.overridePendingTransition(R.anim.right_in, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set only by loadData(true); this reads titles.get(0), so the list must be non-empty
		// here, and clearing the flag means the toast shows once.
		if (needStartNotice) {
			Toast.makeText(this, titles.get(0).startTime + "场次已经开始，快去抢购吧", Toast.LENGTH_LONG).show();
			LogUtil.print(titles.get(0).startTime + "场次已经开始，快去抢购吧");
			needStartNotice = false;
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param isNotice
	 *            是否是提示加载完毕
	 */
	public void loadData(boolean isNotice) {

		this.needStartNotice = isNotice;

		JsonObject jsonObject = new JsonObject();

		// Unlike loadShareInfo, no network check happens here; the reply goes to
		// SnappingListCallback.
		OkHttpExecutor.query("/GoodsV2/HourBuyings.do", true, jsonObject, new SnappingListCallback(this));
	}

	/** 创建场次选择 */
	final void buildTabs() {
		for (int i = 0; i < titles.size(); i++) {
			LinearLayout linear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_snapping_switch, null);
			ViewScaleUtil.scale(linear, M6go.screenWidthScale);
			// A tab's view id is its position, so three sessions give ids 0, 1 and 2, tying each
			// tab to the same index in titles, fragments and the pager.
			linear.setId(i);
			linear.setOnClickListener(tabClickListener);
			TextView name = (TextView) linear.findViewById(R.id.tv_time);
			TextView stateView = (TextView) linear.findViewById(R.id.tv_state);
			name.setText(titles.get(i).startTime);

			stateView.setText(titles.get(i).stateText);
			tabGroup.addView(linear);
		}
	}

	/** 创建对应的stateFragment */
	final void buildFragments() {
		for (int i = 0; i < snappingLists.size(); i++) {
			SnappingFragment fragment = new SnappingFragment();
			Bundle args = new Bundle();
			SnappingList snappingList = snappingLists.get(i);

			// Only the final fragment gets isLast true: with three lists, positions 0 and 1 get
			// false and position 2 gets true.
			if (i == snappingLists.size() - 1) // 最后一个
				args.putBoolean("isLast", true);
			else
				args.putBoolean("isLast", false);

			args.putSerializable("data", snappingList);
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		// The adapter is built only after every fragment is in the list, and the offscreen limit
		// equals the page count, so each page stays alive once created.
		setupPager();
		viewPager.setOffscreenPageLimit(snappingLists.size());
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Created during field initialisation, before onCreate runs, and shared by every tab that
	 * buildTabs creates.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/** 跳转到从前页面进入时的场次 */
	final void selectSnappingFromIntent() {
		// Must run after buildTabs and buildFragments, since it indexes fragments and tab children
		// by the position of the matching title; with no match nothing is selected.
		for (int i = 0; i < titles.size(); i++) {
			SnappingTitle title = titles.get(i);
			if (snappingId == title.lastMinuteId) {
				SnappingFragment fragment = fragments.get(i);
				// index is 0 when the caller gave none or after a page change has reset it, and
				// then no scroll is requested.
				if (this.index > 0) 
					fragment.scrollToPosition(index);
				
				((LinearLayout)tabGroup.getChildAt(i)).performClick();
				break;
			}
		}
	}

	/**
	 * 初始化 ViewPager
	 */
	private void setupPager() {
		FragmentManager fm = this.getSupportFragmentManager();

		pagerAdapter = new SnappingPagerAdapter(this, fm);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The runnable is queued on the pager's message queue, so it runs after the adapter is
		// attached and the current pass has finished.
		viewPager.post(new PagerScrollRunnable(this));
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Clearing index limits the caller's scroll position to the first selection; snappingId
		// follows the page so that it names the visible session, and the tab click keeps the row
		// in step.
		this.index = 0;
		currentPage = position;
		this.snappingId = titles.get(position).lastMinuteId;
		((LinearLayout)tabGroup.getChildAt(position)).performClick();
	}

	/**
	 * 下一页
	 */
	public void nextPage(){
		// Stops at the last session: with four titles, currentPage 3 does not advance. currentPage
		// starts at 0 and changes only in onPageSelected.
		if(currentPage != titles.size() - 1) {
			viewPager.setCurrentItem(currentPage + 1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
