// Stand-in for the Umeng social SDK: third-party sign-in. No platform is reachable, so
// authorisation answers onCancel and platform info answers no data, unless a test calls setAnswer.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

public class UMSocialService {
    private static Bundle authAnswer;
    private static Map<String, Object> infoAnswer;
    private final SocializeConfig config = new SocializeConfig();

    /** Test hook: the authorisation values ("uid", ...) and the user info a sign-in answers with. */
    public static void setAnswer(Bundle auth, Map<String, Object> info) {
        authAnswer = auth;
        infoAnswer = info;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        if (authAnswer == null) {
            listener.onCancel(platform);
        } else {
            listener.onComplete(new Bundle(authAnswer), platform);
        }
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        // 200 is the SDK's success status; -1 stands for "no data from the platform".
        listener.onComplete(infoAnswer == null ? -1 : 200, infoAnswer);
    }
}
