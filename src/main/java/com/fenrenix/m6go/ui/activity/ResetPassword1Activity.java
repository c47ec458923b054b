/*
 * First step of password recovery. It checks the entered mobile number, posts it with a signed
 * header, and on a 200 reply passes the mobile and the returned verification code to
 * ResetPassword2Activity. Errors appear in an inline prompt row, and a 405 reply also reveals a
 * link to Register1Activity for unregistered numbers.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.library.library_m6go.util.PhoneNumUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.UiHelper;

public class ResetPassword1Activity extends BaseActivity {

    private EditText et_mobile = null;
    private Button btn_get_code = null;
    private String mobile;
    private LinearLayout ll_prompt_regist;
    private TextView tv_forget_prompt;
    /**
     * Read in onCreate and appended to the request JSON before MD5 hashing into the sign header.
     */
    private String interfacetoken;
    private TextView tv_free_regist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password1);
        interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
        initHeader();
        initWidget();
        setWidgetState();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_get_code_reset1:
                doGetCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void initHeader() {
        showTitle("找回密码");
        showLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPassword1Activity.this.finish();
            }
        });
    }

    @Override
    public void initWidget() {
        et_mobile = (EditText) findViewById(R.id.et_mobile_reset1);
        btn_get_code = (Button) findViewById(R.id.btn_get_code_reset1);
        ll_prompt_regist = (LinearLayout) findViewById(R.id.ll_prompt_regist);
        tv_forget_prompt = (TextView) findViewById(R.id.tv_forget_prompt);
        tv_free_regist = (TextView) findViewById(R.id.tv_free_regist);

    }

    @Override
    public void setWidgetState() {
        btn_get_code.setOnClickListener(this);
        tv_free_regist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ResetPassword1Activity.this,Register1Activity.class);
				startActivity(intent);
			}
		});
        // Any edit hides the prompt and the register link; clearing the field shows the
        // invalid-number prompt again in red.
        et_mobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_forget_prompt.setVisibility(View.GONE);
				tv_free_regist.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 
                if(s.equals("")||s.length()<=0){
                	String msg="请输入正确的手机号码！";
               	 tv_forget_prompt.setVisibility(View.VISIBLE);
               	 tv_forget_prompt.setTextColor(Color.RED);
               	 tv_forget_prompt.setText(msg);
                }
                
			
			}
		});
    }

    /**
     * Runs only after checkInput has set mobile. The signed string is the JSON text of this
     * single-property object followed by the token.
     */
    private void doGetCode() {
        if (checkInput()) {
            JsonObject jo=new JsonObject();
            jo.addProperty("mobile", mobile);
            String sign=jo.toString()+interfacetoken;
            // The progress bar starts only after the network check passes, so the offline branch
            // has nothing to close.
            if(NetWorkUtil.networkCanUse(M6go.context)){
            	startProgressBar("加载数据...", new Thread(), true);
            	Ion.with(ResetPassword1Activity.this,"https://api.shop.example/AndroidApi/user/pwd_forget_1.do")
                .addHeader("User-Agent", M6go.userAgent)
                .addHeader("setupChannel ","m6go_anzhuo")
				.addHeader("version",M6go.appVersionName)
				.addHeader("mobileSN", M6go.deviceId)
                .addHeader("sign",MD5Util.getMD5String(sign))
                .setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						closeProgressBar();
						// A transport error shows a retry dialog and returns, so the body is never
						// parsed.
						if (e != null) {
							UiHelper.showSystemDialog(ResetPassword1Activity.this, "请求失败，请稍后重试！");
							return;
						}
						System.out.println("resetvode...>"+result);
						if(result != null){
							String code = result.get("code").getAsString();
							if (code.equals("200")) {
								// On success "msg" is an object whose "vcode" value is forwarded
								// to the next step.
								JsonObject jo=result.get("msg").getAsJsonObject();
								if(jo.isJsonObject()){
									String vcode=jo.get("vcode").getAsString();
								Intent intent = new Intent(ResetPassword1Activity.this, ResetPassword2Activity.class);
	                        	intent.putExtra("mobile", mobile);
	                        	intent.putExtra("vcode", vcode);
	                        	// This activity is not finished, so back from the second step
	                        	// returns here.
	                        	startActivity(intent);
								}
							}else if (code.equals("500")) {
								String msg = "服务器内部错误！";
								ll_prompt_regist.setVisibility(View.VISIBLE);
								tv_forget_prompt.setVisibility(View.VISIBLE);
								tv_forget_prompt.setTextColor(Color.RED);
								tv_forget_prompt.setText(msg);
							}else if (code.equals("405")) {
								ll_prompt_regist.setVisibility(View.VISIBLE);
								tv_forget_prompt.setVisibility(View.VISIBLE);
								tv_free_regist.setVisibility(View.VISIBLE);
								tv_forget_prompt.setTextColor(Color.RED);
								tv_forget_prompt.setText("您输入的手机号码未注册/绑定");
							}else {
								String msg=result.get("msg").getAsString();
								ll_prompt_regist.setVisibility(View.VISIBLE);
								tv_forget_prompt.setVisibility(View.VISIBLE);
								tv_forget_prompt.setTextColor(Color.RED);
								tv_forget_prompt.setText(msg);
							}
					}
					}
				});
            }else {
				String msg="请检查网络设置！";
				UiHelper.showSystemDialog(ResetPassword1Activity.this, msg);
			}
          }

        
    }

    /**
     * The mobile is trimmed before PhoneNumUtil checks it; on failure the prompt row is shown and
     * the request is skipped.
     */
    private boolean checkInput() {
        boolean flag = false;
        mobile = et_mobile.getText().toString().trim();
        if (!PhoneNumUtil.isPhoneNum(mobile)) {
            String msg = "请输入正确的手机号码！";
            tv_forget_prompt.setTextColor(Color.RED);
            tv_forget_prompt.setText(msg);
            tv_forget_prompt.setVisibility(View.VISIBLE);
            ll_prompt_regist.setVisibility(View.VISIBLE);
        } else {
            flag = true;
        }
        return flag;
    }
}
