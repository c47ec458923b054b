/*
 * Lets the user enter a new shipping address or edit an existing one (recipient name, phone, ID
 * card number, province, city, district, street address and default flag) and sends it to the
 * server. onCreate reads the login values and an optional Addr extra; when an Addr is present,
 * initViews fills the fields and builds the province, city and zone MArea objects from it, so the
 * same screen adds or edits. Each area row opens AreaSelActivity and records the level in
 * pickerType, which onActivityResult reads to store the choice and clear the levels below it. The
 * confirm button runs checkInput and, only if it passes, submitAddress, which picks the update or
 * add endpoint and closes the screen on a successful HTTP response.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PhoneNumUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.entity.MArea;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 订单页面中的---编辑地址/添加地址页面
 */
public class OrderEditAddressActivity extends BaseActivity {

	private TextView backButton, submitButton;
	private RelativeLayout provinceLayout, cityLayout, zoneLayout;//省、市、区地址选择控件
	private EditText trueNameEdit, detailAddressEdit;
	private TextView provinceText, cityText, zoneText;
	EditText phoneEdit;
	EditText idCardEdit;
	private RelativeLayout defaultLayout;
	private ImageView defaultIcon;
	private CheckBox defaultCheckBox;

	private String linkPhone = "";
	private String trueName, detailAddress;
	private String handPhone = "";
	/**
	 * Each stays null until it is picked or pre-filled from the passed address; checkInput
	 * requires all three, and submitAddress reads their areaId.
	 */
	private MArea province, city, zone;

	/**
	 * Set just before a picker is started and read in onActivityResult; while it is 0, a returned
	 * result matches no branch and is ignored.
	 */
	private int pickerType = 0; //2、3、4分别代表省、市、区
	/**
	 * This value and isDefaultChecked below are always changed together: the int is what is sent
	 * as IsDefault, and the boolean drives the toggle in onClick.
	 */
	private int isDefaultValue = 0;// 是否默认地址。1：默认 0：非默认
	private boolean isDefaultChecked = false;// 是否默认地址。true：默认 false：非默认
	/**
	 * auth and userId are put into every request body built by submitAddress.
	 */
	String auth, userId, interfaceToken;
	private Addr address;// 传入的待编辑地址，为空时为新增地址
	boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m6go_activity_order_edit_address);

		auth = M6go.preferences.getString("auth", "");
		userId = M6go.preferences.getString("userid", "");
		interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");
		// Null means add mode, and in that case initViews leaves every field empty.
		address = (Addr)getIntent().getSerializableExtra("addr");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initViews();
		initListeners();
	}

	@Override
	public void initViews() {
		backButton = (TextView) findViewById(R.id.general_top_bar_back_btn);
		defaultIcon = (ImageView) findViewById(R.id.m6go_order_edit_add_address_default_iv);
		backButton.requestFocus();
		submitButton = (TextView) findViewById(R.id.general_top_bar_confirm_btn);

		defaultLayout = (RelativeLayout) findViewById(R.id.m6go_order_edit_add_address_default_layout);
		defaultCheckBox = (CheckBox) findViewById(R.id.m6go_order_edit_add_address_default_cb);

		trueNameEdit = (EditText) findViewById(R.id.m6go_order_edit_add_address_true_name_edit);
		detailAddressEdit = (EditText) findViewById(R.id.m6go_order_edit_add_address_address_edit);
		phoneEdit = (EditText) findViewById(R.id.m6go_order_edit_add_address_up_phone_edit);
		provinceLayout = (RelativeLayout) findViewById(R.id.m6go_order_edit_add_address_province_layout);
		cityLayout = (RelativeLayout) findViewById(R.id.m6go_order_edit_add_address_city_layout);
		zoneLayout = (RelativeLayout) findViewById(R.id.m6go_order_edit_add_address_zone_layout);


		provinceText = (TextView) findViewById(R.id.m6go_order_edit_add_address_province_text); //省、市、区三个
		cityText = (TextView) findViewById(R.id.m6go_order_edit_add_address_city_text);
		zoneText = (TextView) findViewById(R.id.m6go_order_edit_add_address_zone_text);


		idCardEdit = (EditText) findViewById(R.id.m6go_order_edit_add_address_id_card_edit);

		if (address != null) {
			trueNameEdit.setText(address.TrueName);

			// Building MArea objects from the stored ids and names makes the pre-filled areas
			// count as chosen, so checkInput passes and the city and zone pickers have a parent id
			// without the user picking again.
			province = new MArea();
			province.areaId = address.Province;
			province.areaName = address.ProvinceName;
			city = new MArea();
			city.areaId = address.City;
			city.areaName = address.CityName;
			zone = new MArea();
			zone.areaId = address.Zone;
			zone.areaName = address.ZoneName;
			provinceText.setText(address.ProvinceName);
			cityText.setText(address.CityName);
			zoneText.setText(address.ZoneName);

			detailAddressEdit.setText(address.DetailAddress);

			phoneEdit.setText(address.HandPhone);
			idCardEdit.setText(address.IdCard);
			LogUtil.log("addr.isDefault...>" + address.IsDefault);
			// Only the value 1 marks the address as default; any other value leaves both flags at
			// 0/false and the icon as the layout draws it.
			if (address.IsDefault == 1) { // 是否默认地址。1：默认 0：非默认
				isDefaultValue = 1;
				isDefaultChecked = true;
				updateDefaultIcon();
			}
		}
	}

	/**
	 * Chooses the drawable from isDefaultValue alone, so callers must update that field before
	 * calling.
	 */
	private void updateDefaultIcon() {
		if (isDefaultValue == 1) {
			defaultIcon.setBackgroundResource(R.drawable.m6go_order_edit_add_address_default_select);
		} else {
			defaultIcon.setBackgroundResource(R.drawable.m6go_order_edit_add_address_default_normal);
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		// The activity itself handles these clicks, and onClick dispatches on the view id.
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		zoneLayout.setOnClickListener(this);
		defaultLayout.setOnClickListener(this);

		//设置手机号码和身份证号的焦点事件
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is cleared while the field has focus and restored from the string
				// resource when focus leaves.
				if (hasFocus) {
					((EditText) v).setHint("");
				} else {
					((EditText) v).setHint(getResources().getString(R.string.m6go_receive_phone));
				}

			}
		});
		idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).setHint("");
				} else {
					((EditText) v).setHint(getResources().getString(R.string.m6go_personal_id_card));
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.general_top_bar_back_btn:
			finish();
			break;
		case R.id.general_top_bar_confirm_btn:
			if (checkInput()) {
				submitAddress();
			}
			break;
		case R.id.m6go_order_edit_add_address_province_layout:
			// pickerType is also set for city and zone when a toast blocks the picker; that is
			// harmless because no result comes back.
			pickerType = 2;
			Intent provinceIntent = new Intent(this, AreaSelActivity.class);
			provinceIntent.putExtra("area_trans_title", "选择省");
			// Any AREA_PROVINCE value asks for the province list. The city and zone lists pass the
			// selected province's or city's areaId as their parent.
			provinceIntent.putExtra(AreaSelActivity.AREA_PROVINCE, "1");
			// All three pickers share request code 32, and onActivityResult does not check it;
			// pickerType alone tells which level came back.
			startActivityForResult(provinceIntent, 32);
			break;
		case R.id.m6go_order_edit_add_address_city_layout:
			pickerType = 3;
			// The city list needs the province's areaId as its parent, so it cannot open before a
			// province exists.
			if (province == null) {
				ToastUtil.show(this, "请先选择省份!");
			} else {
				Intent intent = new Intent(this, AreaSelActivity.class);
				intent.putExtra("area_trans_title", "选择市");
				intent.putExtra(AreaSelActivity.AREA_CITY, province.areaId);
				startActivityForResult(intent, 32);
			}
			break;
		case R.id.m6go_order_edit_add_address_zone_layout:
			pickerType = 4;
			if (province == null) {
				ToastUtil.show(this, "请先选择省份!");
			} else if (city == null) {
				ToastUtil.show(this, "请先选择城市!");
			} else {
				Intent zoneIntent = new Intent(this, AreaSelActivity.class);
				zoneIntent.putExtra("area_trans_title", "选择地区");
				zoneIntent.putExtra(AreaSelActivity.AREA_AREA, city.areaId);
				startActivityForResult(zoneIntent, 32);
			}
			break;
		case R.id.m6go_order_edit_add_address_default_layout:
			// Each tap flips both default flags and the icon together, so one tap turns a default
			// address into a non-default one and the next turns it back.
			if (isDefaultChecked) {
				isDefaultValue = 0;
				LogUtil.log("选中。。。。》" + isDefaultValue);
				updateDefaultIcon();
				isDefaultChecked = false;
			} else {
				isDefaultValue = 1;
				LogUtil.log("取消选中。。。。》" + isDefaultValue);
				updateDefaultIcon();
				isDefaultChecked = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入是否符合规范。如果一切符合规范，返回 true
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// 让软键盘隐藏
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden before any check runs, so it is already gone when a message
		// toast appears.
		imm.hideSoftInputFromWindow(trueNameEdit.getWindowToken(), 0);
		// The trimmed values are kept in fields that submitAddress sends, so submitAddress depends
		// on checkInput having run first.
		trueName = trueNameEdit.getText().toString().trim();
		detailAddress = detailAddressEdit.getText().toString().trim();
		handPhone = phoneEdit.getText().toString().trim();

		// Checks run in a fixed order (name, phone, province, city, district, street, phone
		// format, ID card); the first one that fails shows its toast and returns false.
		if (StringUtil.isEmpty(trueName)) {
			ToastUtil.show(this, "请输入收货人姓名!");
			return false;
		}
		// 移动电话不能为空
		if (StringUtil.isEmpty(handPhone)) {
			ToastUtil.show(OrderEditAddressActivity.this, "手机号码和电话号码不能都为空!");
			return false;
		}

		if (province == null) {
			ToastUtil.show(this, "请选择省份!");
			return false;
		}
		if (city == null) {
			ToastUtil.show(this, "请选择城市!");
			return false;
		}
		if (zone == null) {
			ToastUtil.show(this, "请选择区县!");
			return false;
		}
		if (StringUtil.isEmpty(detailAddress)) {
			ToastUtil.show(this, "请输入街道地址!");
			return false;
		}

        // 格式正确的手机号码验证
        if (!StringUtil.isEmpty(handPhone) && !handPhone.contains("*") && !PhoneNumUtil.isPhoneNum(handPhone)) {
            ToastUtil.show(this, "请输入正确的手机号码!");
            return false;
        }

		// idCardResult becomes true only for a non-empty ID number that has no '*' and fails
		// DialogUtil.isIdCard; an empty ID field is allowed.
		boolean idCardResult = false;
		if(!TextUtils.isEmpty(idCardEdit.getText().toString().trim())){
			idCardResult = !idCardEdit.getText().toString().contains("*") && !DialogUtil.isIdCard(idCardEdit.getText().toString().trim());//true表示输入的身份证号格式错误
		}
		if(idCardResult){
			ToastUtil.show(this, "您的身份证格式错误，请重写核实填写!");
			return false;
		}


		return true;
	}

	/**
	 * 提交地址
	 */
	private void submitAddress() {
		// The request body is a top-level object with auth and userId plus a nested addr object
		// that holds the address fields.
		JsonObject data = new JsonObject();
		data.addProperty("auth", auth);
		data.addProperty("userId", userId);
		JsonObject addr = new JsonObject();
		// "0"：非默认地址；"1"：用户设置的默认地址
		addr.addProperty("IsDefault", isDefaultValue);
		addr.addProperty("Province", province.areaId);
		addr.addProperty("City", city.areaId);
		addr.addProperty("Zone", zone.areaId);
		addr.addProperty("DetailAddress", detailAddress);
		addr.addProperty("HandPhone", handPhone);
		addr.addProperty("LinkPhone", "");
		addr.addProperty("TrueName", trueName);
		// The ID card is read from the field here rather than saved in checkInput, and it is sent
		// even when empty.
		addr.addProperty("IdCard", idCardEdit.getText().toString().trim());
		String url = null;
		// A passed-in address selects the update endpoint, and only that request carries
		// AddressId; otherwise the add endpoint is used.
		if (address != null) {
			url = "/UserV2/UpdateShippingAddr_231.do ";
			addr.addProperty("AddressId", address.AddressId);
		} else {
			url = "/UserV2/AddShippingAddr_231.do ";
		}
		data.add("addr", addr);

		// With no usable network, only a toast is shown and no request or progress dialog starts.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
		} else {
			showProgressDialog("加载数据...", new Thread(), true);
            OkHttpExecutor.query(url, true, data, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    stopProgressDialog();
                    ToastUtil.show(OrderEditAddressActivity.this, "网络请求异常，请重试");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    stopProgressDialog();
                    // Only the HTTP status is checked and the response body is not read, so any
                    // successful status closes the screen.
                    if (response.isSuccessful()) {
                        finish();
                    } else {
                        ToastUtil.show(getApplicationContext(), "接口获取失败");
                    }
                }
            });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a missing result leaves every selection as it was.
		if (resultCode == RESULT_OK && data != null) {
			MArea selectArea = (MArea) data.getSerializableExtra("area_select");
			if (pickerType == 2) {
				// Choosing a different province clears city and zone, in both the fields and the
				// labels, so a city from the old province cannot be submitted; picking the same id
				// again keeps them.
				if (province == null || !province.areaId.equals(selectArea.areaId)) {
					provinceText.setText(selectArea.areaName);
					city = null;
					zone = null;
					cityText.setText("");
					zoneText.setText("");
				}
				province = selectArea;
			} else if (pickerType == 3) {
				// Likewise, a new city clears only the zone, and re-picking the same city keeps
				// it.
				if (city == null || !city.areaId.equals(selectArea.areaId)) {
					cityText.setText(selectArea.areaName);
					zone = null;
					zoneText.setText("");
				}
				city = selectArea;
			} else if (pickerType == 4) {
				// A zone has no lower level to clear, so it is always replaced.
				zoneText.setText(selectArea.areaName);
				zone = selectArea;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The hardware back key closes the screen without saving, the same as the top-bar back
		// button.
		finish();
	}
}
