/*
 * Builds the first-run guide screen by reading a stored mode and filling a pager with four pages
 * from one of two sets. Each page goes through addFragment, which adds it to the adapter and
 * records its info by id. The pager gets its adapter only after all four pages are added, and the
 * indicator is bound afterwards.
 */
package com.fenrenix.m6go.ui.activity.guides;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends FragmentActivity
{
	ViewPager viewPager;
	CirclePageIndicator indicator;
	FragmentAdapter adapter;
	View container;
	final float scaleMax = 1.2F;
	final float alphaMin = 0.5F;
	public int guideMode = 0;/*引导页模式：0-正常模式，其他-特殊模式*/

	SparseArray<int[]> fragmentInfo = new SparseArray<int[]>();/*保存引导页的信息，key-引导页id，value-引导页数据*/

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		container = findViewById(R.id.container);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// ViewPager raises a limit below 1 to 1.
		viewPager.setOffscreenPageLimit(0);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		adapter = new FragmentAdapter(getSupportFragmentManager());

		// An unset preference yields 0, so the normal guide set is shown.
		guideMode = PreferencesUtil.getPreferences("show_default_guide", 0).intValue();
		if (guideMode == 0)
		{
			addFragment(new FirstGuideFragment());
			addFragment(new SecondGuideFragment());
			addFragment(new ThirdGuideFragment());
			addFragment(new ForthGuideFragment(this));
		} else
		{
			indicator.setVisibility(View.GONE);
			addFragment(new FirstGuideSpecialFragment());
			addFragment(new SecondGuideSpecialFragment());
			addFragment(new ThirdGuideSpecialFragment());
			addFragment(new ForthGuideSpecialFragment(this));
		}

		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// The true argument draws pages in reverse order while they zoom and fade.
		viewPager.setPageTransformer(true, new ZoomPageTransformer(this, scaleMax, alphaMin));
		indicator.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	private void addFragment(BaseGuideFragment fragment)
	{
		adapter.addFragment(fragment);
		// A repeated id overwrites the earlier entry.
		fragmentInfo.put(fragment.getFragmentId(), fragment.getFragmentInfo());
	}
}
