/*
 * Second registration step: runs a countdown before the code can be requested again, checks the
 * typed code against the one received from Register1Activity, and on a match opens
 * Register3Activity with the same number, code and origin. A java.util.Timer ticks once a second
 * on its own thread, decrements timelength and posts each value to a main-thread Handler. The
 * Handler updates the prompt and re-enables the resend button at zero. A resend posts the same
 * signed request as the first step and replaces vcode on success, so later checks use the newest
 * code.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.util.Timer;
import java.util.TimerTask;

public class Register2Activity extends BaseActivity {

	private EditText et_code = null;
	private String mobile;
	private String vcode;
	private Button btn_input_code = null;
	private Button btn_reget_code = null;
	private TextView txt_prompt = null;
	private TextView txt_info = null;
	private TextView tv_get_code = null;
	private String mobileSN;
	/**
	 * Seconds left in the countdown; decremented by the timer thread, reset to 60 by stopTimer,
	 * and read once into the help text.
	 */
	private int timelength = 60;
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Message what value for countdown ticks, also used in onDestroy to drop ticks still queued.
	 */
	private final int TIME_FLAG = 1000;
	private String interfacetoken;
	private String from;
	private String wcode;
	private String sign;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		from = getIntent().getStringExtra("from");
		System.out.println("r2.from====>" + from);
		initHeader();
		initWidget();
		setWidgetState();
		// Must follow setWidgetState: setOnClickListener makes the resend button clickable, and
		// startTimer then disables it for the first countdown.
		startTimer();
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
		stopTimer();
		// Cancelling the timer leaves ticks that were already posted in the queue; removing them
		// keeps handleMessage from touching views after the screen is destroyed.
		handler.removeMessages(TIME_FLAG);
		unregisterReceiver(receiver);
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			if (intent.getAction().equals("action_close")) {
				System.out.println("页面关闭");
				Register2Activity.this.finish();

			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_input_code_register2:
			doInputCode();
			break;
		// The resend button is clickable only after a countdown ends, so a new countdown is
		// started here before the request is sent.
		case R.id.btn_reget_code_register2:
			startTimer();
			doRegetCode();
			break;

		}

	}

	@Override
	public void initHeader() {
		showTitle(R.string.activity_register_title);
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Register2Activity.this.finish();
			}
		});
	}

	@Override
	public void initWidget() {

		mobile = this.getIntent().getStringExtra(Register1Activity.MOBILE);
		vcode = this.getIntent().getStringExtra(Register1Activity.VCODE);
		mobileSN = PreferencesUtil.getPreferences("interfacetoken", null);
		System.out.println("sn----------->" + (mobileSN != null));
		et_code = (EditText) findViewById(R.id.et_code_register2);
		btn_input_code = (Button) findViewById(R.id.btn_input_code_register2);
		btn_reget_code = (Button) findViewById(R.id.btn_reget_code_register2);
		txt_prompt = (TextView) findViewById(R.id.txt_prompt_register2);
		txt_info = (TextView) findViewById(R.id.txt_info_register2);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code2);

	}

	@Override
	public void setWidgetState() {

		btn_input_code.setOnClickListener(this);
		btn_reget_code.setOnClickListener(this);
		// The help text embeds timelength at setup time, when it is still 60 because the timer
		// starts after this method.
		txt_info.setText(Html.fromHtml("提示：<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.注册成功后，即可用手机号和密码登录<br>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2.如在" + timelength + "秒内未收到系统下发的短信请点击"));
		// Hides the error text while typing and shows it again, with its last message, once the
		// field is emptied.
		et_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				tv_get_code.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.equals("") || s.length() <= 0) {

					tv_get_code.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	/**
	 * The first tick runs with no delay, so the prompt shows 59 at once and reaches 0 about 59
	 * seconds later.
	 */
	private void startTimer() {
		btn_reget_code.setClickable(false);
		timer = new Timer();
		timerTask = new GetCodeTimerTask();
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Called from onDestroy and from the timer thread on the last tick; resetting timelength here
	 * makes the next countdown start again from 60.
	 */
	private void stopTimer() {
		timelength = 60;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * 倒计时提示，归零后允许重新发送
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, where views may be changed; arg1 holds the seconds left, and at
		// 0 the button is re-enabled and the prompt cleared.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME_FLAG:
				int time = msg.arg1;
				txt_prompt.setText("您可在" + time + "秒后重新请求发送");
				if (time == 0) {
					btn_reget_code.setClickable(true);
					txt_prompt.setText("");
				}
				break;
			}
		}

	};

	private class GetCodeTimerTask extends TimerTask {
		@Override
		public void run() {
			// Decrements before posting, so starting from 60 the posted values run from 59 down to
			// 0; the tick that posts 0 also cancels the timer.
			timelength--;
			Message msg = new Message();
			msg.what = TIME_FLAG;
			msg.arg1 = timelength;
			handler.sendMessage(msg);
			if (timelength == 0) {
				stopTimer();
			}
		}
	};

	/**
	 * 点击确定后，验证验证码正确性后进入下一级
	 */
	public void doInputCode() {

		wcode = et_code.getText().toString();
		// Compares the typed text exactly, without trimming, against the latest code: the intent
		// extra at first, replaced by each successful resend.
		if (vcode.equals(wcode)) {
			Intent intent = new Intent(Register2Activity.this, Register3Activity.class);
			// Only the shopping-cart origin is passed on, as in the first step.
			if (from != null) {
				if (from.equals("ShoppingCartActivity")) {
					intent.putExtra("from", from);

				}

			}

			intent.putExtra(Register1Activity.MOBILE, mobile);
			intent.putExtra(Register1Activity.VCODE, vcode);
			Register2Activity.this.startActivity(intent);
		} else {
			String msg = "请正确输入验证码！";
			tv_get_code.setText(msg);
			tv_get_code.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 点击重新请求发送验证码，调用接口
	 */
	public void doRegetCode() {
		// The notice and progress bar appear before the network check; when offline, the progress
		// bar is closed and a network dialog follows.
		String msg = "验证码已发送，注意接收！";
		UiHelper.showSystemDialog(this, msg);
		startProgressBar("加载数据...", new Thread(), true);
		JsonObject json = new JsonObject();
		json.addProperty("mobile", mobile);
		// Signed as in Register1Activity: the MD5 of the JSON body text followed by the interface
		// token.
		sign = json.toString() + interfacetoken;
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			closeProgressBar();
			msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);

		} else {
			Ion.with(this, "https://api.shop.example/AndroidApi/user/sms_register.do").addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo").addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(json).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					Register2Activity.this.closeProgressBar();
					System.out.println("result----------->" + result);

					if (result != null) {

						code = result.get("code").getAsString();
						System.out.println("code--------------->" + code);
						// Only 200 replaces vcode; any other code or a null result keeps the
						// previous code valid and shows a failure dialog.
						if (code.equals("200")) {
							JsonObject json_msg = result.get("msg").getAsJsonObject();
							vcode = json_msg.get("vcode").getAsString();

						} else {
							UiHelper.showSystemDialog(Register2Activity.this, "验证码发送失败，请稍后重试！");
						}

					} else {
						UiHelper.showSystemDialog(Register2Activity.this, "验证码发送失败，请稍后重试！");
					}

				}

			});
		}

	}
}
