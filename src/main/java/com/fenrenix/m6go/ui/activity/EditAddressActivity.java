/*
 * Edits an existing shipping address, or creates a new one when no Addr arrives in the "addr"
 * extra. initWidget prefills the form and the province, city and zone MArea holders from that
 * Addr. Each region row launches AreaSelActivity for a result, and selArea records which level was
 * asked for. onActivityResult uses it to store the choice and to clear lower levels when a higher
 * one changes. The manage title button runs checkInput, which copies the trimmed fields into
 * members, and then saveAddress posts them to an update or add endpoint, setting a refresh flag
 * and closing on a 200 reply.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.koushikdutta.ion.builder.Builders;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PhoneNumUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.entity.MArea;
import com.fenrenix.m6go.ui.util.UiHelper;

public class EditAddressActivity extends BaseActivity {
	private ImageView img_box;
	private CheckBox check_box;
	private EditText edit_name;
	private EditText edit_address;
	private EditText edit_handPhone;
	private EditText edit_linkPhone;
	private RelativeLayout edit_address_province;
	private RelativeLayout edit_address_city;
	private RelativeLayout edit_address_area;
	private TextView edit_province;
	private TextView edit_city;
	private TextView edit_area;
	private TextView order_title_back;
	String auth;
	String userId;
	String interfacetoken;
	/**
	 * Null when creating. When set, it supplies the prefill values and the AddressId that turns
	 * the save into an update.
	 */
	private Addr addr;
	/**
	 * Shared by all three region pickers. onActivityResult does not check it and routes the reply
	 * by selArea instead.
	 */
	public static final int INTENT_REQUEST_CODE = 32;
	private MArea province;
	private MArea city;
	private MArea area;
	/**
	 * Set to 2, 3 or 4 for province, city or zone just before a picker opens, and 0 until the
	 * first pick. For city and zone it is set even when the picker is then refused.
	 */
	private int selArea = 0;
	private String TrueName;
	private String DetailAddress;
	private String HandPhone = "";
	private String LinkPhone = "";
	/**
	 * 1 for the default address, otherwise 0. It is sent as-is in the request, and isSelected
	 * mirrors it for the toggle.
	 */
	private int IsDefault = 0;
	private boolean isSelected = false;
	private LinearLayout set_default_layout;
	private TextView order_title_manage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		auth = M6go.preferences.getString("auth", "");
		userId = M6go.preferences.getString("userid", "");
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");

		addr = (Addr) getIntent().getSerializableExtra("addr");

		initWidget(); // 初始化控件
		setWidgetState(); // 设置控件状态

	}

	@Override
	public void initWidget() {
		order_title_back = (TextView) findViewById(R.id.order_title_back);
		img_box = (ImageView) findViewById(R.id.img_box_aea);
		order_title_back.requestFocus();
		order_title_manage = (TextView) findViewById(R.id.order_title_manage);
		set_default_layout = (LinearLayout) findViewById(R.id.set_default_layout);
		check_box = (CheckBox) findViewById(R.id.check_box);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_handPhone = (EditText) findViewById(R.id.edit_handPhone);
		edit_linkPhone = (EditText) findViewById(R.id.edit_linkPhone);
		edit_address_province = (RelativeLayout) findViewById(R.id.edit_address_province);
		edit_address_city = (RelativeLayout) findViewById(R.id.edit_address_city);
		edit_address_area = (RelativeLayout) findViewById(R.id.edit_address_area);
		edit_province = (TextView) findViewById(R.id.edit_province);
		edit_city = (TextView) findViewById(R.id.edit_city);
		edit_area = (TextView) findViewById(R.id.edit_area);
		// Prefilling the three MArea holders lets checkInput pass and lets the city and zone
		// pickers open without choosing the province again.
		if (addr != null) {
			edit_name.setText(addr.TrueName);
			province = new MArea();
			province.areaId = addr.Province;
			province.areaName = addr.ProvinceName;
			city = new MArea();
			city.areaId = addr.City;
			city.areaName = addr.CityName;
			area = new MArea();
			area.areaId = addr.Zone;
			area.areaName = addr.ZoneName;
			edit_province.setText(addr.ProvinceName);
			edit_city.setText(addr.CityName);
			edit_area.setText(addr.ZoneName);
			edit_address.setText(addr.DetailAddress);
			edit_handPhone.setText(addr.HandPhone);
			edit_linkPhone.setText(addr.LinkPhone);
			System.out.println("addr.isDefault...>" + addr.IsDefault);

			// Only the default case is applied here. A non-default address keeps the field values
			// 0 and false, and setSelectState is not called.
			if (addr.IsDefault == 1) {
				IsDefault = 1;
				isSelected = true;
				setSelectState();
			}
		}

	}

	/**
	 * 设置默认
	 */
	private void setSelectState() {
		// Chooses the checkbox image from IsDefault alone, so IsDefault must be updated before
		// this is called.
		if (IsDefault == 1) {
			img_box.setBackgroundResource(R.drawable.select_yes);
		} else {
			img_box.setBackgroundResource(R.drawable.select_no);
		}

	}

	@Override
	public void setWidgetState() {
		order_title_back.setOnClickListener(this);
		order_title_manage.setOnClickListener(this);
		edit_address_province.setOnClickListener(this);
		edit_address_city.setOnClickListener(this);
		edit_address_area.setOnClickListener(this);
		set_default_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_title_back:
			finish();
			break;
		case R.id.order_title_manage:
			if (checkInput()) { // 检查输入的信息是否有效
				saveAddress(); // 保存地址
			}
			break;
		case R.id.edit_address_province:
			selArea = 2; // 选则省份
			Intent intent = new Intent(this, AreaSelActivity.class);
			intent.putExtra("area_province", "province");
			startActivityForResult(intent, INTENT_REQUEST_CODE);
			break;
		case R.id.edit_address_city:
			selArea = 3; // 选则城市
			// The city picker needs the province's areaId as its parent. Without a province, only
			// a dialog is shown.
			if (province == null) {
				String msg = "请先选择省份!";
				UiHelper.showSystemDialog(EditAddressActivity.this, msg);
				break;
			}
			Intent intent2 = new Intent(this, AreaSelActivity.class);
			intent2.putExtra("area_city", province.areaId);
			startActivityForResult(intent2, INTENT_REQUEST_CODE);
			break;
		case R.id.edit_address_area:
			selArea = 4; // 选则区县
			if (province == null) {
				String msg = "请先选择省份!";
				UiHelper.showSystemDialog(EditAddressActivity.this, msg);
				break;
			}
			// The zone picker is keyed by the city's areaId, so both upper levels must be chosen
			// first.
			if (city == null) {
				String msg = "请先选择城市!";
				UiHelper.showSystemDialog(EditAddressActivity.this, msg);
				break;
			}
			Intent intent3 = new Intent(this, AreaSelActivity.class);
			intent3.putExtra("area_area", city.areaId);
			startActivityForResult(intent3, INTENT_REQUEST_CODE);
			break;

		case R.id.set_default_layout:
			// Flips between default and not default. IsDefault changes before setSelectState so
			// that the image matches the new value.
			if (isSelected) {
				IsDefault = 0;
				System.out.println("选中。。。。》" + IsDefault);
				setSelectState();
				isSelected = false;
			} else {
				IsDefault = 1;
				System.out.println("取消选中。。。。》" + IsDefault);
				setSelectState();
				isSelected = true;
				// 选中设置为默认地址
			}
			break;
		default:
			break;
		} // end switch
	}

	/**
	 * 检查输入的地址信息是否有效
	 * 
	 * @return true 都有效 false 无效
	 */
	private boolean checkInput() {
		// Checks fields in order and stops at the first failure, showing one dialog: name,
		// province, city, zone, street, at least one phone, then the format of each phone that was
		// given. Example: if the hand phone is blank and the link phone passes isPhoneNumberValid,
		// the input is accepted, because a blank number skips its format check.
		boolean z = false;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
		TrueName = edit_name.getText().toString().trim();
		DetailAddress = edit_address.getText().toString().trim();
		HandPhone = edit_handPhone.getText().toString().trim();
		LinkPhone = edit_linkPhone.getText().toString().trim();
		if (StringUtil.isEmpty(TrueName)) {
			String msg = "请输入收货人姓名!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else if (province == null) {
			String msg = "请选择省份!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else if (city == null) {
			String msg = "请选择城市!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else if (area == null) {
			String msg = "请选择区县!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else if (StringUtil.isEmpty(DetailAddress)) {
			String msg = "请输入街道地址!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else if (StringUtil.isEmpty(HandPhone)
				&& StringUtil.isEmpty(LinkPhone)) {
			String msg = "手机号码和电话号码不能都为空!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else if (!StringUtil.isEmpty(HandPhone)
				&& !PhoneNumUtil.isPhoneNum(HandPhone)) {
			String msg = "请输入正确的手机号码!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else if (!StringUtil.isEmpty(LinkPhone)
				&& !PhoneNumUtil.isPhoneNumberValid(LinkPhone)) {
			String msg = "请输入正确的手机号码!";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * 保存或更新地址
	 */
	private void saveAddress() {

		// The outer object holds the credentials and the nested addr object holds the form values.
		// The sign header is computed over the whole outer text plus the interface token, so field
		// content and order both affect it.
		final com.google.gson.JsonObject jo = new com.google.gson.JsonObject();
		jo.addProperty("auth", auth);
		jo.addProperty("userId", userId);

		com.google.gson.JsonObject obj = new com.google.gson.JsonObject();
		obj.addProperty("IsDefault", IsDefault);

		System.out.println("isDDDDDD====>" + IsDefault);
		// province, city and area are non-null here because checkInput rejects any missing level
		// before saveAddress runs.
		obj.addProperty("Province", province.areaId);
		obj.addProperty("City", city.areaId);
		obj.addProperty("Zone", area.areaId);
		obj.addProperty("DetailAddress", DetailAddress);
		obj.addProperty("HandPhone", HandPhone);
		obj.addProperty("LinkPhone", LinkPhone);
		obj.addProperty("TrueName", TrueName);

		String request_str = "";
		// For an existing address, its AddressId goes into the nested object and the update
		// endpoint is used; otherwise the add endpoint is used.
		if (addr != null) {
			obj.addProperty("AddressId", addr.AddressId);
			request_str = "/user/addr_update.do";
		} else {
			request_str = "/user/addr_add.do";
		}

		jo.add("addr", obj);

		String sign = jo.toString() + interfacetoken;

		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(EditAddressActivity.this, msg);
		} else {
			startProgressBar("加载数据...", new Thread(), true);
			Builders.Any.F b_net_data = Ion.with(this,
					"https://api.shop.example/AndroidApi" + request_str)
					.addHeader("mobileSN", M6go.deviceId)
					.addHeader("version", M6go.appVersionName)
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel ", "m6go_anzhuo")
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo);
			// A null result, or a code other than 200 or 500, only closes the progress bar.
			b_net_data.asJsonObject().setCallback(
					new FutureCallback<com.google.gson.JsonObject>() {

						@Override
						public void onCompleted(Exception arg0,
								com.google.gson.JsonObject result) {
							System.out.println("result::" + result);
							closeProgressBar();
							if (result != null) {
								String code = result.get("code").getAsString();
								if ("200".equals(code)) {
									PreferencesUtil.putPreferences(
											"refresh_user_addr", true);
									finish();
								} else if ("500".equals(code)) {
									String msg = "服务器内部错误!";
									UiHelper.showSystemDialog(
											EditAddressActivity.this, msg);
								}
							}
						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker or a reply without data leaves the form unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			MArea result = (MArea) data.getSerializableExtra("area_select");
			if (selArea == 2) {
				// Choosing a different province clears the city and zone, since they belonged to
				// the old one; choosing the same areaId keeps them. Example: with province A and
				// city A1 set, picking A again keeps A1, while picking B blanks both lower rows.
				if (province == null || !province.areaId.equals(result.areaId)) {
					edit_province.setText(result.areaName);
					city = null;
					area = null;
					edit_city.setText("");
					edit_area.setText("");
				}
				// The holder is replaced even when the id matches, though the label is refreshed
				// only when the id changed.
				province = result;
			} else if (selArea == 3) {
				// The same rule applies one level down: a different city clears only the zone.
				if (city == null || !city.areaId.equals(result.areaId)) {
					edit_city.setText(result.areaName);
					area = null;
					edit_area.setText("");
				}
				city = result;
			} else if (selArea == 4) {
				edit_area.setText(result.areaName);
				area = result;
			}
		}

	}

	@Override
	public void initHeader() {

	}
}
