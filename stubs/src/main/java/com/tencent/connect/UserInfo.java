// Stand-in for the QQ connect SDK: the signed-in user's profile. It answers with what a test set
// through setAnswer ({"nickname", ...}) while the session is open, else onCancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class UserInfo {
    private static JSONObject answer;
    private final QQToken token;

    /** Test hook: the profile QQ returns. */
    public static void setAnswer(JSONObject profile) {
        answer = profile;
    }

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (answer != null && token.isSessionValid()) {
            listener.onComplete(answer);
        } else {
            listener.onCancel();
        }
    }
}
