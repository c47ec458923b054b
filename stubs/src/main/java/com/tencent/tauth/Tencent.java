// Stand-in for the QQ connect SDK. QQ is not reachable: sign-in and share answer onCancel and no
// session exists, unless a test calls setAnswer; then they complete with that answer and sign-in
// opens a session for the app id (shared with QQAuth, closed by logout).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONObject;

public class Tencent {
    private static JSONObject answer;
    private final QQAuth auth;

    /** Test hook: what QQ answers sign-in and share with ({"openid", "access_token", ...}); null cancels. */
    public static void setAnswer(JSONObject response) {
        answer = response;
    }

    private Tencent(QQAuth auth) {
        this.auth = auth;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(QQAuth.createInstance(appId, context));
    }

    public boolean isSessionValid() {
        return auth.isSessionValid();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (answer != null) {
            auth.getQQToken().setAccessToken(answer.optString("access_token"));
        }
        reply(listener);
    }

    public void logout(Context context) {
        auth.getQQToken().setAccessToken(null);
    }

    /** The SDK routes its sign-in activity's result here; the stand-in answers at call time, so none comes. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reply(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reply(listener);
    }

    private static void reply(IUiListener listener) {
        if (answer == null) {
            listener.onCancel();
        } else {
            listener.onComplete(answer);
        }
    }
}
