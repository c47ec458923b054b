/*
 * Runs the login screen: account-and-password login plus third-party logins through WeChat, QQ
 * (Tencent SDK), Sina and QZone (mController), and Alipay (a separate web screen). Each server
 * login is a JSON POST sent with Ion, whose "sign" header is the MD5 of the body text followed by
 * the stored interfacetoken. On a "200" reply the screen stores auth and userid in preferences,
 * sets login_refresh, sets toOrderCommit when opened from the shopping cart, and opens
 * HomeGroupActivity. The click handlers set shared fields (authType, openId, nickName, mobile,
 * password) that the request methods read later. onCreate must bind the views in initWidget before
 * setWidgetState attaches listeners to them.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private TextView txt_info = null;

	private EditText et_user_name = null;
	private EditText et_password = null;

	private LinearLayout layout_auto_login = null;
	private ImageView img_auto_login = null;

	private TextView txt_forget_password = null;

	private Button btn_login = null;
	private Button btn_sina = null;
	private Button btn_qq = null;
	private Button btn_pay = null;

	private LinearLayout layout_register = null;

	/**
	 * Read once in onCreate from preferences, with "" as the default, and appended to each request
	 * body before hashing to build the sign header.
	 */
	private String interfacetoken;

	/**
	 * Cached copy of the AUTO_LOGIN preference; it is re-read in setWidgetState, doSetAutoLogin
	 * and doAutoLogin, and doCheckInput uses it to fill empty fields from stored credentials.
	 */
	private boolean auto_login = false;

	/**
	 * Set by doCheckInput from the trimmed user-name field; doLogin sends it as logonName and
	 * saves it under MOBILE on success.
	 */
	private String mobile;

	private String password;

	private String auth;

	private String auth2;

	private String id;

	private Handler myHandler;

	private String userId;

	/**
	 * Name of the calling screen from the FROM extra; ShoppingCartActivity makes a successful
	 * login set toOrderCommit and is passed on to registration, while PersonalCenterActivity makes
	 * back navigation broadcast to home.
	 */
	private String from;

	/**
	 * Set to SINA, QQ or ALIPAY by the chosen third-party handler before its flow starts, and sent
	 * as authType in the ThirdUserAuth body; it stays 0 until one is chosen.
	 */
	private int authType = 0;

	// 模拟SharedPreferences 帐号
	public final static String MOBILE = "mobile";
	// 模拟SharedPreferences 密码
	public final static String PASSWORD = "password";
	// 模拟SharedPreferences 自动登录
	public final static String AUTO_LOGIN = "auto_login";

	public final static String FROM = "from";

	protected static final String TAG = "LoginActivity";

	public final static String SCA = "ShoppingCartActivity";

	/**
	 * Values sent to the server as authType, so they must match what ThirdUserAuth.do expects.
	 */
	public final static int SINA = 1;
	public final static int QQ = 2;
	public final static int ALIPAY = 3;

	private IWXAPI api;

	private TextView tv_promptinfo;
	private LinearLayout ll_prompt;
	public static final String AppID = "YOUR_QQ_APP_ID";
	/**
	 * Static, so every instance of this screen shares the last one created in initWidget;
	 * getUserInfo checks its session.
	 */
	public static QQAuth mQQAuth; // initWidget 中生成的 QQAuth 对象
	protected Tencent mTencent;
	private UserInfo mInfo;

	private ImageView iv_login_weixin, iv_login_qq, iv_login_alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		Intent intent = getIntent();
		from = intent.getStringExtra(FROM);
		System.out.println("login.from====>" + from);

		// regToWx must run first so that api is set before doIvWeixin uses it; initWidget must
		// precede setWidgetState, which dereferences the views it binds.
		regToWx(); // 注册微信账号到微信
		initHeader();
		initWidget();
		setWidgetState();
		registerBroadcast();
	}

	public void registerBroadcast() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_close");
		// Each registration here is matched by unregisterReceiver in onDestroy, so the receiver
		// lives exactly as long as the activity.
		registerReceiver(receiver, myIntentFilter);
	}

	// 接收关闭页面的广播
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any sender of an action_close broadcast can close this screen, whichever flow it
			// came from.
			if (intent.getAction().equals("action_close")) {
				System.out.println("页面关闭");
				LoginActivity.this.finish();
			}
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {

		// Both iv_login_alipay and btn_pay_login lead to doPayLogin, but the two QQ controls
		// differ: the image uses the Tencent SDK (doIvQQLogin), while the button uses the
		// mController QZone OAuth flow (doQQLogin).
		switch (v.getId()) {

		case R.id.layout_auto_login:
			doSetAutoLogin();
			break;
		case R.id.txt_forget_login:
			doForgetPassword();
			break;

		case R.id.btn_login:
			doLogin();
			break;

		case R.id.iv_login_weixin: // 微信
			doIvWeixin();
			break;

		case R.id.iv_login_qq: // qq登录
			doIvQQLogin();
			break;

		case R.id.iv_login_alipay: // 支付宝登录
			doPayLogin();
			break;

		case R.id.btn_sina_login:
			doSinaLoin();
			break;

		case R.id.btn_qq_login:
			doQQLogin();
			break;
		case R.id.btn_pay_login:
			doPayLogin();
			break;

		case R.id.layout_register_login:
			doToRegister();
			break;
		}
	}

	// 注册到微信
	private void regToWx() {
		// 通过IWXAPIFactory 工具类获取IWXAPI
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 判断 是否有微信
	 * 
	 * @param context
	 * @param api
	 * @return
	 */
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		// Returns true only when the WeChat app is installed and supports the API; either failing
		// gives false.
		final boolean bIsWXAppInstalled = api.isWXAppInstalled();
		final boolean bIsWXAppSupported = api.isWXAppSupportAPI();
		if (bIsWXAppInstalled && bIsWXAppSupported) {
			return true;
		}
		return false;
	}

	// 微信联合登录
	private void doIvWeixin() {
		/**
		 * 传递微信登录的标志
		 */
		PreferencesUtil.putPreferences("Wxin", "wx_login");
		// By this point the Wxin flag is already stored, even if the network or install check
		// below stops the flow.
		Log.i(TAG, "微信联合登录");
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络连接！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			// 判断是否有微信和微信是否支持微信AP
			if (!isWXAppInstalledAndSupported(this, api)) {
				Toast.makeText(this, "对不起，请先安装微信！", Toast.LENGTH_SHORT).show();
			} else {
				// The scope asks for user-info access and the state string is echoed back with the
				// reply; sendReq only hands the request to the WeChat app, and this method
				// receives no result.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
			}
		}
	}

	// qq登录
	private void doIvQQLogin() {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络连接！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			// authType is set before login starts so the later getThirdUserAuth call sends 2.
			authType = QQ;
			BaseUiListener listener = new BaseUiListener();
			// A fresh instance replaces the one made in initWidget; onActivityResult forwards
			// results to whichever instance mTencent holds.
			mTencent = Tencent.createInstance(AppID, this);
			// An already valid session only shows a toast, so openId and nickName are not
			// refreshed and no server login happens.
			if (!mTencent.isSessionValid()) {
				mTencent.login(this, "all", listener);
			} else {
				showToast("QQ账号已经登录！", Toast.LENGTH_SHORT);
			}
		}
	}

	// 第三方登录
	private void getThirdUserAuth() {
		if (!NetWorkUtil.networkCanUse(this)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			startProgressBar("加载数据...", new Thread(), true);
			JsonObject jo = new JsonObject();
			// openId and nickName must already be filled by getOpenId and getNickNam in the QQ
			// listener chain; otherwise they are null here.
			jo.addProperty("authUserId", openId);
			jo.addProperty("nickName", nickName);
			jo.addProperty("authType", authType);

			// The signature covers the exact serialized body: for
			// {"authUserId":"a","nickName":"b","authType":2}, the text of that JSON plus the token
			// is hashed, and the hex result becomes the sign header.
			String sign = jo.toString() + interfacetoken;
			Ion.with(this, "https://api.m.shop.example/AndroidApi/user/ThirdUserAuth.do").addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName).addHeader("User-Agent", M6go.userAgent).addHeader("setupChanne", "shop_anzhuo")
					.addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {

						@Override
						public void onCompleted(Exception e, JsonObject result) {
							closeProgressBar();
							if (result != null) {
								// getAsString turns both a numeric 200 and the string "200" into
								// "200", so either form of the code passes this test.
								String code = result.get("code").getAsString();
								if (code.equals("200")) {
									JsonObject json_msg = result.get("msg").getAsJsonObject();
									String auth = json_msg.get("auth").getAsString();
									String userId = json_msg.get("userId").getAsString();
									PreferencesUtil.putPreferences("auth", auth);
									PreferencesUtil.putPreferences("userid", userId);

									// Third-party logins switch auto-login off, because no
									// password is stored for them.
									PreferencesUtil.putPreferences(AUTO_LOGIN, false);
									PreferencesUtil.putPreferences("login_refresh", true);

									// Calling equals on the constant keeps a null from extra from
									// throwing.
									if (SCA.equals(from)) {
										PreferencesUtil.putPreferences("toOrderCommit", true);
									}
									Intent intent = new Intent(LoginActivity.this, HomeGroupActivity.class);
									startActivity(intent);
								} else if (code.equals("500")) {
									String msg = "服务器内部错误！";
									UiHelper.showSystemDialog(LoginActivity.this, msg);
								}
							} else {
								// A null result covers any failed request; the exception e is not
								// inspected.
								UiHelper.showSystemDialog(LoginActivity.this, "网络请求失败，请稍后重试！");
							}
						}

					});
		}
	}

	// 进入支付宝页面，跳转到支付宝授权登录窗口
	private void doAlipay() {
		Uri uri = Uri.parse("https://api.m.shop.example/AndroidApi/user/logintoAlipay.do");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	private void doSetAutoLogin() {
		// The toggle follows the stored preference rather than the icon, so the icon and the
		// preference are kept in step here.
		auto_login = PreferencesUtil.getPreferences(AUTO_LOGIN, false);
		if (auto_login) {
			img_auto_login.setBackgroundResource(R.drawable.activity_register3_no_agree);
			PreferencesUtil.putPreferences(AUTO_LOGIN, false);
		} else {
			img_auto_login.setBackgroundResource(R.drawable.activity_register3_agree);
			PreferencesUtil.putPreferences(AUTO_LOGIN, true);
		}
	}

	private void doToRegister() {
		Intent intent = new Intent(this, Register1Activity.class);
		System.out.println("from======--->" + from);
		// Forwards the cart origin so the registration flow can return to the order after sign-up.
		if (from != null && from.equals(SCA)) {
			intent.putExtra(FROM, SCA);
		}
		startActivity(intent);
	}

	private void do360Login() {

	}

	// 支付宝登录
	private void doPayLogin() {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络连接！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			// Alipay login goes through AlipayLoginActivity, which receives the authorization URL
			// in the "url" extra.
			authType = ALIPAY;
			Intent intent = new Intent(this, AlipayLoginActivity.class);
			String url = "https://api.m.shop.example/AndroidApi/user/logintoAlipay.do";
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	private void doQQLogin() {
		authType = QQ;
		doOauthVerify(SHARE_MEDIA.QZONE, "qzone");
	}

	private void doSinaLoin() {
		authType = SINA;
		doOauthVerify(SHARE_MEDIA.SINA, "sina");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is needed because both SDKs complete their login through results sent to this
		// activity: the mController SSO handler registered for this request code, and the Tencent
		// instance.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (mTencent != null)
			mTencent.onActivityResult(requestCode, resultCode, data);
	}

	private void doOauthVerify(final SHARE_MEDIA share_media, final String type) {
		mController.doOauthVerify(this, share_media, new SocializeListeners.UMAuthListener() {

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Authorization counts as successful only when the bundle carries a non-empty uid;
				// only then is the profile fetched.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					getPlatformInfo(share_media, type);
				} else {
					String msg = "授权失败";
					UiHelper.showSystemDialog(LoginActivity.this, msg);
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}
		});
	}

	private void getPlatformInfo(final SHARE_MEDIA share_media, final String type) {
		mController.getPlatformInfo(this, share_media, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Only status 200 with a non-null map is processed; anything else is just logged.
				if (status == 200 && info != null) {
					// 用来轮询Map的key的集合
					StringBuilder sb = new StringBuilder();
					Set<String> keys = info.keySet();
					Register register = new Register();
					for (String kStr : keys) {
						sb.append(kStr + "=" + info.get(kStr).toString() + "\r\n");
						// The platform uid goes into register.mobile, which is later sent as
						// authUserId, and screen_name becomes the nickname.
						if (kStr.equals("uid")) {
							register.mobile = info.get(kStr).toString();
						}
						if (kStr.equals("screen_name")) {
							register.nick = info.get(kStr).toString();
						}
						if (kStr.equals("profile_image_url")) {
							register.img = info.get(kStr).toString();
						}
						if (kStr.equals("gender")) {
							register.sex = info.get(kStr).toString();
						}
					}

					register.type = type;
					// Math.random() lies in [0,1), so the value lies in [1000, 9999) before
					// rounding and gives a four-digit number from 1000 to 9999; for example, 0.5
					// gives 5499.5, which rounds to 5500.
					long temp = Math.round(Math.random() * 8999 + 1000);
					register.password = temp + "";
					// thirdPartyRegister sends only mobile, nick and the shared authType;
					// password, img, sex and type stay local.
					thirdPartyRegister(register);

					Log.d("TestData", sb.toString());
					System.out.println("sb.toString.>>" + sb.toString());
					System.out.println("sb.toString.>>" + info.toString());
					System.out.println("sb.toString.>>" + register.toString());
				} else {
					Log.d("TestData", "发生错误：" + status);
				}
			}
		});
	}

	private void thirdPartyRegister(Register register) {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			JsonObject jo = new JsonObject();
			jo.addProperty("authUserId", register.mobile);
			jo.addProperty("nickName", register.nick);
			jo.addProperty("authType", authType);

			String sign = jo.toString() + interfacetoken;
			System.out.println("third.login.sign====>" + MD5Util.getMD5String(sign));

			startProgressBar("登录中...", new Thread(), true);
			// The application context is used here, while the other requests use the activity
			// itself.
			Ion.with(getApplicationContext(), "https://api.m.shop.example/AndroidApi/user/ThirdUserAuth.do")
					.addHeader("mobileSN", M6go.deviceId)
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "shop_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {

						@Override
						public void onCompleted(Exception e, JsonObject result) {
							System.out.println("result....>thirdLogin...>" + result);
							closeProgressBar();
							if (result != null) {
								String code = result.get("code").getAsString();
								if (code.equals("200")) {
									JsonObject json_msg = result.get("msg").getAsJsonObject();
									auth = json_msg.get("auth").getAsString();
									userId = json_msg.get("userId").getAsString();
									PreferencesUtil.putPreferences("auth", auth);
									PreferencesUtil.putPreferences("userid", userId);

									PreferencesUtil.putPreferences(AUTO_LOGIN, false);
									PreferencesUtil.putPreferences("login_refresh", true);

									if (SCA.equals(from)) {
										PreferencesUtil.putPreferences("toOrderCommit", true);
									}

									Intent intent = new Intent(LoginActivity.this, HomeGroupActivity.class);
									startActivity(intent);
									// The screen closes after opening home, so back navigation
									// does not return to login.
									finish();
								} else if (code.equals("500")) {
									String msg = "服务器内部错误！";
									UiHelper.showSystemDialog(LoginActivity.this, msg);
								} else {
									// Any code other than 200 or 500 is expected to carry a
									// plain-string msg that is shown to the user.
									String msg = result.get("msg").getAsString();
									UiHelper.showSystemDialog(LoginActivity.this, msg);
								}
							} else {
								UiHelper.showSystemDialog(LoginActivity.this, "网络请求失败，请稍后重试！");
							}
						}

					});
		}
	}

	private boolean doCheckInput() {
		// Stored credentials are loaded only when auto-login is on and the user-name field is
		// empty; they are written into the fields so the reads below pick them up.
		if (auto_login && StringUtil.isEmpty(et_user_name.getText().toString().trim())) {
			mobile = PreferencesUtil.getPreferences(MOBILE, "");
			password = PreferencesUtil.getPreferences(PASSWORD, "");
			et_user_name.setText(mobile);
			et_password.setText(password);
		}
		boolean bSuccess = true;
		mobile = et_user_name.getText().toString().trim();
		password = et_password.getText().toString().trim();
		// Only the first missing value is reported: an empty account hides the password check.
		if (StringUtil.isEmpty(mobile)) {
			String msg = "请输入账号！";
			ll_prompt.setVisibility(View.VISIBLE);
			tv_promptinfo.setTextColor(Color.RED);
			tv_promptinfo.setText(msg);
			bSuccess = false;
		} else if (StringUtil.isEmpty(password)) {
			String msg = "请输入密码！";
			ll_prompt.setVisibility(View.VISIBLE);
			tv_promptinfo.setTextColor(Color.RED);
			tv_promptinfo.setText(msg);
			bSuccess = false;
		}
		return bSuccess;
	}

	/**
	 * 登录
	 */
	private void doLogin() {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			if (doCheckInput()) {
				System.out.println("mobile...>" + mobile);
				JsonObject jo = new JsonObject();
				jo.addProperty("logonName", mobile);
				// 密码加密
				jo.addProperty("password", MD5Util.getMD5String(password));
				String sign = jo.toString() + interfacetoken;

				startProgressBar("加载数据...", new Thread(), true);
				Ion.with(LoginActivity.this, "https://api.m.shop.example/AndroidApi/user/user_login.do").addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName).addHeader("User-Agent", M6go.userAgent)
						.addHeader("setupChannel", "shop_anzhuo").addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {

							@Override
							public void onCompleted(Exception e, JsonObject result) {
								System.out.println("result------------->" + result);
								closeProgressBar();
								// The early return leaves the non-null branch below as the only
								// path for a reply.
								if (result == null) {
									UiHelper.showSystemDialog(LoginActivity.this, "网络请求失败，请稍后重试！");
									return;
								}
								if (result != null) {
									String code = result.get("code").getAsString();
									System.out.println("code....>" + code);

									if (code.equals("200")) {
										JsonObject json_msg = result.get("msg").getAsJsonObject();
										auth = json_msg.get("auth").getAsString();
										userId = json_msg.get("userId").getAsString();

										PreferencesUtil.putPreferences("auth", auth);
										PreferencesUtil.putPreferences("userid", userId);

										// 保存用户名和密码
										PreferencesUtil.putPreferences(MOBILE, mobile);
										PreferencesUtil.putPreferences(PASSWORD, password);
										PreferencesUtil.putPreferences("login_refresh", true);

										if (SCA.equals(from)) {
											PreferencesUtil.putPreferences("toOrderCommit", true);
										}

										Intent intent = new Intent(LoginActivity.this, HomeGroupActivity.class);
										startActivity(intent);
										finish();
									} else if (code.equals("500")) {
										String msg = "服务器内部错误！";
										UiHelper.showSystemDialog(LoginActivity.this, msg);
									} else {
										String msg = result.get("msg").getAsString();
										UiHelper.showSystemDialog(LoginActivity.this, msg);
									}
								}
							}

						});
			}
		}
	}

	private void doForgetPassword() {
		Intent intent = new Intent(this, ResetPassword1Activity.class);
		startActivity(intent);
	}

	private void doAutoLogin() {
		// Submits a login only when the preference is on; doLogin still checks network and input
		// first.
		auto_login = PreferencesUtil.getPreferences(AUTO_LOGIN, false);
		if (auto_login) {
			doLogin();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initHeader() {
		showTitle("用户登录");
		showLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button re-reads FROM from the launching intent rather than relying on
				// the from field.
				from = LoginActivity.this.getIntent().getStringExtra(FROM);
				if ("PersonalCenterActivity".equals(from)) {
					sendBoradcastToHome();
				}
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		// Tencent and QQAuth are created with the same AppID; doIvQQLogin logs in through Tencent,
		// while getUserInfo checks the QQAuth session.
		mTencent = Tencent.createInstance(AppID, this);
		mQQAuth = QQAuth.createInstance(AppID, this);
		this.txt_info = (TextView) this.findViewById(R.id.txt_info_login);

		this.et_user_name = (EditText) this.findViewById(R.id.et_user_name_login);
		this.et_password = (EditText) this.findViewById(R.id.et_password_login);

		this.layout_auto_login = (LinearLayout) this.findViewById(R.id.layout_auto_login);
		this.img_auto_login = (ImageView) this.findViewById(R.id.img_auto_login);

		this.txt_forget_password = (TextView) this.findViewById(R.id.txt_forget_login);

		this.btn_login = (Button) this.findViewById(R.id.btn_login);
		this.btn_sina = (Button) this.findViewById(R.id.btn_sina_login);
		this.btn_qq = (Button) this.findViewById(R.id.btn_qq_login);
		this.btn_pay = (Button) this.findViewById(R.id.btn_pay_login);

		this.layout_register = (LinearLayout) this.findViewById(R.id.layout_register_login);

		iv_login_alipay = (ImageView) this.findViewById(R.id.iv_login_alipay);
		iv_login_qq = (ImageView) this.findViewById(R.id.iv_login_qq);
		iv_login_weixin = (ImageView) this.findViewById(R.id.iv_login_weixin);
		ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
		tv_promptinfo = (TextView) findViewById(R.id.tv_promptinfo);

	}

	@Override
	public void setWidgetState() {
		// Giving focus to txt_info keeps either edit field from taking focus when the screen
		// opens.
		setFocus();

		auto_login = PreferencesUtil.getPreferences(AUTO_LOGIN, false);
		if (auto_login) {
			img_auto_login.setBackgroundResource(R.drawable.activity_register3_agree);
		} else {
			img_auto_login.setBackgroundResource(R.drawable.activity_register3_no_agree);
		}

		et_user_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the prompt; afterTextChanged shows it again once the field
				// becomes empty.
				ll_prompt.setVisibility(View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s.length() <= 0 is what detects that the field was cleared, and the account
				// prompt is then shown in red.
				if (s.equals("") || s.length() <= 0) {
					ll_prompt.setVisibility(View.VISIBLE);
					tv_promptinfo.setTextColor(Color.RED);
					tv_promptinfo.setText("请输入账号！");
				}
			}

		});

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ll_prompt.setVisibility(View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule for the password field, with the password prompt.
				if (s.equals("") || s.length() <= 0) {
					ll_prompt.setVisibility(View.VISIBLE);
					tv_promptinfo.setTextColor(Color.RED);
					tv_promptinfo.setText("请输入密码！");
				}
			}

		});

		// Html.fromHtml renders the label underlined so it reads like a link.
		this.txt_forget_password.setText(Html.fromHtml("<u>忘记密码</u>"));

		// this is registered as the click listener for every control, so all taps go through
		// onClick's switch on view id.
		this.layout_auto_login.setOnClickListener(this);
		this.txt_forget_password.setOnClickListener(this);

		this.btn_login.setOnClickListener(this);
		this.btn_sina.setOnClickListener(this);
		this.btn_qq.setOnClickListener(this);
		this.btn_pay.setOnClickListener(this);

		this.layout_register.setOnClickListener(this);

		this.iv_login_alipay.setOnClickListener(this);
		this.iv_login_qq.setOnClickListener(this);
		this.iv_login_weixin.setOnClickListener(this);
	}

	private void setFocus() {
		// Making the text view focusable in touch mode is needed for requestFocus to take effect
		// on a touch device.
		txt_info.setFocusable(true);
		txt_info.setFocusableInTouchMode(true);
		txt_info.requestFocus();
	}

	/**
	 * Holder for profile fields from getPlatformInfo; mobile holds the platform uid, not a phone
	 * number.
	 */
	private class Register {
		/** 用户名 */
		public String mobile;
		/** 密码 */
		public String password;
		/** 用户头像 */
		public String img;
		/** 用户昵称 */
		public String nick;
		/** 用户性别 */
		public String sex;
		/** 第三方类型 */
		public String type;

	}

	/**
	 * 接收返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the header back button: it broadcasts to home when opened from
		// PersonalCenterActivity, finishes, then lets the superclass handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			from = getIntent().getStringExtra(FROM);
			if ("PersonalCenterActivity".equals(from)) {
				sendBoradcastToHome();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 有关QQ登录的变量、方法 */
	private String openId;
	private String nickName;

	/**
	 * 解析字符串
	 * 
	 * @param json
	 */
	private void getOpenId(String json) {
		try {
			// On a parse failure openId keeps its previous value and a toast is shown.
			openId = new JSONObject(json).getString("openid");
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "解析Json数据失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 解析字符串
	 * 
	 * @param json
	 */
	private void getNickNam(String json) {
		try {
			// Same pattern as getOpenId, applied to the nickname field of the user-info reply.
			nickName = new JSONObject(json).getString("nickname");
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "解析Json数据失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * First step of the QQ chain: login response, then openId, then getUserInfo, then
	 * getUserInfoUiListener, then getThirdUserAuth; errors and cancels end the chain silently.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			getOpenId(response.toString());
			Log.i(TAG, "openId:" + openId);

			getUserInfo(); // 获取头像、昵称的请求

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	private void getUserInfo() {
		// Profile loading needs a valid QQAuth session; without one the chain stops with a toast.
		if (mQQAuth.isSessionValid()) {

			startProgressBar("正在登录，请稍后...", new Thread(), true);

			// The profile request uses the QQAuth token, and its reply goes to
			// getUserInfoUiListener.
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(new getUserInfoUiListener());

		} else {
			Toast.makeText(getApplicationContext(), "对不起，你还没有登录QQ", Toast.LENGTH_SHORT).show();
		}
	}

	private class getUserInfoUiListener implements IUiListener {

		@Override
		public void onError(UiError arg0) {

		}

		@Override
		public void onCancel() {

		}

		/**
		 * 取得昵称后调用第三方登录的接口
		 */
		@Override
		public void onComplete(Object response) {

			// The nickname is parsed before the server call, because getThirdUserAuth reads
			// nickName together with openId.
			getNickNam(response.toString());
			getThirdUserAuth();

		}
	}

}
