/*
 * Collects a mobile number for registration, asks the server to send a verification code to it,
 * and hands the number and the returned code to Register2Activity. Input goes through checkInput,
 * which stores the trimmed number in mobile. doGetGode then signs a JSON body with the stored
 * interface token and posts it with Ion. The response code picks the next step: continue, show the
 * server message, or offer the login screen for an already registered number. A receiver
 * registered at runtime closes the screen on an "action_close" broadcast, so onDestroy must
 * unregister it.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PhoneNumUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;

public class Register1Activity extends BaseActivity {

	private String mobile;
	private String vcode;
	/**
	 * Intent extra keys shared with Register2Activity, which reads and forwards them under the
	 * same names.
	 */
	public final static String MOBILE = "mobile";
	public final static String VCODE = "vcode";
	private EditText et_mobile = null;
	private Button btn_get_code = null;

	/**
	 * Set on each send to the JSON body text followed by the interface token; only its MD5 digest
	 * is put in the request.
	 */
	private String sign;
	private String interfacetoken;
	/**
	 * Name of the launching screen, read from the intent; forwarded only when it equals
	 * "ShoppingCartActivity".
	 */
	private String from;
	private TextView tv_reg_prompt;
	private TextView tv_reg_login;
	private LinearLayout ll_reg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);
		from = getIntent().getStringExtra("from");
		initHeader();
		initWidget();
		setWidgetState();
		// Registered after the widgets are set up and paired with the unregister in onDestroy; the
		// receiver field is initialised at construction, so it is already set here.
		registerBroadcast();
	}

	/**
	 * 注册广播
	 */

	public void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_close");
		this.registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Finishes this screen on an "action_close" broadcast, so one broadcast can close every
	 * registration step that registered for it.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			if (intent.getAction().equals("action_close")) {
				System.out.println("页面关闭");
				Register1Activity.this.finish();
			}
		}
	};

	@Override
	public void initHeader() {

		showTitle(R.string.activity_register_title);
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Register1Activity.this.finish();
			}
		});
	}

	@Override
	public void initWidget() {
		et_mobile = (EditText) findViewById(R.id.et_mobile_register1);
		btn_get_code = (Button) findViewById(R.id.btn_get_code_register1);
		tv_reg_prompt = (TextView) findViewById(R.id.tv_reg_prompt);
		tv_reg_login = (TextView) findViewById(R.id.tv_reg_login);
		ll_reg = (LinearLayout) findViewById(R.id.ll_reg);
		// Empty string when no token has been stored, in which case the signature covers the JSON
		// body alone.
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
	}

	@Override
	public void setWidgetState() {
		btn_get_code.setOnClickListener(this);
		tv_reg_login.setOnClickListener(this);
		// Hides the prompt while typing; afterTextChanged runs after onTextChanged, so when the
		// field is emptied to length zero the prompt reappears in red with its last text.
		et_mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				tv_reg_prompt.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.equals("") || s.length() <= 0) {
					tv_reg_prompt.setTextColor(Color.RED);
					tv_reg_prompt.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

		case R.id.btn_get_code_register1:

			doGetGode();

			break;
		case R.id.tv_reg_login:
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);

			break;

		}
	}

	/**
	 * 点击注册时调用该方法
	 */
	public void doGetGode() {
		// Network is checked first so no progress dialog opens when offline; checkInput runs only
		// when online and fills mobile as a side effect.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		} else if (checkInput()) {

			final JsonObject jo = new JsonObject();
			jo.addProperty("mobile", mobile);
			// For mobile 13912345678 the signed text is {"mobile":"13912345678"} followed by the
			// token; the same JsonObject is then sent as the request body.
			sign = jo.toString() + interfacetoken;

			System.out.println("sign---------->" + MD5Util.getMD5String(sign) + "   " + M6go.deviceId);
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(this, "https://api.shop.example/AndroidApi/user/sms_register.do").addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					System.out.println("getType.result====>" + result);
					Register1Activity.this.closeProgressBar();
					// A null result, as when the request fails, skips all parsing and shows a
					// generic failure dialog; a non-null result is expected to carry a "code"
					// string.
					if (result != null) {

						String code = result.get("code").getAsString();
						System.out.println("code--------------->" + code);
						// 200 carries an object under "msg" holding the code; 401 means the number
						// is already registered and reveals the login link; 500 and any other code
						// carry a plain-text "msg" shown in a dialog.
						if (code.equals("200")) {
							JsonObject json_msg = result.get("msg").getAsJsonObject();
							vcode = json_msg.get(VCODE).getAsString();
							
							Intent intent = new Intent(Register1Activity.this, Register2Activity.class);
							System.out.println("from====-=-=-=->" + from);

							// Only the shopping-cart origin is passed on to the next step; any
							// other origin is dropped.
							if (from != null) {
								if (from.equals("ShoppingCartActivity")) {
									intent.putExtra("from", from);

								}

							}
							
							intent.putExtra(MOBILE, mobile);
							intent.putExtra(VCODE, vcode);
							Register1Activity.this.startActivity(intent);

						} else if (code.equals("500")) {
							String str_msg = result.get("msg").getAsString();
							UiHelper.showSystemDialog(Register1Activity.this, str_msg);

						} else if (code.equals("401")) {
							String msg = "您填写的手机号码已注册，请您直接";
							ll_reg.setVisibility(View.VISIBLE);
							tv_reg_prompt.setVisibility(View.VISIBLE);
							tv_reg_login.setVisibility(View.VISIBLE);
							tv_reg_prompt.setText(msg);

						} else {

							String str_msg = result.get("msg").getAsString();
							UiHelper.showSystemDialog(Register1Activity.this, str_msg);
						}
					} else {
						UiHelper.showSystemDialog(Register1Activity.this, "获取验证码失败，请稍后重试");
					}
				}
			});
		}

	}

	/**
	 * 验证手机号码正确性
	 */
	public boolean checkInput() {
		boolean empty = false;
		// Returns true only when PhoneNumUtil accepts the trimmed number; otherwise it shows the
		// red prompt and hides the login link that an earlier 401 response may have shown.
		mobile = et_mobile.getText().toString().trim();
		if (!PhoneNumUtil.isPhoneNum(mobile)) {

			String msg = "请输入正确的手机号码";
			ll_reg.setVisibility(View.VISIBLE);
			tv_reg_prompt.setVisibility(View.VISIBLE);
			tv_reg_prompt.setTextColor(Color.RED);
			tv_reg_prompt.setText(msg);
			tv_reg_login.setVisibility(View.GONE);

		} else {
			empty = true;
		}
		return empty;
	}

	private void sendmessage(String phone, String text) {

		SmsManager smanager = SmsManager.getDefault();

		PendingIntent in = PendingIntent.getActivity(this, 0, new Intent(), 0);

		smanager.sendTextMessage("13800000000", null, "短信发送成功", in, null);

	}
}
