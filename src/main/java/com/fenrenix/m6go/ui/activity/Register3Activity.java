/*
 * Collects and confirms a password for the mobile number and verification code handed over by the
 * previous registration step, then submits the new account to the registration endpoint.
 * checkInput must pass and the agreement toggle must be on before any request is built. The
 * request body is a JSON object with the MD5 of the password, and the sign header is the MD5 of
 * that JSON text followed by the stored interface token. On a 200 reply the returned user details
 * go into preferences and the application object, and the screen moves to the success page, the
 * cart flow or home, depending on a server flag and the "from" extra.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fenrenix.m6go.entity.RegisterSuccessInfo;
import com.fenrenix.m6go.ui.util.UiHelper;

public class Register3Activity extends BaseActivity {
    public static final String TAG = "Register3Activity";

    public static String AUTH = "auth";

    private EditText et_password = null;
    private EditText et_repassword = null;
    private LinearLayout layout_agree_protocol = null;
    private ImageView img_agree_protocol = null;
    private TextView txt_see_detail = null;
    private Button btn_register = null;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the row;
     * doAgreeProtocol flips this flag and swaps the icon together so the two never disagree.
     */
    private boolean agree_protocol = true;

    private Application app;

    private String mobile;
    private String vcode;
    private String password;
    private String auth;
    private String userId;
    private String mobileSN;
    private String sign;
    private LinearLayout ll_en_pass;
    private TextView tv_regist3;
    private String password1;
    private String password2;
    /**
     * Read once in onCreate and appended to the request JSON before hashing into the sign header;
     * it is the empty string if nothing was ever stored.
     */
    private String interfacetoken;
    /**
     * Name of the screen that began registration; it is forwarded to the success page, and the
     * value "ShoppingCartActivity" selects the cart return path.
     */
    private String from;

    // 是否显示注册成功页面
    private static int SHOW_ACTIVITY_PAGE = 1;

    /**
     * Page shown by doSeeDetail in WebActivity when the agreement details link is tapped.
     */
    private String url = "http://m.shop.example/home/deal.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        from=getIntent().getStringExtra("from");
        System.out.println("r3.from===>"+from);
        interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
        // The cast lets the success callback call setUserId on the application; a different
        // Application class would throw ClassCastException here.
        app = (M6go) getApplication();

        // initWidget must run before setWidgetState, because setWidgetState dereferences the views
        // that initWidget looks up.
        initHeader();
        initWidget();
        setWidgetState();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_agree_protocol_register3:
                doAgreeProtocol();
                break;
            case R.id.txt_see_detail_register3:
                doSeeDetail();
                break;
            case R.id.btn_register_register3:
                doRegister();
                break;
            default:
                break;
        }
    }

    @Override
    public void initHeader() {
        showTitle(R.string.activity_register_title);
        showLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Register3Activity.this.finish();
            }
        });
    }

    @Override
    public void initWidget() {
        // Both values come from the previous step's intent and are sent to the server unchanged;
        // either is null if the extra is absent.
        mobile = getIntent().getStringExtra("mobile");
        vcode = getIntent().getStringExtra("vcode");

        et_password = (EditText) findViewById(R.id.et_password_register3);
        et_repassword = (EditText) findViewById(R.id.et_repassword_register3);
        layout_agree_protocol = (LinearLayout) findViewById(R.id.layout_agree_protocol_register3);
        img_agree_protocol = (ImageView) findViewById(R.id.img_agree_protocol_register3);
        txt_see_detail = (TextView) findViewById(R.id.txt_see_detail_register3);
        btn_register = (Button) findViewById(R.id.btn_register_register3);
        
        ll_en_pass = (LinearLayout) findViewById(R.id.ll_en_pass);
        tv_regist3 = (TextView) findViewById(R.id.tv_regist3);

    }

    @Override
    public void setWidgetState() {
        txt_see_detail.setText(Html.fromHtml("<u>查看详情</u>"));
        layout_agree_protocol.setOnClickListener(this);
        txt_see_detail.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // Every edit hides the error row in onTextChanged, and afterTextChanged shows it again
        // only when the field ends up empty. Example: deleting the last character hides the row
        // and then immediately re-shows it with the enter-password prompt.
        et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ll_en_pass.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 if(s.equals("")||s.length()<=0){
					 ll_en_pass.setVisibility(View.VISIBLE);
					 tv_regist3.setText("请输入密码！");
				 }
			}
		});
        // Same behaviour for the confirmation field, with the prompt asking for the password
        // again.
        et_repassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ll_en_pass.setVisibility(View.GONE);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 if(s.equals("")||s.length()<=0){
					 ll_en_pass.setVisibility(View.VISIBLE);
					 tv_regist3.setText("请再次输入密码！");
				 }

			}
		});

    }

    public void doAgreeProtocol() {
        if (agree_protocol) {
            agree_protocol = false;
            img_agree_protocol.setBackgroundResource(R.drawable.activity_register3_no_agree);
        } else {
            agree_protocol = true;
            img_agree_protocol.setBackgroundResource(R.drawable.activity_register3_agree);
        }
    }

    /**
     * Opens the agreement text in WebActivity, passing the page address and a target key as
     * extras.
     */
    public void doSeeDetail() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("target", "jytksm");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void doRegister() {

        // checkInput also fills password1 and password2, which the request below reads, so it must
        // run first.
        if (checkInput()) {

            if (!agree_protocol) {
                String msg = "请先同意注册协议！";
                UiHelper.showSystemDialog(Register3Activity.this, msg);
            } else {
            	// A progress bar opens before the request; both the network callback and the
            	// offline branch close it.
            	startProgressBar("加载数据...", new Thread(), true);
                // The plain password is kept for the preference write after success; only its MD5
                // leaves the device.
                password = password1;
                JsonObject json = new JsonObject();
                json.addProperty("logonName", mobile);
                json.addProperty("vcode", vcode);
                json.addProperty("password", MD5Util.getMD5String(password));
                // The sign is built from the exact JSON text sent as the body, so the property
                // order above determines the signed string.
                sign = json.toString() + interfacetoken;
                if (NetWorkUtil.networkCanUse(M6go.context)) {
                    Ion.with(Register3Activity.this, "https://api.shop.example/AndroidApi/user/user_add.do")
                            .addHeader("User-Agent", M6go.userAgent)
                            .addHeader("setupChannel","m6go_anzhuo")
							.addHeader("version",M6go.appVersionName)
							.addHeader("mobileSN", M6go.deviceId)
                            .addHeader("sign", MD5Util.getMD5String(sign))
                            .setJsonObjectBody(json).asJsonObject()
                            .setCallback(new FutureCallback<JsonObject>() {
                                @Override
                                public void onCompleted(Exception e, JsonObject result) {
                                    // Ion passes a null result when the request fails, which the
                                    // null branch below reports as a network problem.
                                    System.out.println("result----------->" + result);
                                    closeProgressBar();
                                    if (result != null) {
                                        String code = result.get("code").getAsString();
                                        System.out.println("code--------------->"+code);
                                        if (code.equals("200")) {
                                        	JsonObject json_msg=result.get("msg").getAsJsonObject();
                                        	// On success "msg" holds an object, which Gson maps
                                        	// onto RegisterSuccessInfo.
                                        	RegisterSuccessInfo info=gson.fromJson(json_msg,RegisterSuccessInfo.class);
                                            Log.i(TAG,"============>>>>"+info.toString());
                                            auth = info.auth;
                                            userId = String.valueOf(info.userId);

                                            ((M6go) app).setUserId(userId);
                                            System.out.println("userId......>.....>...>"+((M6go) app).getCurrentUserId());

                                            // Stores the token, user id, mobile and plain password
                                            // under fixed preference keys.
                                            PreferencesUtil.putPreferences("auth",auth);
                                            PreferencesUtil.putPreferences("userid",userId);
                                            PreferencesUtil.putPreferences("mobile",mobile);
                                            PreferencesUtil.putPreferences("password",password);
                                            System.out.println("from====>"+from);
                                            // With the flag at 1 the success page gets the info
                                            // and "from" and does its own routing; otherwise the
                                            // routing happens right here.
                                            if (info.ifShowActivityPage == SHOW_ACTIVITY_PAGE) {
                                                Intent intent = new Intent(Register3Activity.this, RegisterSuccessActivity.class);
                                                intent.putExtra("REGISTER_SUCCESS_INFO", info);
                                                intent.putExtra("REGISTER_SUCCESS_FROM", from);
                                                startActivity(intent);
                                            } else {
                                            	// A non-null "from" other than
                                            	// "ShoppingCartActivity" takes neither branch, so
                                            	// the screen simply finishes.
                                            	if(from!=null){
                                            		if(from.equals("ShoppingCartActivity")){
                                            			System.out.println("跳转至购物城");
                                            			PreferencesUtil.putPreferences("toOrderCommit", true);
                                            			sendBoradcastToClose();
                                            		}
                                            	}else {
                                            		System.out.println("跳转至首页");
													Intent intent=new Intent(Register3Activity.this,HomeGroupActivity.class);
													startActivity(intent);
												}
                                            }
                                            
                                            // Runs on every 200 path, so pressing back on the next
                                            // screen does not return to this password form.
                                            finish();
                                        }else if (code.equals("500")) {
                                            String msg = "服务器内部错误！";
                                            UiHelper.showSystemDialog(Register3Activity.this, msg);
                                        }else {
                                            String msg = result.get("msg").getAsString();
                                            UiHelper.showSystemDialog(Register3Activity.this, msg);
                                        }
                                    } else {
                                        String msg = "请检查网络设置！";
                                        UiHelper.showSystemDialog(Register3Activity.this, msg);
                                    }
                                }
                            });
                } else {
                    // The progress bar was opened before the network check, so it must be closed
                    // here as well.
                    closeProgressBar();
                    String msg = "请检查网络设置！";
                    UiHelper.showSystemDialog(Register3Activity.this, msg);
                }
            }

        }
    }

    /**
     * The checks run in order and only the first failure is shown in the error row. Both fields
     * are trimmed first, so " 123456 " counts as six characters. Example: "abc12" in both fields
     * passes the empty checks, then fails the length check because 5 < 6.
     */
    public boolean checkInput() {
        boolean flag = false;
        password1 = et_password.getText().toString().trim();
        password2 = et_repassword.getText().toString().trim();
        if (StringUtil.isEmpty(password1)) {
            String msg = "请输入密码！";
            ll_en_pass.setVisibility(View.VISIBLE);
            tv_regist3.setText(msg);
        }else if (StringUtil.isEmpty(password2)) {
            String msg = "请再次输入密码！";
            ll_en_pass.setVisibility(View.VISIBLE);
            tv_regist3.setText(msg);
        }else if (password1.length() < 6
                || password2.length() < 6|| password1.length() > 20 || password2.length() > 20) {
            String msg = "请输入6-20位密码！";
            ll_en_pass.setVisibility(View.VISIBLE);
            tv_regist3.setText(msg);
        } else if (!password1.equals(password2)) {
            String msg = "两次密码不相符，请重新输入！";
            ll_en_pass.setVisibility(View.VISIBLE);
            tv_regist3.setText(msg);
        } else {
            flag = true;
        }
        return flag;
    }
}
