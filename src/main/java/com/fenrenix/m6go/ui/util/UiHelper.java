/*
 * Collects UI helpers: price rounding, sizing a ListView to its full content, hiding the keyboard,
 * a custom two-button dialog, reading the version code, and measuring or cutting strings by
 * display width, where a char above 255 counts 2 and any other counts 1. showDialog and
 * showColoredDialog inflate the same layout and scale it by M6go.screenWidthScale. They size an
 * embedded list with setListViewHeightBasedOnChildren so it shows every row. Each button click
 * dismisses the dialog first, then reports through DialogClickListener.
 */
package com.fenrenix.m6go.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UiHelper {

    public static BigDecimal formatPrice(double price) {
        // US symbols keep '.' as the decimal separator, so BigDecimal can parse the text in any
        // device locale. For example, 3.1 becomes "3.10", a BigDecimal of scale 2.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return new BigDecimal(df.format(price));
    }

    /**
     * 设置动态ListView高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view. measure(0, 0) measures it with both
            // dimensions unspecified.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three 40 px rows, 2 px dividers and 10 px top and bottom padding give 120 + 4 +
        // 20 = 144 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + listView.getPaddingTop() +
                listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }


    public static void hideKeyboard(Context context, EditText editText) {
        final InputMethodManager systemService =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given EditText, then drops its focus.
        systemService.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public static boolean isValidIdCard(String idCard) {
        // Only the length is checked, 15 to 18 inclusive; the characters themselves are not.
        return idCard.length() >= 15 && idCard.length() <= 18;
    }

    public static void showDialog(Context context, String title, String confirm, String cancel, BaseAdapter baseAdapter, final DialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_style, null);
        ViewScaler.scale(view, M6go.screenWidthScale);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        ListView lv = (ListView) view.findViewById(R.id.lv_show_ivvaid_shop);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_clear = (Button) view.findViewById(R.id.btn_clear);
        View dividerView = view.findViewById(R.id.dividerView);
        tvDialogTitle.setText(title);
        btn_confirm.setText(confirm);
        btn_clear.setText(cancel);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // The content view is set after show() because an AlertDialog installs its own layout when
        // first shown, which would replace a view set before.
        dialog.show();
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable again. Back or an
        // outside tap then closes it without calling either listener method.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_back_shape);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap the click for the NBS trace engine. The dialog is
                // dismissed before the listener runs.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onConfirmClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onCancelClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A null adapter hides the list and its divider, leaving only the title and the buttons.
        if (null != baseAdapter) {
            lv.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            lv.setAdapter(baseAdapter);
            UiHelper.setListViewHeightBasedOnChildren(lv);
        } else {
            lv.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    public static void showColoredDialog(Context context, String title, String confirm, String cancel,
                                         int confirmTextColor, int cancelTextColor,
                                         BaseAdapter baseAdapter, final DialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_style, null);
        ViewScaler.scale(view, M6go.screenWidthScale);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        ListView lv = (ListView) view.findViewById(R.id.lv_show_ivvaid_shop);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_clear = (Button) view.findViewById(R.id.btn_clear);
        View dividerView = view.findViewById(R.id.dividerView);
        tvDialogTitle.setText(title);
        btn_confirm.setText(confirm);
        // A color of 0 keeps the layout's color. A resource that fails to resolve is ignored, and
        // the color stays as it was.
        if (confirmTextColor != 0) {
            try {
                btn_confirm.setTextColor(context.getResources().getColor(confirmTextColor));
            } catch (Exception e) {
            }
        }
        btn_clear.setText(cancel);
        if (cancelTextColor != 0) {
            try {
                btn_clear.setTextColor(context.getResources().getColor(cancelTextColor));
            } catch (Exception e) {
            }
        }
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_back_shape);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onConfirmClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onCancelClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (null != baseAdapter) {
            lv.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            lv.setAdapter(baseAdapter);
            UiHelper.setListViewHeightBasedOnChildren(lv);
        } else {
            lv.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    public static int getVersionCode(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags of 0 ask for the basic package info only.
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionCode;
    }

    /**
     * 计算单个字符串的显示宽度（中文算2,英文算1）
     */
    public static int getDisplayWidth(String tempStr) {
        int returnValue = 0;
        if (TextUtils.isEmpty(tempStr)) return returnValue;
        for (int i = 0; i < tempStr.length(); i++) {
            int charArr = tempStr.charAt(i);
            // Example: "a1中" counts 1 + 1 + 2 = 4.
            if (charArr > 255) {
                //如果大于255算2
                returnValue += 2;
            } else {
                //小于算1
                returnValue += 1;
            }
        }
        return returnValue;
    }

    /**
     * 已知字符串的显示宽度（中文算2,英文算1），截取到不超过指定宽度，得到新的字符串
     */
    public static String truncateToWidth(String str, int width) {
        // A null string or a width of 0 or less returns the input unchanged, and so does a string
        // already within width.
        if (str == null || width <= 0) return str;
        if (getDisplayWidth(str) <= width) return str;
        int chnNum = 0;
        int newWidth = width;
        for (int i = 0; i < str.length(); i++) {
            // chnNum counts how many leading chars fit. Example: "ab中文" with width 3 — a and b use
            // 2, then 中 needs 2 with only 1 left, so the loop stops and "ab" is returned. Once the
            // width is used up nothing more is counted, so chnNum is a prefix length.
            if (str.charAt(i) > 255) {
                if ((newWidth - 2) >= 0) {
                    chnNum = chnNum + 1;
                    newWidth = newWidth - 2;
                } else {
                    break;
                }
            } else {
                if ((newWidth - 1) >= 0) {
                    chnNum = chnNum + 1;
                    newWidth = newWidth - 1;
                }
            }
        }
        str = str.substring(0, chnNum);
        return str;
    }


    public static int countDisplayWidth(String tempStr) {
        int returnValue = 0;
        // Counts the same way as getDisplayWidth, but without its null or empty check.
        char[] tempChar = tempStr.toCharArray();
        for (int i = 0; i < tempChar.length; i++) {
            if (tempChar[i] > 255) {
                //大于255算2
                returnValue += 2;
            } else {
                //小于算1
                returnValue += 1;
            }
        }
        return returnValue;
    }

    public static String substringByWidth(String tempStr, int width) {
        int num = 0;
        int displayWidth = 0;
        char[] tempChar = tempStr.toCharArray();
        for (int i = 0; i < tempChar.length; i += 1) {
            if (tempChar[i] > 255) {
                displayWidth += 2;
            } else {
                displayWidth += 1;
            }
            // The running width only grows, so once it passes width no later char is counted and
            // num is a prefix length. Example: "中a文" with width 3 gives running widths 2, 3 and 5,
            // and returns "中a".
            if (displayWidth <= width) {
                num += 1;
            }
        }
        char[] needChar = new char[num];
        System.arraycopy(tempChar, 0, needChar, 0, num);
        return String.valueOf(needChar);
    }

    /**
     * 全角转半角的转换函数
     */
    public static String toHalfWidth(String QJstr) {
        char[] chars = QJstr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Only U+3000 and U+FF01..U+FF5E change. The range maps onto U+0021..U+007E by
            // subtracting 65248 (0xFEE0); for example, 'Ａ' U+FF21 becomes 'A'.
            if (chars[i] == '\u3000') {
                // 全角空格转换成半角空格
                chars[i] = ' ';
            } else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
                // 其他全角字符与对应半角字符相差65248
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * Forwards to DialogUtil.showSystemAlert with the same arguments.
     */
    public static void showSystemDialog(Context context, String content) { DialogUtil.showSystemAlert(context, content); }

    public static void showAlertDialog(Context context, String title, String content, String yes, String no,
                                       DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener) {
        DialogUtil.showDialog(context, title, content, yes, no, yesClickListener, noClickListener);
    }

    /**
     * Receives the clicks from showDialog and showColoredDialog, called after the dialog has been
     * dismissed. Either method accepts a null listener.
     */
    public interface DialogClickListener {
        public void onConfirmClick();

        public void onCancelClick();
    }
}
