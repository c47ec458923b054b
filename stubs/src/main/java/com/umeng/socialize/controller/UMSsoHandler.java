// Stand-in for the Umeng social SDK: a platform's single-sign-on handler.
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
