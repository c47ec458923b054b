/*
 * Shows a two-level brand picker. onCreate starts an async download of brand areas (BrandMilk)
 * into bms and the left list. Tapping an area shows the right list, fills it from that row's
 * tagged Brand list and stores the tapped position in index. Tapping a brand then opens
 * GoodsListActivity with bms.get(index)'s area id and the brand id. bms, brands and index are the
 * state shared between the two click listeners and the network callback.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Brand;
import com.fenrenix.m6go.entity.BrandMilk;
import com.fenrenix.m6go.ui.adapter.BrandAdapter;
import com.fenrenix.m6go.ui.adapter.BrandAreaAdapter;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity
{
	private ListView lv_type1 = null;
	private ListView lv_type2 = null;
	
	private List<Brand> brands = new ArrayList<Brand>();
	
	private BrandAreaAdapter adapter1 = null;
	private BrandAdapter adapter2 = null;
	
	/**
	 * Passed as the selection argument of resetData to mean no row is marked; otherwise a row
	 * position is passed.
	 */
	public static final int NO_TRIANGLE = -1;
	/**
	 * Stays NO_TRIANGLE until an area whose brand list is non-empty is tapped; the brand click
	 * handler reads bms at this position.
	 */
	private int index = NO_TRIANGLE;
	
	/**
	 * Replaced as a whole by the parsed server response, so positions in the area list map
	 * straight to indexes here.
	 */
	private List<BrandMilk> bms = new ArrayList<BrandMilk>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_brand);
		
		// The request runs asynchronously, so onCreate continues to set up the header and lists
		// while data loads.
		getBrandMilk();
		
		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	public void initHeader()
	{
		showTitle("品牌奶粉");
		showLeftBackButton("", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void initWidget()
	{
		lv_type1 = (ListView) findViewById(R.id.lv_type1_brand);
		lv_type2 = (ListView) findViewById(R.id.lv_type2_brand);
		
		adapter1 = new BrandAreaAdapter(this);
		adapter2 = new BrandAdapter(this);
	}

	@Override
	public void setWidgetState()
	{
		// The brand list stays hidden until the first area tap.
		lv_type2.setVisibility(View.GONE);
		
		lv_type1.setAdapter(adapter1);
		lv_type2.setAdapter(adapter2);
		
		lv_type1.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Shown on every tap, even when the row carries no brands, in which case the list
				// keeps its previous contents.
				lv_type2.setVisibility(View.VISIBLE);
				
				// The tapped row's tag is read as that area's brand list.
				brands = (List<Brand>)view.getTag();
				
				if(brands != null && brands.size() > 0)
				{
					index = position;
					// The brand list starts with no marked row, while the area list is redrawn
					// with the tapped position marked, e.g. tapping row 2 calls resetData(bms, 2).
					adapter2.resetData(brands, NO_TRIANGLE);
					
					adapter1.resetData(bms, position);
				}
			}
		});
		
		lv_type2.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Brand brand = (Brand)view.getTag();
				
				Intent intent = new Intent(BrandActivity.this, GoodsListActivity.class);
				intent.putExtra("from", "BrandActivity");
				// Uses index, so the area id is from the last area tap that had brands.
				intent.putExtra("brandAreaId", bms.get(index).brandAreaId);
				intent.putExtra("brandId", brand.brandId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		
	}
	
	public void getBrandMilk()
	{
		// Without a usable network a dialog is shown and no request is made, leaving the area list
		// empty.
		if (!NetWorkUtil.networkCanUse(M6go.context))
		{
			String msg = "请检查网络设置！";

			UiHelper.showSystemDialog(BrandActivity.this, msg);
		}
		else
		{
			startProgressBar("加载数据...", new Thread(), true);
			
			Ion.with(this, "https://api.shop.example/AndroidApi/System/BrandMilkPowder.do")
			.addHeader("mobileSN", M6go.deviceId)
			.addHeader("User-Agent", M6go.userAgent)
			.addHeader("setupChannel", "m6go_anzhuo")
			.addHeader("version", M6go.appVersionName)
			.asJsonObject()
			.setCallback(new FutureCallback<JsonObject>()
			{
				@Override
				public void onCompleted(Exception e, JsonObject result)
				{
					// Closed before any checks so the progress indicator ends on both success and
					// failure.
					closeProgressBar();
					
					// A failed request gives a null result; the list is then left unchanged.
					if (result != null)
					{
						// The status is compared as the string "200"; the area array is under
						// "msg", and TypeToken supplies the generic List<BrandMilk> type to Gson.
						String code = result.get("code").getAsString();
						
						if (code.equals("200"))
						{
							Gson gson = new Gson();
							
							JsonElement je_msg = result.get("msg");
							
							Type type = new TypeToken<List<BrandMilk>>(){}.getType();
							
							bms = gson.fromJson(je_msg, type);
							
							// Reset with NO_TRIANGLE so no area is marked after loading.
							adapter1.resetData(bms, NO_TRIANGLE);
						}
					}
				}
			});
		}
	}
}
