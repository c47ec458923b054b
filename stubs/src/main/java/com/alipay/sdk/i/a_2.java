// Stand-in for an Alipay SDK internal (obfuscated, no public name): the loading dialog;
// a() is showing, b() show, c() dismiss.
package com.alipay.sdk.i;

import android.app.Activity;
import android.app.ProgressDialog;

public class a_2 {
    private final Activity activity;
    private ProgressDialog dialog;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public boolean a() {
        return dialog != null && dialog.isShowing();
    }

    public void b() {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("正在加载...");
        }
        dialog.show();
    }

    public void c() {
        dialog.dismiss();
    }
}
