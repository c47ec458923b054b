// Stand-in for the WeChat SDK. WeChat is not installed unless a test calls setAnswer; then each
// request is answered with the set error code (default: user cancelled, so nothing is paid, signed
// in or shared), delivered as WeChat does: by starting the app's wxapi.WXEntryActivity
// (WXPayEntryActivity for payments), whose handleIntent hands the answer to onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

public class WXAPIFactory {
    private static boolean installed;
    private static int answer = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** Test hook: whether WeChat counts as installed, and the errCode it answers requests with. */
    public static void setAnswer(boolean wxInstalled, int errCode) {
        installed = wxInstalled;
        answer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        public boolean registerApp(String appId) {
            return installed;
        }

        public boolean isWXAppInstalled() {
            return installed;
        }

        public boolean isWXAppSupportAPI() {
            return installed;
        }

        public boolean sendReq(BaseReq req) {
            if (!installed) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi."
                    + (req.getType() == PayReq.TYPE ? "WXPayEntryActivity" : "WXEntryActivity"));
            intent.putExtra(BaseResp.KEY_TYPE, req.getType());
            intent.putExtra(BaseResp.KEY_ERR, answer);
            intent.putExtra(BaseResp.KEY_TRANSACTION, req.transaction);
            if (req.getType() == SendAuth.TYPE && answer == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(SendAuth.Resp.KEY_CODE, UUID.randomUUID().toString());
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (extras.getInt(BaseResp.KEY_TYPE) == SendAuth.TYPE) {
                resp = new SendAuth.Resp(extras);
            } else {
                resp = new BaseResp();
                resp.fromBundle(extras);
            }
            handler.onResp(resp);
            return true;
        }
    }
}
