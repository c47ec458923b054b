/*
 * Offers search suggestions while the user types and opens GoodsListActivity with the chosen
 * keyword. Each text change with non-blank text shows the suggestion list and calls getSearchKey.
 * getSearchKey posts the current text to the suggestion endpoint and fills the adapter from the
 * reply, while blank text hides the list. Tapping a suggestion and pressing the search button both
 * start the same search screen with the keyword.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.adapter.AutoSearchAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AutoSearchActivity extends BaseActivity {

	private EditText et_content;// 输入的搜索的内容
	private TextView txt_search;// 搜索按钮
	private ListView lv_keywords;// 展示搜索关键字
	private String interfacetoken;
	private AutoSearchAdapter adapter;
	/**
	 * Replaced, not filled, by each successful reply, so it holds the last parsed suggestion list.
	 */
	private List<String> keywords = new ArrayList<String>();
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_search);
		interfacetoken = PreferencesUtil.getPreferences(
				"interfacetoken", "");
		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.txt_search_aas:
			// The keyboard is hidden before the search screen is started.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
			doSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击搜索按钮，进行搜索
	 */
	private void doSearch() {
		// Blank input, after trimming, starts nothing.
		String key = et_content.getText().toString().trim();
		if (!StringUtil.isEmpty(key)) {
			Intent intent = new Intent(AutoSearchActivity.this,
					GoodsListActivity.class);
			intent.putExtra("from", "HomeActivity");
			intent.putExtra("type", "search");
			intent.putExtra("keyword", key);
			startActivity(intent);
		}
	}

	@Override
	public void initHeader() {
		showTitle("自动搜索");
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoSearchActivity.this.finish();
			}
		});

	}

	@Override
	public void initWidget() {
		et_content = (EditText) findViewById(R.id.et_content_aas);
		txt_search = (TextView) findViewById(R.id.txt_search_aas);
		lv_keywords = (ListView) findViewById(R.id.lv_keywords_aas);
		adapter = new AutoSearchAdapter(this);

	}

	@Override
	public void setWidgetState() {
		lv_keywords.setAdapter(adapter);
		lv_keywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The keyword comes from the row's tag rather than from keywords, so the adapter
				// must tag each row view with its string.
				String key = (String) view.getTag();
				if (!StringUtil.isEmpty(key)) {
					Intent intent = new Intent(AutoSearchActivity.this,
							GoodsListActivity.class);
					intent.putExtra("from", "HomeActivity");
					intent.putExtra("type", "search");
					intent.putExtra("keyword", key);
					startActivity(intent);
				}
			}
		});
		txt_search.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so each keystroke that leaves non-blank text sends its own
				// request.
				String text = s.toString().trim();
				if (TextUtils.isEmpty(text)) {
					lv_keywords.setVisibility(View.GONE);
				} else {
					lv_keywords.setVisibility(View.VISIBLE);
					getSearchKey();
				}
			}
		});

	}

	/**
	 * 获得搜索关键字
	 */
	private void getSearchKey() {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			Toast.makeText(M6go.context, "请检查网络设置！", Toast.LENGTH_SHORT).show();
		} else {
			// Cleared before the request, so the else branch below hands the adapter an empty
			// list.
			keywords.clear();
			keyword = et_content.getText().toString().trim();
			System.out.println("keyword...>" + keyword);
			JsonObject jo = new JsonObject();
			jo.addProperty("keyword", keyword);
			// For input "shoe" the body is {"keyword":"shoe"}, and the sign header is the MD5 of
			// that text followed by interfacetoken.
			String sign = jo.toString() + interfacetoken;
			if (!StringUtil.isEmpty(keyword)) {
				Ion.with(this,
						"https://api.shop.example/AndroidApi/System/GetSearchKey.do")
						.addHeader("User-Agent", M6go.userAgent)
						.addHeader("setupChannel ", "m6go_anzhuo")
						.addHeader("version", M6go.appVersionName)
						.addHeader("mobileSN", M6go.deviceId)
						.addHeader("sign", MD5Util.getMD5String(sign))
						.setJsonObjectBody(jo).asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {

							@Override
							public void onCompleted(Exception e,
									JsonObject result) {
								System.out.println("keywords.result.....>"
										+ result);
								// A null result or a code other than "200" leaves the list as
								// shown. With several requests in flight, the last successful
								// reply to arrive sets the list.
								if (result != null
										&& result.get("code").getAsString()
												.equals("200")) {
									Gson gson = new Gson();
									JsonElement je_msg = result
											.get("msg");
									Type type = new TypeToken<List<String>>() {
									}.getType();
									// msg must be a JSON array of strings to parse into
									// List<String>.
									keywords = gson.fromJson(je_msg, type);
									System.out.println("keywords.size=====>"
											+ keywords.size());
									adapter.resetData(keywords);
								}
							}
						});
			} else {
				adapter.resetData(keywords);
			}
		}
	}
}
