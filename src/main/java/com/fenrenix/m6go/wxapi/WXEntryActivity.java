/*
 * Receives the WeChat SDK's callback after a share or login request and turns it into either a
 * toast or a three-step login chain. onCreate hands the launching intent to the SDK, which calls
 * back onResp, and the stored "Wxin" preference tells a share from a login. For a login, the auth
 * code is traded for an access token, the token for the user's profile, and the openid and
 * nickname are posted to the shop's third-party auth endpoint with an MD5 sign. A reply with code
 * 200 writes auth, userId and several login flags to preferences and opens HomeGroupActivity.
 */
package com.fenrenix.m6go.wxapi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    /**
     * Created in onCreate; it must exist before handleIntent, since that call drives the callbacks
     * below.
     */
    private IWXAPI api;//第三方api
    private ProgressDialog progressDialog;

    // 配置
    private String interfacetoken;
    /**
     * Holds the "Wxin" preference, which is re-read in every branch of onResp; only "wx_share" and
     * "wx_login" are compared against it.
     */
    private String cancel;
    private String from;//来源

    public static final String AUTO_LOGIN = "auto_login";
    public static final String FROM = "from";
    public static final String SCA = "ShoppingCartActivity";

    /**
     * Sent as authType in the registration body, so it is covered by the sign.
     */
    private static final int authType = 1;//注册类型 微信为1
    private DatePickerDialog.OnDateSetListener onDateSetListener;
    public static final int COMMON_DIALOG_IDENTITY = 0x3FE; // 一般状态画面迁移，无后退机能
    public static final int COMMON_DIALOG_IDENTITY_POP = 0x3FF; // 一般状态画面迁移，存在后退机能
    public static final int DATE_PICKER_ID = 0x401; // 日期选择
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns on the SDK's signature check for the app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Parses the result carried in the intent and dispatches it to onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        // getAccess_token opens this dialog, so it is dismissed here to avoid leaking its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Requests that start on the WeChat side are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp arg0) {
        Bundle bundle = new Bundle();
        // Java allows default to come before ERR_USER_CANCEL, and a cancel still reaches its own
        // case.
        switch (arg0.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                cancel = PreferencesUtil.getPreferences("Wxin", "");
                // Kept in a field because getThirdUserAuth appends it to the body text to build
                // the sign.
                interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
                from = getIntent().getStringExtra(FROM);

                // The generic response is copied through a Bundle to rebuild it as a
                // SendAuth.Resp, which exposes the authorization code; for a share the code is
                // only logged.
                arg0.toBundle(bundle);
                SendAuth.Resp sp = new SendAuth.Resp(bundle);

                String code = sp.code;
                Log.i(TAG, "返回的code:" + code);
                // Any value other than "wx_share", including the empty default, is treated as a
                // login.
                if (cancel.equals("wx_share")) {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                } else {
                    // Builds the code-for-token request from the app id, app secret and the code
                    // just received.
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                            + "YOUR_WECHAT_APP_ID" + "&secret="
                            + "YOUR_WECHAT_APP_SECRET" + "&code=" + code
                            + "&grant_type=authorization_code";
                    getAccess_token(url);
                    // The request is asynchronous, so this finish() returns before its callback
                    // fires; later steps use the application context for toasts, dialogs and the
                    // next activity.
                    this.finish();
                }

                break;
            default:
                // Any other error code: the wording depends on whether a login was in progress.
                cancel = PreferencesUtil.getPreferences("Wxin", "");
                if (cancel.equals("wx_login")) {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                cancel = PreferencesUtil.getPreferences("Wxin", "");
                // Only an exact "wx_login" gets the login wording; anything else is reported as a
                // cancelled share.
                if (cancel.equals("wx_login")) {
                    Toast.makeText(this, "取消登录", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Every branch closes this activity after its toast or request.
        this.finish();
    }

    /**
     * 获取access_token（微信）
     *
     * @param url 获取access_token的URL
     */
    private void getAccess_token(String url) {
        // Shown before the network check, so it also appears when the network is unusable;
        // onDestroy is where it gets dismissed.
        progressDialog = ProgressDialog.show(this, "", "正在登陆中");
        if (NetWorkUtil.networkCanUse(getApplicationContext())) {
            JsonObject jo = new JsonObject();
            // Posts an empty JSON object to the token endpoint and parses the reply as a JSON
            // object.
            Ion.with(getApplicationContext(), url).setJsonObjectBody(jo)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject jo) {
                            // 登录授权成功的  返回access_token
                            // {“ Access_token ”：“ ACCESS_TOKEN” ，
                            // “ Expires_in ”：7200 ，
                            // “ Refresh_token ”：“ REFRESH_TOKEN ”，
                            // “ Openid ”：“ OPENID ”，
                            // “ Scope ”：“ SCOPE ”，
                            // “ Unionid ”：“ UNIONID ”
                            // }
                            if (e != null || jo == null || jo.has("errcode")) {
                                // Reached on a transport error, a null reply or any errcode field;
                                // the login chain stops here.
                                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (jo != null) {
                                // A reply without errcode must contain all five keys read here,
                                // since get() returns null for a missing one.
                                final String access_token = jo.get("access_token").getAsString();
                                final String expires_in = jo.get("expires_in").getAsString();
                                final String refresh_token = jo.get("refresh_token").getAsString();
                                final String openid = jo.get("openid").getAsString();
                                final String scope = jo.get("scope").getAsString();
                                Log.i(TAG, "expires_in:" + expires_in);
                                Log.i(TAG, "openid:" + openid);
                                Log.i(TAG, "scope:" + scope);

                                // Only the access token and openid are carried forward, into the
                                // profile request.
                                String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                                        + access_token + "&openid=" + openid;
                                getUserInfo(url);
                            }
                        }
                    });
        } else {
            String reason = "请检查网络设置！";
            UiHelper.showSystemDialog(getApplicationContext(), reason);
        }
    }

    /**
     * Second step: fetches the profile for the token and openid, then forwards openid and nickname
     * to registration, with the same failure and offline handling as the token step.
     */
    private void getUserInfo(String url) {
        if (NetWorkUtil.networkCanUse(getApplicationContext())) {
            JsonObject jo = new JsonObject();
            Ion.with(getApplicationContext(), url).setJsonObjectBody(jo)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject jo) {
                            if (e != null || jo == null || jo.has("errcode")) {
                                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (jo != null) {
                                final String openid = jo.get("openid").getAsString();
                                final String nickname = jo.get("nickname").getAsString();
                                Log.i(TAG, "openid:" + openid);
                                Log.i(TAG, "nickname:" + nickname);
                                // The profile's openid fills the unionid parameter, so it is sent
                                // as authUserId.
                                getThirdUserAuth(openid, nickname);
                            }
                        }
                    });
        } else {
            String reason = "请检查网络设置！";
            UiHelper.showSystemDialog(getApplicationContext(), reason);
        }
    }

    // 第三方注册
    private void getThirdUserAuth(String unionid, String nickname) {
        // Third step: registers or logs in the user on the shop server with a signed JSON body.
        if (NetWorkUtil.networkCanUse(getApplicationContext())) {
            JsonObject jo = new JsonObject();
            // Insertion order fixes the text jo.toString() produces, and that text is what gets
            // signed, so changing the order changes the sign.
            jo.addProperty("authUserId", unionid);
            jo.addProperty("nickName", nickname);
            jo.addProperty("authType", authType);
            String sign_param = jo.toString() + interfacetoken;
            // The sign is the MD5 of the exact body text followed by interfacetoken; for example,
            // body {"authUserId":"u","nickName":"n","authType":1} with token t hashes that JSON
            // string with t appended.
            String sign = MD5Util.getMD5String(sign_param);// md5 sign校验
            String network = "https://api.mobile-shop.example/AndroidApi/user/ThirdUserAuth.do";
            // Device id, app version, user agent and channel are sent as headers next to the sign.
            Ion.with(getApplicationContext(), network)
                    .addHeader("mobileSN", M6go.deviceId)
                    .addHeader("version", M6go.appVersionName)
                    .addHeader("User-Agent", M6go.userAgent)
                    .addHeader("setupChanne", "m6go_anzhuo")
                    .addHeader("sign", sign)
                    .setJsonObjectBody(jo)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject jo) {
                            // Unlike the earlier steps, only a transport error shows the toast
                            // here; a null reply does nothing.
                            if (e != null) {
                                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (jo != null) {
                                // code is compared as a string: "200" succeeds, "500" is a server
                                // error, and anything else is a generic failure.
                                String code = jo.get("code")
                                        .getAsString();
                                if (code.equals("200")) {
                                    // On success, msg must be an object holding auth and userId
                                    // strings.
                                    JsonObject json_msg = jo.get("msg")
                                            .getAsJsonObject();
                                    String auth = json_msg.get("auth")
                                            .getAsString();
                                    String userId = json_msg.get("userId")
                                            .getAsString();

                                    // 保存auth,userId的值
                                    PreferencesUtil.putPreferences(
                                            "auth", auth);
                                    PreferencesUtil.putPreferences(
                                            "userid", userId);
                                    // 自动登录开关
                                    PreferencesUtil.putPreferences(
                                            AUTO_LOGIN, false);
                                    // 登录状态刷新
                                    PreferencesUtil
                                            .putPreferences(
                                                    "login_refresh",
                                                    true);
                                    // These two flags are set to true only on this success path.
                                    PreferencesUtil
                                            .putPreferences(
                                                    "toOrderCommit",
                                                    true);
                                    // Opens HomeGroupActivity once all preferences have been
                                    // written.
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            HomeGroupActivity.class);
                                    startActivity(intent);
                                } else if (code.equals("500")) {
                                    // Both failure replies show a system dialog through UiHelper
                                    // rather than a toast.
                                    String reason = "服务器内部错误，登录失败！";
                                    UiHelper.showSystemDialog(getApplicationContext(),
                                            reason);
                                } else {
                                    String reason = "登录失败！";
                                    UiHelper.showSystemDialog(getApplicationContext(),
                                            reason);
                                }
                            }
                        }
                    });
        } else {
            // Same offline handling as the two earlier steps.
            String reason = "请检查网络设置！";
            UiHelper.showSystemDialog(getApplicationContext(), reason);
        }
    }

}
