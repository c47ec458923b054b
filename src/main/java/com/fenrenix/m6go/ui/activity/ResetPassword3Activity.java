/*
 * Final password-reset step: it checks two password fields and then asks the server to set the new
 * password. mobile and vcode arrive in the Intent; the request carries mobile, vcode and the MD5
 * of the password, and a "200" reply opens LoginActivity. checkInput fills password1 and
 * password2, which doConfirm then reads, so it must run first. Both text watchers and checkInput
 * share one error row (ll_reset_pass3 with tv_reset_pass3): it is hidden while typing and shown
 * with a message when a box is emptied or a check fails.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;

/**
 * @des 重置密码Activity三
 * 
 *      加载布局activity_reset_password3.xml
 * 
 */

public class ResetPassword3Activity extends BaseActivity
{
	/**
	 * 定义变量
	 */
	
	private String mobile;
	private String password1;
	private String password2;
	private String password;
	private String interfacetoken;//用于生成sign
	private String sign;
	private String vcode;
	
	
	/**
	 * 布局中的控件
	 */
	
	private EditText et_password = null;
	private EditText et_repassword = null;
	private LinearLayout ll_reset_pass3=null;
	private TextView tv_reset_pass3=null;
	private Button btn_confirm = null;
	
	
	/**
	 * Activity启动
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reset_password3);
		
		// 获取存储的interfacetoken
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		// 获取mobile和vcode
		mobile = getIntent().getStringExtra("mobile");
		// vcode is not checked here; it is forwarded unchanged into the request body.
		vcode = getIntent().getStringExtra("vcode");
		System.out.println("mobile...>"+mobile);
		initHeader();
		initWidget();
		setWidgetState();
	}

	
	/**
	 * 重写OnClickListener事件
	 */
	
	public void onClick(View arg0) 
	{
		
		int id = arg0.getId();

		switch (id) {

		// 最后重置密码
		case R.id.btn_confirm_reset3:
			doConfirm();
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
				
				ResetPassword3Activity.this.finish();
				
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

		et_password = (EditText) findViewById(R.id.et_password_reset3);
		et_repassword = (EditText) findViewById(R.id.et_repassword_reset3);
		btn_confirm = (Button) findViewById(R.id.btn_confirm_reset3);
		ll_reset_pass3 = (LinearLayout) findViewById(R.id.ll_reset_pass3);
		tv_reset_pass3 = (TextView) findViewById(R.id.tv_reset_pass3);
		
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

		btn_confirm.setOnClickListener(this);
		
		// 密码输入框变化时：
		et_password.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Any edit hides the shared error row, including a message left by checkInput.
				ll_reset_pass3.setVisibility(View.GONE);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				if ((s.equals("")) || (s.length() <= 0)) {
					
					// This runs after onTextChanged, so emptying the box brings the row back with
					// its own prompt.
					ll_reset_pass3.setVisibility(View.VISIBLE);
					tv_reset_pass3.setText("请输入密码！");
				}
				
			}

		});

		// 重复密码框变化时：
		et_repassword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				ll_reset_pass3.setVisibility(View.GONE);

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				if ((s.equals("")) || (s.length() <= 0)) {
					
					ll_reset_pass3.setVisibility(View.VISIBLE);
					tv_reset_pass3.setText("请再次输入密码！");
				}
			}

		});
		
	}
	
	/**
	 * 确定
	 */
	
	public void doConfirm()
	{
		
		// 验证
		if (checkInput())
		{
			// 验证网络是否正常工作
			if (!NetWorkUtil.networkCanUse(M6go.context))
			{
				// 提示
				String msg = "请检查网络设置！";

				// 显示系统提示界面
				UiHelper.showSystemDialog(this, msg);
			} else
			{
				// 显示加载动画
				startProgressBar("加载数据...", new Thread(), true);
				// password1 stands for both fields because checkInput has already required them to
				// be equal and between 6 and 20 characters after trimming.
				password=password1;
				JsonObject json = new JsonObject();
				json.addProperty("mobile", mobile);
				json.addProperty("vcode", vcode);
				// The password is sent as the MD5Util digest, not as typed.
				json.addProperty("pwd", MD5Util.getMD5String(password));
				// The sign is computed from the JSON text in property order (mobile, vcode, pwd).
				// Reordering the addProperty calls changes the string and therefore the digest.
				sign = json.toString()+interfacetoken;
				// 使用Ion上传  
				Ion.with(ResetPassword3Activity.this, "https://api.store.example/AndroidApi/user/pwd_forget_2.do")
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel", "m6go_anzhuo")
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
						// A null result means Ion reported a failure in arg0.
						if (result == null) {
							// 服务器连接失败
							UiHelper.showSystemDialog(ResetPassword3Activity.this, "服务器连接失败，请稍后重试！");
						} else {

							// 获取返回代码
							String code = result.get("code").getAsString();

							// For any code other than "200" nothing is shown and the user stays on
							// this screen.
							if (code.equals("200")) 
							{
								// 获取返回消息
								JsonObject json_msg = result.get("msg").getAsJsonObject();
								// 从返回消息解析token和userid
								String auth = json_msg.get("auth").getAsString();
								String userId = json_msg.get("userId").getAsString();
								// LoginActivity is started without finishing this activity, so it
								// stays on the back stack.
								Intent intent = new Intent(ResetPassword3Activity.this,LoginActivity.class);
								startActivity(intent);

							}

						}

					}

				});

			}
		}
		
		
	}

	
	/**
	 * 输入验证
	 * 
	 */
	
	public boolean checkInput()
	{
		
		// 初始化提示信息
		String msg = "";

		// 获取输入的帐号密码
		
		password1 = et_password.getText().toString()
				.trim();
		password2 = et_repassword.getText().toString()
				.trim();
		
		
		
		// The checks run in order (first box empty, second box empty, length, equality), and the
		// first failure sets its message and returns false. For example, "abc" and "abcdef" fail
		// the length rule before any mismatch is reported.
		if (StringUtil.isEmpty(password1))
		{
			
			msg = "请输入密码！";
			ll_reset_pass3.setVisibility(View.VISIBLE);
			tv_reset_pass3.setText(msg);
			return false;
		
		} else if (StringUtil.isEmpty(password2)) 
		{
			msg = "请再次输入密码！";
			ll_reset_pass3.setVisibility(View.VISIBLE);
			tv_reset_pass3.setText(msg);
			return false;
		
		}else if(password1.length()<6||password2.length()<6||password1.length()>20||password2.length()>20)
		{
			msg = "请输入6-20位密码！";
			ll_reset_pass3.setVisibility(View.VISIBLE);
			tv_reset_pass3.setText(msg);
			return false;
		
		} else if(!password1.equals(password2))// 核对两次输入的密码是否相同
		{	
			msg = "两次密码不相符，请重新输入！";
			ll_reset_pass3.setVisibility(View.VISIBLE);
			tv_reset_pass3.setText(msg);
			return false;
		}
		else {

			return true;
		}

	}

	
}
