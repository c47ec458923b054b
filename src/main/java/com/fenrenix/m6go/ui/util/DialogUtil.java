/*
 * Builds and shows modal AlertDialogs from a Context, themed with Holo Light on API 11 and above,
 * and forwards a set of text, layout and validation helpers to UiHelper. Every dialog here is set
 * so that a touch outside does not cancel it. showSystemAlert keeps a static flag so that a second
 * alert is dropped while one is on screen; the flag is set after show() and cleared by both the
 * button and the dismiss listener. The View-listener overload of showConfirmDialog binds its
 * buttons after show(), because AlertDialog creates the button views only then.
 */
package com.fenrenix.m6go.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * Utility class for dialog
 */
public class DialogUtil {
	/**
	 * Lets only one system alert show at a time. It is cleared when that alert is dismissed.
	 */
	private static boolean dialogShowing;

	/**
	 * Show a custom dialog
	 *
	 * @param context
	 * @param title
	 * @param content
	 * @param yes
	 * @param no
	 * @param yesClickListener
	 * @param noClickListener
	 */
	public static void showDialog(Context context, String title, String content, String yes, String no,
	                              DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) // API 11 lets us use the nice Holo style
			builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
		else
			builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(content);

		// A default label matters only when the matching listener is non-null. With a null
		// listener that button is not added at all, so two null listeners give a dialog with no
		// buttons.
		if (yes == null)
			yes = "确定";
		if (yesClickListener != null)
			builder.setPositiveButton(yes, yesClickListener);

		if (no == null)
			no = "取消";
		if (noClickListener != null)
			builder.setNegativeButton(no, noClickListener);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Shows a titled one-button alert unless another alert from this method is still open; a call
	 * made while the flag is true is ignored, not queued.
	 */
	public static void showSystemAlert(Context context, String content) {
		if (!dialogShowing) {
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) // API 11 lets us use the nice Holo style
				builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
			else
				builder = new AlertDialog.Builder(context);

			builder.setTitle("系统提示");
			builder.setMessage(content);

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dialogShowing = false;
				}
			});

			Dialog dialog = builder.create();
			// Clearing the flag here as well covers dismissal without the button, such as the back
			// key, which would otherwise leave the flag true and block every later alert.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					dialogShowing = false;
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Set only after show() returns, so if show() throws, the flag stays false and the
			// next call tries again.
			dialogShowing = true;
		}
	}

	public static void showConfirmDialog(Context context, String title, String enter, DialogInterface.OnClickListener enterClickListener) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) // API 11 lets us use the nice Holo style
			builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
		else
			builder = new AlertDialog.Builder(context);
		// The title is left empty; the title parameter is shown as the message, and the single
		// button uses the enter label.
		builder.setTitle("");
		builder.setMessage(title);
		builder.setPositiveButton(enter, enterClickListener);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 确认/取消对话框：点任一按钮先关闭对话框，再调用对应的监听（可为 null）。
	 */
	public static void showConfirmDialog(Context context, String content, String yes, String no,
	                                     View.OnClickListener noClickListener, View.OnClickListener yesClickListener) {
		// The buttons get null listeners here so that they exist; bindButton attaches the real
		// handlers once show() has created the button views. This overload uses the Holo theme
		// whatever the API level.
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog))
				.setMessage(content).setPositiveButton(yes, null).setNegativeButton(no, null).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		bindButton(dialog, AlertDialog.BUTTON_POSITIVE, yesClickListener);
		bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, noClickListener);
	}

	/**
	 * Replacing the button's View listener bypasses the dialog's own dismiss-on-click, so dismiss
	 * is called first and then the caller's listener, which receives the clicked button view.
	 */
	private static void bindButton(final AlertDialog dialog, int which, final View.OnClickListener listener) {
		dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null)
					listener.onClick(v);
			}
		});
	}

	// 以下同 UiHelper
	public static BigDecimal formatAmount(double amount) { return UiHelper.formatPrice(amount); }

	/**
	 * formatAmount and formatPrice go to the same UiHelper method.
	 */
	public static BigDecimal formatPrice(double price) { return UiHelper.formatPrice(price); }

	public static int getVersionCode(Context context) { return UiHelper.getVersionCode(context); }

	public static void setListViewHeight(ListView listView) { UiHelper.setListViewHeightBasedOnChildren(listView); }

	public static int getLength(String text) { return UiHelper.getDisplayWidth(text); }

	public static String cut(String text, int width) { return UiHelper.truncateToWidth(text, width); }

	public static int getTextLength(String text) { return UiHelper.countDisplayWidth(text); }

	public static boolean isIdCard(String idCard) { return UiHelper.isValidIdCard(idCard); }

	public static void initEditText(Context context, EditText editText) { UiHelper.hideKeyboard(context, editText); }

	/**
	 * Makes a new short toast on each call, unlike IntentNavigator.showToast, which reuses one
	 * instance.
	 */
	public static void showToast(Context contex, String text) {
		Toast.makeText(contex, text, Toast.LENGTH_SHORT).show();
	}
}
