package com.fenrenix.m6go;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * When an ActivityGroup (the app's tab host) starts a child activity, SDK 35's ActivityThread asks
 * whether the Intent is for the SDK sandbox through the system context and IPackageManager, neither of
 * which Robolectric provides: the emulated device has no SDK sandbox (robolectric.properties).
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
