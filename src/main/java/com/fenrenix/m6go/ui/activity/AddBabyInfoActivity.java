/*
 * Screen for adding or editing baby records, shown in a ListView sized to fit its rows, with a
 * year/month/day wheel panel for choosing a birthday. onCreate finds the views and binds them,
 * then seeds the list with one baby: a new one, or the "baby" extra when isAdd is false. After
 * that it sets the adapter data, fixes the list height and sets up the wheels. The add and confirm
 * buttons copy the adapter's items into babyInfoListTemp before changing that copy and handing it
 * back to the adapter. Save passes each adapter item to BabyInfoActivity.saveBaby and then closes
 * the screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BabyInfo;
import com.fenrenix.m6go.ui.adapter.AddBabyInfoAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.widget.wheelView.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 添加宝宝资料
 */
public class AddBabyInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private String           tag                = AddBabyInfoActivity.class.getSimpleName();
	// 宝宝集合
	private ArrayList<BabyInfo> babyInfos          = new ArrayList<BabyInfo>();
	// 日历显示的年份偏移量
	private int              dateYear           = 6;
	// 当前日历选择的月份时间
	private int              dateMonth          = 5;
	// 日历显示的天数偏移量
	private int              dateDay            = 14;
	// 选择宝宝生日 面板显示状态
	private boolean          isBabyBirthPanelShow = false;
	// 用来显示宝宝资料的listview
	ListView                 babyList;
	// 宝宝资料的adapter
	AddBabyInfoAdapter       adapter;
	// 显示日历面板布局
	private LinearLayout     spLayout;
	// 当前选择宝宝的下标
	private int              selectedIndex;
	// 日历上年的Wheel
	WheelView                wvYear;
	// 日历上月的Wheel
	WheelView                wvMonth;
	// 日历上天的Wheel
	WheelView                wvDay;
	// 当前所选择的宝宝
	BabyInfo                 selectedBaby;
	// 用来滚动时间用的
	private DateWheelAdapter yearAdapter;
	/**
	 * dayAdapter is replaced on every updateBirthday call so the day wheel matches the length of
	 * the selected month.
	 */
	private DateWheelAdapter monthAdapter;
	private DateWheelAdapter dayAdapter;

	/**  
	 * @Description: 宝宝的生日
	 */
	private String           birthday;
	// 标题栏
	private ActionBar        actionBar;
	private Button backBtn, rightBtn, rbMan, rbWoman, addBtn, btnSure, btnCancel;
	/**
	 * Null until the add or confirm button fills it from the adapter; updateBirthday with isNotify
	 * true writes into it, so it must be filled first.
	 */
	ArrayList<BabyInfo> babyInfoListTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_addbabyinfo);
		actionBar = getActionBar();
		// AppCompat 主题下系统标题栏为 null
		if (actionBar != null)
			actionBar.hide();
		// initViews creates the adapter that bindListeners attaches, and addEmptyBaby must run
		// before setupAdapters so the list has its first row.
		initViews();
		bindListeners();
		addEmptyBaby();
		setupAdapters();
		setupWheels();

	}

	/**
	 * * 方法说明 添加空宝宝
	 */
	private void addEmptyBaby()
	{
		// 编辑(isAdd 为 false)时表单里是列表传来的那个宝宝
		BabyInfo bi = getIntent().getBooleanExtra("isAdd", true) ? new BabyInfo() : (BabyInfo) getIntent().getSerializableExtra("baby");
		babyInfos.add(bi);
	}

	@Override
	public void onInit()
	{
	}

	@Override
	public void initViews()
	{
		babyList = (ListView) findViewById(R.id.babilist);
		adapter = new AddBabyInfoAdapter(this);
		backBtn = (Button) findViewById(R.id.backBtn);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rbMan = (Button) findViewById(R.id.rightBtn2);
		rbWoman = (Button) findViewById(R.id.rightBtn3);
		addBtn = (Button) findViewById(R.id.button1);
		wvYear = (WheelView) findViewById(R.id.a1);
		wvMonth = (WheelView) findViewById(R.id.a2);
		wvDay = (WheelView) findViewById(R.id.a3);
		btnSure = (Button) findViewById(R.id.wheelbtn2);
		btnCancel = (Button) findViewById(R.id.wheelbtn1);
		spLayout = (LinearLayout) findViewById(R.id.baby_birth_panel);
	}

	@Override
	public void bindListeners()
	{
		babyList.setOnItemClickListener(this);
		babyList.setAdapter(adapter);
		backBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		rbMan.setOnClickListener(this);
		rbWoman.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * * 方法说明 设置适配器
	 */
	private void setupAdapters()
	{
		adapter.setBabyInfos(babyInfos);
		setListViewHeight(babyList);
	}

	/**
	 * * 方法说明 时间滚动面板的配置
	 */
	private void setupWheels()
	{
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so the month part is already a wheel index: a MONTH value
		// of 5 selects index 5, which shows 6.
		birthday = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
		Calendar c = Calendar.getInstance();
		BirthdayWheelListener listener = new BirthdayWheelListener(this);

		int curYear = c.get(Calendar.YEAR);
		if (birthday != null && birthday.contains("-"))
		{
			String[] data = birthday.split("-");
			// The year wheel starts six years back, so the current year maps to index 6 - 0 = 6.
			dateYear = 6 - (curYear - Integer.parseInt(data[0]));
			dateMonth = Integer.parseInt(data[1]);
			// The day of month becomes a zero-based index: day 15 selects index 14.
			dateDay = Integer.parseInt(data[2]) - 1;
		}
		// month
		monthAdapter = new DateWheelAdapter(this, this, 1, 12, 5);
		monthAdapter.setTextType("月");
		wvMonth.setViewAdapter(monthAdapter);
		wvMonth.setCurrentItem(dateMonth);
		wvMonth.addChangingListener(listener);

		// year
		yearAdapter = new DateWheelAdapter(this, this, curYear - 6, curYear + 2, 30);
		yearAdapter.setTextType("年");
		wvYear.setViewAdapter(yearAdapter);
		wvYear.setCurrentItem(dateYear);
		wvYear.addChangingListener(listener);

		// day
		updateBirthday(wvYear, wvMonth, wvDay, false);
		wvDay.setCurrentItem(dateDay);
		updateBirthday(wvYear, wvMonth, wvDay, false);
		wvDay.addChangingListener(listener);
	}

	/**
	 * 
	 * * 方法说明 重新计算天数
	 * @param wvYear
	 * @param wvMonth
	 * @param wvDay
	 * @param isNotify
	 */
	final void updateBirthday(WheelView wvYear, WheelView wvMonth, WheelView wvDay, boolean isNotify)
	{
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// The day is set to 1 before the year and month change so a day such as 31 cannot roll
		// into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 6 + wvYear.getCurrentItem());
		calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
		// Gives the chosen month's length, such as 28 for February in a non-leap year.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateWheelAdapter(this, this, 1, maxDays, Math.min(today, maxDays) - 1);
		dayAdapter.setTextType("日");
		wvDay.setViewAdapter(dayAdapter);
		// Keeps the current day when it fits: with index 30 (the 31st) and 30 days, min(30, 31) -
		// 1 = 29 selects the 30th.
		int curSelected = Math.min(maxDays, wvDay.getCurrentItem() + 1) - 1;
		wvDay.setCurrentItem(curSelected, true);
		// calendar holds the labelled year (current year minus 6 plus the wheel index).
		// Month and day indices get +1 here, unlike the string built in setupWheels.
		birthday = calendar.get(Calendar.YEAR) + "-" + (wvMonth.getCurrentItem() + 1) + "-" + (wvDay.getCurrentItem() + 1);
		if (isNotify)
		{
			// Stores the birthday on the baby at selectedIndex and hands the updated list back to
			// the adapter.
			babyInfoListTemp.get(selectedIndex).mBirthdy = birthday;
			adapter.setBabyInfos(babyInfoListTemp);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.backBtn:
				finish();
				break;
			case R.id.rightBtn:
				// Saves every row currently held by the adapter, not only the first one.
				for (int i = 0; i < adapter.getCount(); i++)
				{
					BabyInfo babyInfo = (BabyInfo) adapter.getItem(i);
					BabyInfoActivity.saveBaby(babyInfo);
				}
				finish();
				break;

			case R.id.rightBtn2:
				rbMan.setBackgroundResource(R.drawable.option_back);
				rbWoman.setBackgroundResource(R.drawable.option_back_nochecked);
				break;
			case R.id.rightBtn3:
				rbMan.setBackgroundResource(R.drawable.option_back_nochecked);
				rbWoman.setBackgroundResource(R.drawable.option_back);
				break;

			case R.id.button1:

				// Three rows is the limit; this path returns early, so super.onClick is skipped.
				if (adapter.getCount() == 3)
				{
					Toast.makeText(this, "对不起您已超生", Toast.LENGTH_SHORT).show();
					return;
				}
				babyInfoListTemp = new ArrayList<BabyInfo>();
				for (int i = 0; i < adapter.getCount(); i++)
				{
					BabyInfo babyInfo = (BabyInfo) adapter.getItem(i);
					babyInfoListTemp.add(babyInfo);
				}
				BabyInfo bi = new BabyInfo();
				// The default name ends with the count before the new baby is added: with one row
				// it becomes "呵呵1".
				bi.mName = "呵呵" + babyInfoListTemp.size();
				bi.mGender = 1;
				babyInfoListTemp.add(bi);
				adapter.setBabyInfos(babyInfoListTemp);
				// 按条目数重新计算listview的高度
				setListViewHeight(babyList);

				break;
			case R.id.wheelbtn1:
				// 隐藏出生日期的面板
				hidePanel();
				break;
			case R.id.wheelbtn2:
				// The list is copied before updateBirthday runs because that call writes the
				// birthday into babyInfoListTemp.
				babyInfoListTemp = new ArrayList<BabyInfo>();
				for (int i = 0; i < adapter.getCount(); i++)
				{
					BabyInfo babyInfo = (BabyInfo) adapter.getItem(i);
					babyInfoListTemp.add(babyInfo);
				}

				selectedBaby = babyInfoListTemp.get(selectedIndex);
				updateBirthday(wvYear, wvMonth, wvDay, true);
				hidePanel();
				break;
		}
		// Runs after every case except the early return for a full list.
		super.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * 显示删除宝宝信息的对话框 * 方法说明
	 * @param index 
	 */
	public void showDeleteDialog(int index)
	{

		ToastUtil.showDialog(this, "系统提示", "确定删除该宝宝信息？", "确定", "取消", new DeleteListener(this, index), new CancelListener(this));
	}

	/**
	 * * 方法说明 隐藏面板
	 */
	public void hidePanel()
	{

		Animation down_anim = AnimationUtils.loadAnimation(AddBabyInfoActivity.this, R.anim.translate_down);
		// The slide-down animation is set before the view is hidden so the panel animates out.
		spLayout.setAnimation(down_anim);
		spLayout.setVisibility(View.GONE);
		isBabyBirthPanelShow = false;

	}

	public static void setListViewHeight(ListView aListView)
	{
		ListAdapter mAdapter = aListView.getAdapter();
		if (mAdapter != null)
		{
			int totalHeight = 0;
			int listWidth = aListView.getWidth();
			// Each row is measured at the list's current width with no height limit, so it reports
			// its natural height.
			int sp = View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < mAdapter.getCount(); i++)
			{
				View listItem = mAdapter.getView(i, null, aListView);
				listItem.measure(sp, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = aListView.getLayoutParams();
			// Adds the row heights plus one divider between each pair of rows: three 100 px rows
			// with a 2 px divider give 300 + 2 × 2 = 304.
			layoutParams.height = totalHeight + (aListView.getDividerHeight() * (mAdapter.getCount() - 1));
			aListView.setLayoutParams(layoutParams);
			aListView.requestLayout();
		}
	}

}
