/*
 * Shows a three-level category browser: the first list holds the top catalogs fetched from
 * AllCategory, a tap there fills the second list with that entry's sub-catalogs, and a tap there
 * fills the third. The click listeners read each level's child data from the tapped row view's
 * tag. A tap on a third-level item opens GoodsListActivity with that catalog's name and id.
 * setWidgetState hides the two lower lists, both at start and whenever onResume resets the
 * browser.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Catalog;
import com.fenrenix.m6go.entity.Catalog2;
import com.fenrenix.m6go.entity.Catalog3;
import com.fenrenix.m6go.entity.Type1;
import com.fenrenix.m6go.entity.Type2;
import com.fenrenix.m6go.entity.Type3;
import com.fenrenix.m6go.ui.adapter.Type1Adapter;
import com.fenrenix.m6go.ui.adapter.Type2Adapter;
import com.fenrenix.m6go.ui.adapter.Type3Adapter;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类Activity
 */
public class TypesActivity extends BaseActivity {

	/**
	 * Passed to the adapters in place of a tapped row index when no row is selected.
	 */
	public static final int NO_TRIANGLE = -1;
	private ListView lv_type1 = null ;//第一个分类列表
	private ListView lv_type2 = null ;//第二个分类列表
	private ListView lv_type3 = null ;//第三个分类列表
	private List<Type1> types_test = new ArrayList<Type1>();
	
	private List<Type2> type2s = new ArrayList<Type2>();
	private List<Type3> type3s = new ArrayList<Type3>();
	
	private Type1Adapter adapter1 = null ;//第一个分类列表适配器
	private Type2Adapter adapter2 = null ;//第二个分类列表适配器
	private Type3Adapter adapter3 = null ;//第三个分类列表适配器

	private int index1 = NO_TRIANGLE ;
	private List<Catalog> catalogs = new ArrayList<Catalog>();
	private List<Catalog2> catalog2s = new ArrayList<Catalog2>();
	private List<Catalog3> catalog3s = new ArrayList<Catalog3>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_types);
		//获取数据
		getTypes();
		
		// The category request starts before the adapters exist; its callback runs only when the
		// response arrives, after initWidget has created adapter1.
		initHeader();
    	initWidget();
    	setWidgetState();
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// While the click_type flag is set, each resume returns the first list to no selection and
		// hides the lower lists again through setWidgetState.
		boolean from = PreferencesUtil.getPreferences("click_type",false);
		if(from){
			adapter1.resetData(catalogs, true, NO_TRIANGLE);
			setWidgetState();
		}
	}
	
	@Override
	public void onClick(View arg0) {
		
		
	}
	@Override
	public void initHeader() {
		showTitle("分类");
		
	}

	@Override
	public void initWidget() {
		lv_type1 = (ListView) findViewById(R.id.lv_type1_types);
		lv_type2 = (ListView) findViewById(R.id.lv_type2_types);
		lv_type3 = (ListView) findViewById(R.id.lv_type3_types);
		
		adapter1 = new Type1Adapter(this);
		adapter2 = new Type2Adapter(this);
		adapter3 = new Type3Adapter(this);
	}

	@Override
	public void setWidgetState() {
		// Both lower lists start hidden and appear only after a tap in the list above.
		lv_type2.setVisibility(View.GONE);
    	lv_type3.setVisibility(View.GONE);
		lv_type1.setAdapter(adapter1);
		lv_type2.setAdapter(adapter2);
		lv_type3.setAdapter(adapter3);
		lv_type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				lv_type2.setVisibility(View.VISIBLE);
		    	lv_type3.setVisibility(View.GONE);
				// The tapped row's tag is read as its sub-catalog list; the second list is
				// refilled only when that list is non-empty, otherwise it keeps its old rows.
				catalog2s = (List<Catalog2>) arg1.getTag();
				if(catalog2s != null && catalog2s.size()>0){
					adapter2.resetData(catalog2s,NO_TRIANGLE);
					// The first list is re-fed with the tapped index so that row shows as
					// selected.
					adapter1.resetData(catalogs,false,arg2);
				}
			}
		});
		lv_type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				lv_type3.setVisibility(View.VISIBLE);
				// Marks the tapped second-level row, then fills the third list only if the entry
				// has children; otherwise the third list shows its old rows.
				adapter2.resetData(catalog2s, arg2);
				
				Catalog2 catalog2 = (Catalog2) arg1.getTag();
				if(catalog2.catalog3s != null && catalog2.catalog3s.size()>0){
					adapter3.resetData(catalog2.catalog3s);
				}
			}
		});
		lv_type3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Catalog3 catalog3 = (Catalog3) arg1.getTag();
    			Intent intent = new Intent(TypesActivity.this,GoodsListActivity.class);
				intent.putExtra("from","TypesActivity");
				intent.putExtra("keyword", catalog3.catalogName);
				intent.putExtra("catalogId", catalog3.catalogId);
    			startActivity(intent);
    			
			}
		});
		
	}
   
	/**
	 * Fetches the whole category tree in one request with no body or signature, and on code 200
	 * parses msg.catalog into a list of Catalog for the first adapter.
	 */
	public void getTypes() {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(TypesActivity.this, msg);
        } else {
        	startProgressBar("加载数据...", new Thread(),true);
        	Ion.with(this, "https://api.shop.example/AndroidApi/System/AllCategory.do")
        	   .addHeader("User-Agent",M6go.userAgent)
        	   .addHeader("setupChannel ","m6go_anzhuo")
        	   .addHeader("version",M6go.appVersionName)
        	   .addHeader("mobileSN",M6go.deviceId)
        	   .asJsonObject()
        	   .setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e,	JsonObject result) {
					System.out.println("type.result....>"+result);
					closeProgressBar();
					if(result!=null){
						final int code = result.get("code").getAsInt();
						if(code==200){
							JsonElement je = result.get("msg").getAsJsonObject().get("catalog");
							final Gson gson = new Gson();
							Type type = new TypeToken<List<Catalog>>(){}.getType();
							// catalogs is replaced by the parsed list, so later resets in onResume
							// use the loaded tree; before the load finishes it is an empty list.
							catalogs = gson.fromJson(je, type);
							adapter1.resetData(catalogs,true,NO_TRIANGLE);
						}else{
	            			//获取分类失败
	            		}
					}else{
						//请检查网络或者服务器异常
					}
				}
			});
        }
	}

	/**
	 * Builds a fixed tree of 10 first-level items, each with 10 second-level items, each with 10
	 * third-level items, named by their indices, for example 菜单3, then 菜单34, then 菜单345.
	 */
	public List<Type1> getTestData(){
		List<Type1> testData = new ArrayList<Type1>();
		for (int i = 0; i < 10; i++) {
			Type1 t1 = new Type1();
			t1.img = "";
			t1.type1_name = "菜单"+i;
			for (int j = 0; j < 10; j++) {
				Type2 t2 = new Type2();
				t2.type2_name = "菜单"+i+j;
				for (int z = 0; z < 10; z++) {
					Type3 type3 = new Type3("菜单"+i+j + z);
					t2.type3s.add(type3);
				}
				t1.type2s.add(t2);
			}
			testData.add(t1);
		}
		return testData;
	}
}
