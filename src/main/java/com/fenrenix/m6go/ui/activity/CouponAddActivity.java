/*
 * Binds a coupon to the user's account by its serial number, with two header tabs choosing between
 * the two coupon kinds. onCreate reads the auth value, user id and interface token from
 * preferences and the starting kind from the "dai_jian" extra, then builds the header and widgets.
 * Tapping the confirm button runs checkInput, which stores the trimmed serial in txtSN, and only
 * if it passes does addCouponToUser post that serial to an endpoint picked by dai_jian. On a 200
 * reply it sets preference flags keyed by the coupon kind and finishes the activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.koushikdutta.ion.builder.Builders;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;

/**
 * 优惠卷添加界面
 */
public class CouponAddActivity extends BaseActivity {

	private LinearLayout add_header_dai;
	private LinearLayout add_header_jian;
	private EditText add_et_ok;
	private Button bt_add_ok;
	/**
	 * Selected coupon kind. It chooses both the endpoint in addCouponToUser and which preference
	 * flags are written on success. After onCreate it is changed only by dai() and jian().
	 */
	private boolean dai_jian = true; // true:代金卷 false:满减卷
	String auth;
	String userId;
	String interfacetoken;
	private TextView tv_add_jian;
	private TextView tv_add_dai;
	/**
	 * Filled by checkInput. addCouponToUser's only caller runs checkInput first, so the request
	 * carries the text that was just validated.
	 */
	private String txtSN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_add);
		auth = M6go.preferences.getString("auth", "");
		userId = M6go.preferences.getString("userid", "");
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		// Defaults to true when the caller passes no extra, so the first kind is active unless the
		// caller says otherwise.
		dai_jian = getIntent().getBooleanExtra("dai_jian", true);

		initHeader(); // 初始化头部
		initWidget(); // 初始化控件
		setWidgetState(); // 设置控件状态

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_header_dai:
			dai();
			break;
		case R.id.add_header_jian:
			jian();
			break;
		case R.id.bt_add_ok:
			// The request is sent only for a non-blank serial; on failure checkInput has already
			// shown its dialog.
			if (checkInput()) {
				addCouponToUser(); // 为用户添加优惠券
			}
			break;
		default:
			break;
		}
	};

	/**
	 * 为用户添加优惠券
	 */
	private void addCouponToUser() {

		String request_str = "";
		if (dai_jian) {
			request_str = "/user/bindCoupon.do";
		} else {
			request_str = "/user/BindOrderCoupon.do";
		}
		// This one object is both the request body and the base of the sign header, so any field
		// added here also changes the signature.
		final com.google.gson.JsonObject jo = new com.google.gson.JsonObject();
		jo.addProperty("auth", auth);
		jo.addProperty("userId", userId);
		jo.addProperty("txtSN", txtSN);

		// Example: body text {"auth":"a","userId":"u","txtSN":"s"} with the token string appended
		// directly after it forms the text that is passed to MD5Util.getMD5String.
		String sign = jo.toString() + interfacetoken;

		// With no usable network only a dialog is shown; no progress bar or request is started.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(CouponAddActivity.this, msg);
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
			// Runs when the request completes. A null result just closes the progress bar and
			// shows no message.
			b_net_data.asJsonObject().setCallback(
					new FutureCallback<com.google.gson.JsonObject>() {

						@Override
						public void onCompleted(Exception arg0,
								com.google.gson.JsonObject result) {
							System.out.println("result:" + result);
							closeProgressBar();
							if (result != null) {
								String code = result.get("code").getAsString();
								// Codes other than 200 and 412 close the progress bar and show
								// nothing.
								if ("200".equals(code)) {
									if (dai_jian) { // 若是待券成功
										PreferencesUtil.putPreferences(
												"refresh_voucher", true);
										PreferencesUtil.putPreferences(
												"is_dai_add", true);
									} else {
										PreferencesUtil.putPreferences(
												"refresh_full_desc", true);
										PreferencesUtil.putPreferences(
												"is_man_add", true);
									}
									// isDj records which kind was added, in addition to the
									// kind-specific flags set above.
									PreferencesUtil.putPreferences("isDj",
											dai_jian);
									add_et_ok.setText("");
									String msg = "添加成功!";
									UiHelper.showSystemDialog(
											CouponAddActivity.this, msg);
									// The activity is finished right after the success dialog is
									// requested.
									finish();
								} else if ("412".equals(code)) {
									String msg = result.get("msg").getAsString();
									UiHelper.showSystemDialog(
											CouponAddActivity.this, msg);
								}
							}

						}
					});

		}
	}

	/**
	 * 检查输入的优惠卷编号是否有效
	 * 
	 * @return true 有效 false 无效
	 */
	private boolean checkInput() {
		// Hides the soft keyboard first. It then accepts any serial that is not blank after
		// trimming; no other format check is made.
		boolean z = false;
		txtSN = add_et_ok.getText().toString().trim();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(add_et_ok.getWindowToken(), 0);

		if (StringUtil.isEmpty(txtSN)) {
			String msg = "请输入要添加的优惠券编号!";
			UiHelper.showSystemDialog(CouponAddActivity.this, msg);
		} else {
			z = true;
		}
		return z;
	}

	@Override
	public void initHeader() {
		showTitle("优惠券");
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		add_header_dai = (LinearLayout) findViewById(R.id.add_header_dai);
		add_header_jian = (LinearLayout) findViewById(R.id.add_header_jian);
		add_et_ok = (EditText) findViewById(R.id.add_et_ok);
		bt_add_ok = (Button) findViewById(R.id.bt_add_ok);
		tv_add_jian = (TextView) findViewById(R.id.tv_add_jian);
		tv_add_dai = (TextView) findViewById(R.id.tv_add_dai);
	}

	@Override
	public void setWidgetState() {
		add_header_dai.setSelected(true); // 选中
		add_header_dai.setOnClickListener(this);
		add_header_jian.setOnClickListener(this);
		bt_add_ok.setOnClickListener(this);

		// Same styling as dai() and jian(): the active tab gets white text and the selected state,
		// the other gets grey text. Those two methods read this selected state to ignore repeat
		// taps.
		if (dai_jian) {
			tv_add_dai.setTextColor(Color.WHITE);
			tv_add_jian.setTextColor(0xFF808080);
			add_header_dai.setSelected(true);
			add_header_jian.setSelected(false);
		} else {
			tv_add_jian.setTextColor(Color.WHITE);
			tv_add_dai.setTextColor(0xFF808080);
			add_header_jian.setSelected(true);
			add_header_dai.setSelected(false);
		}
	}

	/**
	 * 点击事件
	 */
	public void dai() {

		// Tapping the tab that is already active does nothing, so dai_jian and the colors change
		// only on a real switch.
		if (!add_header_dai.isSelected()) {
			dai_jian = true;
			tv_add_dai.setTextColor(Color.WHITE);
			tv_add_jian.setTextColor(0xFF808080);
			add_header_dai.setSelected(true);
			add_header_jian.setSelected(false);
		}
	}

	/**
	 * 切换到满减卷
	 */
	public void jian() {
		// Mirror of dai() for the second kind, setting dai_jian to false.
		if (!add_header_jian.isSelected()) {
			dai_jian = false;
			tv_add_jian.setTextColor(Color.WHITE);
			tv_add_dai.setTextColor(0xFF808080);
			add_header_jian.setSelected(true);
			add_header_dai.setSelected(false);

		}
	}
}
