/*
 * Lists the third-level categories handed over by TypesActivity2 and opens the goods list for the
 * tapped one. The list arrives as a Serializable extra and is shown through Type3Adapter; each
 * row's tag carries its Catalog3.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Catalog3;
import com.fenrenix.m6go.ui.adapter.Type3Adapter;

import java.util.ArrayList;

public class TypesActivity2_3 extends BaseActivity
{
	public static final int NO_TRIANGLE = -1;
	/**
	 * Key shared with TypesActivity2, which stores the third-level list under it.
	 */
	public static final String INTENT_EXTRA = "extra_data";

	private ListView lv_type3 = null;
	private Type3Adapter adapter3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_types2_3);

		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View arg0)
	{

	}

	@Override
	public void initHeader()
	{
		showTitle("分类");
		showLeftBackButton("", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Stores click_type as false before closing, so other screens reading that
				// preference see a back press from here.
				PreferencesUtil.putPreferences("click_type", false);
				finish();
			}
		});
	}

	@Override
	public void initWidget()
	{
		lv_type3 = (ListView) findViewById(R.id.lv_type3_types);
		adapter3 = new Type3Adapter(this);
	}

	@Override
	public void setWidgetState()
	{
		lv_type3.setAdapter(adapter3);

		lv_type3.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The adapter is expected to tag each row view with its Catalog3.
				Catalog3 catalog3 = (Catalog3) arg1.getTag();
				Intent intent = new Intent(TypesActivity2_3.this, GoodsListActivity.class);
				// GoodsListActivity receives the source screen, the category name as keyword and
				// the category id.
				intent.putExtra("from", "TypesActivity");
				intent.putExtra("keyword", catalog3.catalogName);
				intent.putExtra("catalogId", catalog3.catalogId);
				startActivity(intent);
			}
		});

		// Read after the listener is attached; a missing or empty list leaves the adapter without
		// data.
		ArrayList<Catalog3> c3s = (ArrayList<Catalog3>) getIntent().getSerializableExtra(INTENT_EXTRA);
		if (c3s != null && !c3s.isEmpty())
			adapter3.resetData(c3s);
	}
}
