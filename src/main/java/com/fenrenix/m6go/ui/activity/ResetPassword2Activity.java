/*
 * Second password-reset step: it checks the SMS code typed by the user against the expected code
 * and gates resending behind a 60-second countdown. mobile and vcode arrive in the Intent; a
 * matching code sends both on to ResetPassword3Activity. The countdown runs on a java.util.Timer
 * thread that decrements the shared timelength and posts each value to handler, which updates the
 * prompt on the main thread and re-enables the resend button at zero. A resend posts the mobile
 * number with an MD5 sign header, and a "200" reply replaces vcode, so later checks compare
 * against the newest code.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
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
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @des 重置密码Activity二
 * 
 *      加载布局activity_reset_password2.xml
 * 
 */

public class ResetPassword2Activity extends BaseActivity

{

	/**
	 * 定义变量
	 */

	private String mobile;
	private String vcode;
	private String ecode;
	private String interfacetoken;

	// 定时
	private final int TIME_FLAG = 1000;
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown. The timer thread writes it and stopTimer sets it back to 60,
	 * so each new countdown starts full.
	 */
	private int timelength = 60;
	private Timer timer = null;

	/**
	 * 布局中的控件
	 */

	private EditText et_code = null;
	private Button btn_input_code = null;
	private Button btn_reget_code = null;
	private TextView txt_prompt = null;
	private TextView txt_info = null;
	private TextView tv_reset_code2 = null;
	private String sign;// sign

	/**
	 * Activity启动
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reset_password2);

		// 获取存储的interfacetoken
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");

		// 获取vcode和mobile
		vcode = getIntent().getStringExtra("vcode");
		// mobile is only forwarded: it goes to the next screen and into the resend request body.
		mobile = getIntent().getStringExtra("mobile");

		// 初始化Activity
		initHeader();
		initWidget();
		// startTimer uses btn_reget_code, so the views must be found before the countdown starts.
		setWidgetState();

		// 启动倒计时
		startTimer();
	}

	@Override
	protected void onDestroy()
	{
		// The timer is cancelled before pending messages are removed, so no further tick can be
		// posted afterwards to update the views of a finished activity.
		stopTimer();
		handler.removeMessages(TIME_FLAG);
		super.onDestroy();
	}

	/**
	 * 重写OnClickListener事件
	 */

	@Override
	public void onClick(View arg0)

	{

		int id = arg0.getId();

		switch (id) {

		// 验证码验证
		case R.id.btn_input_code_reset2:

			doInputCode();

			break;

		// 重新获取验证码
		case R.id.btn_reget_code_reset2:

			// The countdown starts before the request, so the resend button locks at once. It is
			// only clickable again after the previous countdown reached zero and stopTimer ran, so
			// only one Timer is live at a time.
			startTimer();

			doRegetCode();

			break;

		default:

			break;

		}

	}

	/**
	 * 初始化Activity头部标题栏
	 */

	@Override
	public void initHeader()
	{
		showTitle("找回密码");
		showLeftBackButton("", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ResetPassword2Activity.this.finish();
				
			}
		});
	}

	
	/**
	 * 初始化Activity中的控件
	 */

	@Override
	public void initWidget()

	{
		/**
		 * 初始化控件
		 */

		et_code = (EditText) findViewById(R.id.et_code_reset2);
		btn_input_code = (Button) findViewById(R.id.btn_input_code_reset2);
		btn_reget_code = (Button) findViewById(R.id.btn_reget_code_reset2);
		txt_prompt = (TextView) findViewById(R.id.txt_prompt_reset2);
		txt_info = (TextView) findViewById(R.id.txt_info_reset2);
		tv_reset_code2 = (TextView) findViewById(R.id.tv_reset_code2);

	}

	/**
	 * 设置Acticity中的控件状态
	 */

	@Override
	public void setWidgetState()

	{
		/**
		 * 注册点击监听
		 */

		btn_input_code.setOnClickListener(this);
		btn_reget_code.setOnClickListener(this);

		txt_info.setText(Html
				.fromHtml("提示：<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如在60秒内未收到系统下发的短信请点击"));
		
		// 验证码输入框变化时：
		et_code.addTextChangedListener(new TextWatcher() {
			

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit hides the error text, including a message set by doInputCode.
				tv_reset_code2.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This runs after onTextChanged, so clearing the box shows the hint again.
				if(s.equals("") || s.length() <= 0){
					tv_reset_code2.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}

	/**
	 * 定时器-开始
	 */
	
	private void startTimer()

	{

		// 计时器
		btn_reget_code.setClickable(false);
		// The delay is 0 and the period is 1000 ms, so the first tick fires immediately.
		// timelength goes from 60 to 59, the prompt shows 59 at once, and it reaches 0 about 59
		// seconds later.
		timer = new Timer();
		timerTask = new GetCodeTimerTask();
		timer.schedule(timerTask, 0, 1000);

	}

	/**
	 * 定时器-停止
	 */
	
	private void stopTimer()
	{

		timelength = 60;

		if (timer != null) {

			// A cancelled Timer cannot schedule again, which is why startTimer always creates a
			// new one.
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {

			timerTask.cancel();
			timerTask = null;
		}

	}

	/**
	 * 倒计时handler
	 */

	private Handler handler = new Handler()

	{

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what)

			{
			
				// 更新剩余时间
				case TIME_FLAG:

					// arg1 holds the value of timelength taken on the timer thread when the
					// message was built.
					int time = msg.arg1;
					txt_prompt.setText("您可在" + time + "秒后重新请求发送");

					// 如果剩余时间为0，结束计时
					if (time == 0)

					{

						// At zero the resend button becomes clickable and the prompt set just
						// above is cleared.
						btn_reget_code.setClickable(true);
						txt_prompt.setText("");
					}

					break;

				default:

					break;

			}

		}

	};

	/**
	 * 验证码验证
	 */

	public void doInputCode()
	{
		ecode=et_code.getText().toString();
		
		// vcode must be non-null here; it comes from the Intent extra or from a successful resend.
		// The raw, untrimmed text must match exactly, so "1234 " does not equal "1234".
		if(!vcode.equals(ecode)){
			
			String msg = "请正确输入验证码！";
			tv_reset_code2.setVisibility(View.VISIBLE);
			tv_reset_code2.setText(msg);
			
		}else{
			
			Intent intent = new Intent(ResetPassword2Activity.this,
					ResetPassword3Activity.class);
			intent.putExtra("mobile", mobile);
			intent.putExtra("vcode", vcode);
			startActivity(intent);
			
		}
		
	}
	
	
	/**
	 * 输入验证
	 */
	
	public boolean checkInput()
	{
	
		//获取输入的验证码
		ecode = et_code.getText().toString()
				.trim();
		
		//验证是否为空
		return !StringUtil.isEmpty(ecode);
	}
	
	
	/**
	 * 如果接受不到验证码就重新请求发送
	 */
	
	public void doRegetCode()
	{
		
		
		// 提示
		String msg = "验证码已发送，注意接收！";

		// 提示用户验证码已发送
		UiHelper.showSystemDialog(this, msg);
				
		/**
		 * 重新请求发送验证码
		 */
				
		// 验证网络是否正常工作
		if (!NetWorkUtil.networkCanUse(M6go.context))
		{
					
			// 提示
			msg = "请检查网络设置！";

			// 显示系统提示界面
			UiHelper.showSystemDialog(this, msg);
					
		} else
		{
			
			// 显示加载动画
			startProgressBar("加载数据...", new Thread(), true);
					
					
			JsonObject json = new JsonObject();
			json.addProperty("mobile", mobile);
			
			// The sign header is the MD5 of the JSON body's exact text followed by interfacetoken.
			// Changing the body changes the digest.
			sign = json.toString()+interfacetoken;
			Ion.with(ResetPassword2Activity.this, "https://api.store.example/AndroidApi/user/pwd_forget_1.do")
			.addHeader("User-Agent", M6go.userAgent)
			.addHeader("setupChannel ", "m6go_anzhuo")
			.addHeader("version", M6go.appVersionName)
		    .addHeader("mobileSN", M6go.deviceId)
			.addHeader("sign", MD5Util.getMD5String(sign))
			.setJsonObjectBody(json)
			.asJsonObject()
			.setCallback(new FutureCallback<JsonObject>()
					{
						@Override
						public void onCompleted(Exception arg0, JsonObject result)
						{
							// 关闭加载条
							closeProgressBar();
									
							// Ion delivers a null result, with the exception in arg0, when the
							// request fails.
							if (result == null)
							{
									
								// 服务器连接失败
								UiHelper.showSystemDialog(ResetPassword2Activity.this, "服务器连接失败！");
							} else 
							{
										
								// 获取返回代码
								String code = result.get("code").getAsString();
								System.out.println("code--------------->"+ code);
										
								// Only code "200" replaces vcode; any other code is ignored
								// without a message. The "sent" dialog was already shown before
								// the request.
								if (code.equals("200")) 
								{
											
									// 获取返回消息
									JsonObject json_msg = result.get("msg").getAsJsonObject();
									vcode = json_msg.get("vcode").getAsString();
									
								}
							}
						}
					});


		}
		
	}
	

	/**
	 * 定时器
	 */
	
	private class GetCodeTimerTask extends TimerTask
	{

		/**
		 * This runs on the Timer's own thread, so all view changes go through handler.
		 */
		public void run()
		{

			// 减少一秒
			timelength--;

			// 发送消息
			Message msg = new Message();
			msg.what = TIME_FLAG;
			msg.arg1 = timelength;
			handler.sendMessage(msg);

			// 如果剩余时间为0，结束计时
			if (timelength == 0) {
				// The task cancels its own Timer and resets timelength, which ends the countdown.
				stopTimer();

			}

		}

	}
}
