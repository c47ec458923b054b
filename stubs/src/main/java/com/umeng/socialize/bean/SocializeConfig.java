// Stand-in for the Umeng social SDK: configuration of a UMSocialService.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {
    /**
     * The SDK returns the single-sign-on handler waiting for this request code's activity result.
     * The stand-in answers sign-in at call time and starts no sign-on activity, so none waits.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
