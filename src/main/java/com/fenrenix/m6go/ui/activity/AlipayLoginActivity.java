/*
 * Logs a user in through Alipay inside a WebView. initData loads the server's Alipay login page,
 * and the WebViewClient set in setWidgetState watches each navigation. A URL starting with the
 * callback prefix is parsed for a result code; on "200" its userId and auth values go to
 * thirdAlipayLogin, which stores them in preferences and opens HomeGroupActivity. A progress bar
 * is shown while each page loads and closed when it finishes.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

public class AlipayLoginActivity extends BaseActivity {

	protected static final String TAG = "AlipayLoginActivity";
	private WebView wb_comment = null;
	/**
	 * Read once in onCreate from preferences; it is appended to the JSON body text before hashing
	 * to form the sign header.
	 */
	private String interfacetoken;
	private String authUserId;
	private String nickName;
	private String authType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_login);
		interfacetoken = PreferencesUtil.getPreferences(
				"interfacetoken", "");
		initHeader();
		initWidget();
		setWidgetState();
		initData();
		handleWebListener();
	}

	private void handleWebListener() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		System.out.println("data==>" + uri);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void initHeader() {
		showTitle("支付宝登录");
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlipayLoginActivity.this.finish();
			}
		});
	}

	@Override
	public void initWidget() {
		wb_comment = (WebView) findViewById(R.id.webView_aal);

	}

	@Override
	public void setWidgetState() {
		// Pages loaded here can call WebAppInterface through a JavaScript object named "Android".
		// JavaScript is enabled further down in this method, before initData loads any page.
		wb_comment.addJavascriptInterface(new WebAppInterface(this), "Android");
		wb_comment.setWebViewClient(new WebViewClient() {// 在WebView进行跳转的时候监听事件
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						boolean refresh = false;
						Log.i(TAG, "url...>" + url);
						String data = url;
						// Returning true for this prefix keeps the WebView from loading the
						// callback URL. Any other URL returns false and loads as usual.
						if (data.startsWith("mailegoualipayauthback")) {
							refresh = true;
							int firAnd = data.indexOf('&');
							// For "mailegoualipayauthback?code=200&userId=42&auth=ab" the code
							// starts 5 past "code" (skipping "code=") and ends at the first '&',
							// giving "200". Any other code leaves the user on the page.
							int codeIndex = data.indexOf("code");
							String code = data
									.substring(codeIndex + 5, firAnd);// 获取code
							System.out.println("code===" + code);
							if (code.equals("200")) {
								int lasAnd = data.lastIndexOf('&');
								int userIdIndex = data.indexOf("userId");
								int authIndex = data.lastIndexOf("auth");
								Log.i(TAG, "code的位置：" + (codeIndex) + "------"
										+ firAnd);
								Log.i(TAG, "userIdIndex的位置：" + (userIdIndex)
										+ "------" + lasAnd);
								Log.i(TAG, "authIndex的位置：" + (authIndex) + "------"
										+ data.length());

								// userId starts 7 past "userId" (skipping "userId=") and ends at
								// the last '&'. auth runs from 5 past the last "auth" to the end,
								// so the example gives "42" and "ab". This relies on auth being
								// the final parameter.
								String userId = data.substring(
										userIdIndex + 7, lasAnd);
								String auth = data.substring(authIndex + 5,
										data.length());

								Log.i(TAG, "用户的Userid：" + userId);
								thirdAlipayLogin(auth, userId);
							}
						}
						return refresh;
					};

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// Shown for each page load and closed in onPageFinished below.
						startProgressBar("加载数据...", new Thread(), true);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						closeProgressBar();
						System.out.println("url...>" + url);
					}

				});
		wb_comment.getSettings().setJavaScriptEnabled(true);
		wb_comment.getSettings().setLoadWithOverviewMode(false);

	}

	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (Uri.parse(url).getHost().equals("www.example.com")) {
				// This is my website, so do not override; let my WebView load
				// the page
				return false;
			}
			// Otherwise, the link is not for a page on my site, so launch
			// another Activity that handles URLs
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return true;
		}
	}

	private void thirdAlipayLogin(String auth, String userId) {
		// Stores the credentials under the same keys as the server reply in thirdPartyRegister,
		// and sets both login flags false before going home.
		PreferencesUtil.putPreferences("auth", auth);
		PreferencesUtil.putPreferences("userid", userId);
		PreferencesUtil.putPreferences("auto_login", false);
		PreferencesUtil.putPreferences("first_login", false);
		Intent intent = new Intent(AlipayLoginActivity.this,
				HomeGroupActivity.class);
		startActivity(intent);
		finish();

	}

	private void thirdPartyRegister() {
		// Without a usable network it only shows a dialog and sends nothing.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(AlipayLoginActivity.this, msg);
		} else {
			JsonObject jo = new JsonObject();

			jo.addProperty("authUserId", authUserId);
			jo.addProperty("nickName", nickName);
			jo.addProperty("authType", authType);

			// The sign header is the MD5 hash of the JSON body's text followed by interfacetoken.
			String sign = jo.toString() + interfacetoken;
			startProgressBar("登录中...", new Thread(), true);

			Ion.with(
					getApplicationContext(),
					"https://api.shop.example/AndroidApi/user/ThirdUserAuth.do")
					.addHeader("mobileSN", M6go.deviceId)
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {

						@Override
						public void onCompleted(Exception e, JsonObject result) {
							System.out.println("result....>thirdLogin...>"
									+ result);
							closeProgressBar();
							// When result is null, as on a failed request, only the progress bar
							// closes. A code other than "200" shows a failure dialog.
							if (result != null) {
								if ((result.get("code").getAsString())
										.equals("200")) {
									JsonObject json_msg = result.get("msg")
											.getAsJsonObject();
									String auth = json_msg.get("auth")
											.getAsString();
									String userId = json_msg.get("userId")
											.getAsString();
									PreferencesUtil.putPreferences(
											"auth", auth);
									PreferencesUtil.putPreferences(
											"userid", userId);
									PreferencesUtil.putPreferences(
											"auto_login", false);
									PreferencesUtil.putPreferences(
											"first_login", false);
									Intent intent = new Intent(
											AlipayLoginActivity.this,
											HomeGroupActivity.class);
									startActivity(intent);
									finish();
								} else {
									String msg = "登录失败";
									UiHelper.showSystemDialog(
											AlipayLoginActivity.this, msg);

								}
							}
						}
					});
		}

	}

	protected void initData() {
		String url = "https://api.shop.example/AndroidApi/user/logintoAlipay.do";
		System.out.println("usrurlurllll>>>>>" + url);

		if (!StringUtil.isEmpty(url)) {
			wb_comment.loadUrl(url);
		}
	}

}
