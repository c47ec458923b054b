/*
 * Lets the user pick a province, city or district from the area list held by M6go and returns the
 * choice to the caller. Which level is shown depends on which of three string extras is non-empty.
 * onResume filters allList into resultList for that level and hands it to the adapter. A row click
 * sends the matching MArea back as AREA_SELECT with RESULT_OK.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MArea;
import com.fenrenix.m6go.ui.adapter.AreaSelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AreaSelActivity extends BaseActivity{
	
	public static final String AREA_PROVINCE = "area_province";
	public static final String AREA_CITY = "area_city";
	public static final String AREA_AREA = "area_area";
	public static final String AREA_SELECT = "area_select";
	
	private ListView address_list_select;
	
	public List<MArea> allList = new ArrayList<MArea>();
	public List<MArea> resultList = new ArrayList<MArea>();
	
	private AreaSelAdapter areaSelAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_sel);
		initHeader();
		initWidget();
		getAllData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Checked in the order province, city, area; the first non-empty one picks the level and
		// any later one is ignored. If none is set, type stays 0 and the list is empty.
		String province =  (String) getIntent().getSerializableExtra(AREA_PROVINCE);
		String city =  (String) getIntent().getSerializableExtra(AREA_CITY);
		String area =  (String) getIntent().getSerializableExtra(AREA_AREA);
		
		final int TYPE_PROVINCE = 2;
		final int TYPE_CITY = 3;
		final int TYPE_AREA = 4;
		
		//areaType=2表示省，areaType=3表示市，areaType=4表示区/县
		int type = 0;
		if(!StringUtil.isEmpty(province)){
			showTitle("选择省");
			type = TYPE_PROVINCE;
		} else if(!StringUtil.isEmpty(city)){
			showTitle("选择市");
			type = TYPE_CITY;
		} else if(!StringUtil.isEmpty(area)){
			showTitle("选择地区");
			type = TYPE_AREA;
		}
		
		resultList.clear();
		for(MArea ma : allList){
			if(type == TYPE_PROVINCE){ // 省
				// The province extra only has to be non-empty. The city and area extras hold the
				// parent id to match, so city "10" lists entries with areaType "3" and parentId
				// "10".
				if("2".equals(ma.areaType)){
					resultList.add(ma);
				}
			} else if(type == TYPE_CITY){ // 市
				if("3".equals(ma.areaType) && city.equals(ma.parentId)){
					resultList.add(ma);
				}
			} else if(type == TYPE_AREA){ // 区/县
				if("4".equals(ma.areaType) && area.equals(ma.parentId)){
					resultList.add(ma);
				}
			}
		}
		areaSelAdapter.resetData(resultList);
	}

	@Override
	public void initHeader() {
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AreaSelActivity.this.finish();
			}
		});
	}
	
	@Override
	public void initWidget() {
		
		address_list_select = (ListView) findViewById(R.id.address_list_select);
		areaSelAdapter = new AreaSelAdapter(AreaSelActivity.this);
		address_list_select.setAdapter(areaSelAdapter);
		address_list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes resultList directly, so the adapter rows must keep resultList's
				// order.
				intent.putExtra(AreaSelActivity.AREA_SELECT, resultList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void setWidgetState() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}
	
	private void getAllData(){
		// Called in onCreate, before the first onResume filters allList.
		allList = M6go.getData();
	}

}
