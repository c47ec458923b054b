/*
 * Gives alias names for DialogUtil. show, showToast and showMessage all call DialogUtil.showToast,
 * and showDialog passes its title, content, button texts and both listeners through unchanged.
 */
package com.fenrenix.m6go.ui.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 同 DialogUtil 的提示和对话框。
 */
public class ToastUtil {

    public static void show(Context context, String text) { DialogUtil.showToast(context, text); }

    public static void showToast(Context context, String text) { DialogUtil.showToast(context, text); }

    public static void showMessage(Context context, String text) { DialogUtil.showToast(context, text); }

    public static void showDialog(Context context, String title, String content, String yes, String no,
                                  DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener) {
        // Argument order is kept as given: yes pairs with yesClickListener and no with
        // noClickListener.
        DialogUtil.showDialog(context, title, content, yes, no, yesClickListener, noClickListener);
    }
}
