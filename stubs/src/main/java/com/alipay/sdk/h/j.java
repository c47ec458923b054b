// Stand-in for an Alipay SDK internal (obfuscated, no public name): url check and user-agent
// suffix for H5AuthActivity.
package com.alipay.sdk.h;

import android.content.Context;
import android.content.pm.PackageManager;

public class j {
    /** Whether the page address is a web url. */
    public static boolean a(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** " (package/version)" of the calling app, appended to the web view's user agent. */
    public static String c(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return " (" + context.getPackageName() + "/" + version + ")";
    }
}
