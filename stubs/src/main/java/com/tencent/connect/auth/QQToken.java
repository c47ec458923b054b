// Stand-in for the QQ connect SDK: the session of one app id.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0;
    }
}
