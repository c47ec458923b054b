/*
 * Base class for the app's activities. It loads the user's credentials and profile from
 * preferences on create and again on every resume, and it scales each content view to the screen.
 * It also supplies shared helpers for the common title bar, toasts, broadcasts, dialogs, the
 * keyboard, files and the clipboard. Many one-line methods are aliases that forward to a single
 * implementation. Two separate progress dialogs exist, the managed dialog 1022 and the lazily
 * built progressDialog field, and onDestroy closes both. A subclass turns on double-back-to-exit
 * by overriding isExitOnDoubleBack.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.AppManager;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and null before that.
     */
    public Context activityContext;

    /**
     * These are re-read in both onCreate and onResume, so a login or logout made in another
     * activity shows up when this one returns. They hold an empty string when a value is absent.
     */
    public String userId;
    public String authToken;

    public String password;
    public String userAvatar;
    public String userNickName;
    /**
     * Copies of authToken and userId that initBase fills in.
     */
    public String auth, loginUserId, loginAuth;
    public static final int STICKER_TEXT = 1, MERGE_COMPOSED_SUCCESS = 2;

    // 第三方登录（授权、取用户资料）
    public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * Set only by setContentView(int). It stays null when a subclass passes a View directly.
     */
    protected View contentView;

    protected Gson gson = new Gson();

    /**
     * Set in onDestroy. showToast and showLoadingDialog check it so nothing is shown on a finished
     * activity.
     */
    private boolean destroyed;

    /**
     * True for two seconds after the first Back press. A background thread writes it and the UI
     * thread reads it.
     */
    private boolean exitPending = false;

    /**
     * Captured once when the activity is constructed. Date picker dialog 1025 opens on that date.
     */
    private Calendar calendar = Calendar.getInstance();

    protected int screenWidth;
    protected int screenHeight;


    /**
     * Fetched lazily by the keyboard helpers below; showKeyboard and hideKeyboard look it up
     * afresh each time instead.
     */
    protected InputMethodManager inputMethodManager;


    /**
     * State for managed dialog 1022. onCreateDialog reads the message and the cancelable flag when
     * it builds the dialog.
     */
    private boolean dialogShowing = false;
    private Thread dialogThread = null;
    protected String dialogMessage;
    private AsyncTask dialogTask = null;

    private boolean dialogCancelable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityContext = this;

        authToken = M6go.preferences.getString("auth", "");
        userId = M6go.preferences.getString("userid", "");

        password = PreferencesUtil.getPreferences("password", "");
        userAvatar = PreferencesUtil.getPreferences(M6go.photoImgKey, "");
        userNickName = PreferencesUtil.getPreferences(M6go.nicknameKey, "");
        // initBase must run after the preference reads, because it copies the authToken and userId
        // just read.
        initBase();
        updateScreenSize();
    }

    @Override
    public void onClick(View v) {
        // Enters and immediately exits the click trace. Subclasses that handle clicks override
        // this method.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the dialogs close, so the guards in showToast and showLoadingDialog already
        // see it.
        destroyed = true;

        if (dialogShowing) {
            dismissProgressDialog();
        }

        dismissLoadingDialog();
    }

    public void updateScreenSize() {
        WindowManager mWinManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWinManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }


    public void setFullscreenUi() {
        // On API 12 to 18 only the navigation bar is hidden, and it comes back on the next touch.
        // From KitKat on, the sticky immersive flag keeps it hidden after a swipe reveals it
        // briefly. API 11 and older are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    // Reads the status bar height through the internal dimen resource; -1 if unavailable.
    public int getStatusBarHeight(Context context) {
        int result = -1;
        // The resource id comes from the internal R$dimen class by reflection and is then
        // converted to pixels with this context's resources. Any failure is printed and leaves the
        // result at -1.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setContentView(View view) {

        // Every content view is scaled by M6go.screenWidthScale before it is attached, including
        // views that subclasses pass in directly.
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated here instead of being passed to super, so the layout-id path also
        // goes through the scaling overload and records the root in contentView.
        contentView = View.inflate(this, layoutResID, null);
        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

        // These are the same reads as in onCreate, followed by initBase, which refreshes the
        // aliases.
        authToken = M6go.preferences.getString("auth", "");
        userId = M6go.preferences.getString("userid", "");

        password = PreferencesUtil.getPreferences("password", "");
        userAvatar = PreferencesUtil.getPreferences(M6go.photoImgKey, "");
        userNickName = PreferencesUtil.getPreferences(M6go.nicknameKey, "");
        initBase();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    protected M6go getApp() {
        // The cast throws unless the application class is M6go.
        return (M6go) this.getApplication();
    }

    /**
     * Empty hooks that nothing in this class calls. A subclass must call the ones it overrides.
     */
    protected void initViews() {}

    protected void initData() {}

    protected void initListeners() {}

    // 另一版本子类的初始化钩子：子类在自己的 onCreate（或回调）中调用，这里只给空默认
    protected void initHeader() {} protected void initWidget() {} protected void setWidgetState() {}
    protected void bindListeners() {} protected void initTitleBar() {} protected void initToolbar() {}
    protected void initView() {} protected void initListener() {} protected void initList() {}
    protected void bindViews() {} protected void initContent() {} protected void initExtra() {}
    protected void setupViews() {} protected void bindClickListeners() {} protected void bindData() {}
    protected void fillOrderGoods() {} protected void initBackButton() {} protected void initLabels() {}
    protected void initTitle() {} protected void initTopButtons() {} protected void onInit() {}
    protected void setListeners() {}

    // 登录信息的另一套名字
    protected void initBase() { auth = loginAuth = authToken; loginUserId = userId; }

    /**
     * Aliases for updateScreenSize, setFullscreenUi and getApp.
     */
    protected void initScreen() { updateScreenSize(); }
    protected void initWindow() { setFullscreenUi(); }
    protected void initStatusBar() { setFullscreenUi(); }
    protected M6go getM6go() { return getApp(); }
    protected M6go getM6goApplication() { return getApp(); }
    /**
     * Aliases over the title and left-button helpers below.
     */
    public void showTitle(String title) { setTitleText(title); }
    public void showTitle(int resId) { setTitleRes(resId); }
    public void showLeftBackButton(String title, View.OnClickListener listener) { setLeftButton(title, listener); }
    public void setBackButton(String title, View.OnClickListener listener) { setLeftButton(title, listener); }
    public void setTitleButton(String title, View.OnClickListener listener) { setLeftButton(title, listener); }

    /**
     * Sets the title and shows the left button with empty text, wired to backListener.
     */
    public void setTitleBar(String title, View.OnClickListener backListener) {
        setTitleText(title);
        setLeftButton("", backListener);
    }

    /**
     * Aliases over the right-button helpers. The cart variant uses a fixed label.
     */
    public void showRightChooseButton(String title, View.OnClickListener listener) { setRightChooseButton(title, listener); }
    public void setRightButton(String title, View.OnClickListener listener) { setRightChooseButton(title, listener); }
    public void showRightCartButton(View.OnClickListener listener) { setRightChooseButton("\u8d2d\u7269\u8f66", listener); }
    public void showRightExitButton(String title, View.OnClickListener listener) { setRightExitButton(title, listener); }
    public void HiddenRightChooseButton() { hideRightChooseButton(); }
    public void hideRightButton() { hideRightChooseButton(); }

    /**
     * Each title-bar helper looks up a view from the common title bar and does nothing when the
     * current layout lacks it.
     */
    public void setTitleText(String title) {
        TextView nameTv = (TextView) findViewById(R.id.txt_name_common);
        if (nameTv != null)
            nameTv.setText(title);
    }

    public void setTitleRes(int resId) {
        TextView nameTv = (TextView) findViewById(R.id.txt_name_common);
        if (nameTv != null)
            nameTv.setText(getResources().getString(resId));
    }

    /**
     * Makes the button visible, so calling this is enough to show it.
     */
    public void setLeftButton(String title, View.OnClickListener listener) {
        Button btnLeft = (Button) findViewById(R.id.btn_left_return_common);
        if (btnLeft != null) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(title);
            btnLeft.setOnClickListener(listener);
        }
    }

    public void setRightExitButton(String title, View.OnClickListener listener) {
        Button btnRight = (Button) findViewById(R.id.btn_right_exit_common);
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(title);
            btnRight.setOnClickListener(listener);
        }
    }

    public void setRightChooseButton(String title, View.OnClickListener listener) {
        Button btnRight = (Button) findViewById(R.id.btn_right_choose_common);
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(title);
            btnRight.setOnClickListener(listener);
        }
    }

    /**
     * color is a resource id, resolved through ContextCompat with this activity as the context.
     */
    public void setRightChooseButtonColor(String title, @ColorRes int color, View.OnClickListener listener) {
        Button btnRight = (Button) findViewById(R.id.btn_right_choose_common);
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(title);
            btnRight.setTextColor(ContextCompat.getColor(activityContext, color));
            btnRight.setOnClickListener(listener);
        }
    }

    public void setRightSaveButton(String title, View.OnClickListener listener) {
        Button btnRight = (Button) findViewById(R.id.btn_right_save_common);
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(title);
            btnRight.setOnClickListener(listener);
        }
    }

    public void setRightSaveButtonColor(String title, @ColorRes int color, View.OnClickListener listener) {
        Button btnRight = (Button) findViewById(R.id.btn_right_save_common);
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(title);
            btnRight.setTextColor(ContextCompat.getColor(BaseActivity.this, color));
            btnRight.setOnClickListener(listener);
        }
    }


    /**
     * Only the choose button can be hidden. The exit and save buttons stay visible once shown.
     */
    public void hideRightChooseButton() {
        Button btnRight = (Button) findViewById(R.id.btn_right_choose_common);
        if (btnRight != null) {
            btnRight.setVisibility(View.GONE);
        }
    }

    public void showToast(String text, int duration) {
        // Uses the application context, so the toast is not tied to this window. It is skipped
        // once the activity is destroyed.
        if (!destroyed)
            Toast.makeText(getApplicationContext(), text, duration).show();
    }


    protected void sendShopCartRefresh() {
        // Sends the action send_broadcast with new_shop_cart set to true.
        Intent intent = new Intent("send_broadcast");
        intent.putExtra("new_shop_cart", true);
        sendBroadcast(intent);
    }

    protected void sendBoradcast() { sendShopCartRefresh(); }

    // HomeGroupActivity 收到后切换标签页
    protected void sendBoradcastToHome() { sendBroadcast(new Intent("action_to_home")); }
    protected void sendBoradcastToCart() { sendBroadcast(new Intent("action_to_cart")); }
    protected void sendBoradcastToPersonal() { sendBroadcast(new Intent("action_to_personal")); }

    // 注册流程各页面收到后关闭
    protected void sendBoradcastToClose() { sendBroadcast(new Intent("action_close")); }

    /**
     * Off by default. An activity returns true here to turn on double-back exit in onKeyDown.
     */
    protected boolean isExitOnDoubleBack() {
        return false;
    }


    // A second back press within two seconds exits the app.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Only the first key-down of a press counts, so repeats from a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isExitOnDoubleBack()) {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(getApplicationContext(), "\u518d\u6b21\u70b9\u51fb\uff0c\u9000\u51faM6go", Toast.LENGTH_SHORT).show();
                // A background thread clears the flag after 2000 ms. For example, presses at 0 s
                // and 1.5 s exit the app, while presses at 0 s and 2.5 s both show the toast.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            exitPending = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                processed = true;
            } else {
                AppManager.getInstance().exitApp();
                MobclickAgent.onKillProcess(this);
            }
        }
        // When the press was not consumed, including on the exit branch, the default key handling
        // runs as well.
        if (!processed) {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }


    /**
     * Records the state that onCreateDialog reads, then shows managed dialog 1022. showDialog
     * reuses a dialog it built earlier, so a new message takes effect only after
     * dismissProgressDialog has removed the old dialog.
     */
    public synchronized void showProgressDialog(String message, Thread thread, boolean cancelable) {
        dialogMessage = message;
        dialogCancelable = cancelable;
        dialogThread = thread;
        dialogShowing = true;
        showDialog(1022);
    }

    /**
     * Aliases over showProgressDialog and dismissProgressDialog.
     */
    public void startProgressBar(String message, Thread thread, boolean cancelable) { showProgressDialog(message, thread, cancelable); }
    public void showLoadingDialog(String message, Thread thread, boolean cancelable) { showProgressDialog(message, thread, cancelable); }
    public void showLoading(String message, Thread thread, boolean cancelable) { showProgressDialog(message, thread, cancelable); }
    public void showProgress(String message, Thread thread, boolean cancelable) { showProgressDialog(message, thread, cancelable); }
    public void closeProgressBar() { dismissProgressDialog(); }
    public void stopProgressDialog() { dismissProgressDialog(); }
    public void closeProgressDialog() { dismissProgressDialog(); }
    public void dismissLoading() { dismissProgressDialog(); }
    public void dismissDialog() { dismissProgressDialog(); }

    /**
     * removeDialog discards dialog 1022 so the next show rebuilds it, and any exception it throws
     * is swallowed. The method returns true only when a dialog was marked as showing, e.g. two
     * calls in a row return true, then false.
     */
    public synchronized boolean dismissProgressDialog() {
        try {
            removeDialog(1022);
        } catch (Exception localException) {
        }
        if (dialogShowing) {
            dialogShowing = false;
            return true;
        }
        return false;
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        ProgressDialog pDialog = null;

        switch (id) {
            case 1022: {
                // From Honeycomb on the dialog takes the Holo light dialog theme; older releases
                // get the default spinner style.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    pDialog = new ProgressDialog(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                } else {
                    pDialog = new ProgressDialog(BaseActivity.this);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                dialog = pDialog;
                if (dialogMessage != null) {
                    pDialog.setMessage(dialogMessage);
                } else {
                    pDialog.setMessage(getString(R.string.common_waiting_please));
                }

                // The framework's own cancel is off. Back goes to the key listener instead, so
                // dialogCancelable decides what happens.
                pDialog.setCancelable(false);
                pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // When Back arrives and dialogCancelable is set, the listener dismisses
                        // the dialog, interrupts the thread passed to showProgressDialog if it is
                        // still alive, and consumes the key. Otherwise the key is not handled
                        // here, and the dialog stays open because it is not cancelable.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (dialogCancelable)) {
                            dismissProgressDialog();
                            if ((dialogThread != null) && (dialogThread.isAlive())) {
                                dialogThread.interrupt();
                            }
                            if (dialogTask != null) {
                                dialogTask.cancel(true);
                            }
                            // Resets the flag to its default after a cancel.
                            dialogCancelable = true;
                            return true;
                        }
                        return false;
                    }
                });


                break;
            }
            case 1025: {


                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                // Dialog 1025 is a date picker opened on the date captured in calendar.
                dialog = new DatePickerDialog(BaseActivity.this, dateSetListener, mYear, mMonth, mDay);
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener;


    public void showKeyboard(Context context, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    public void hideKeyboard(Context context, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    protected void showKeyboardForView(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    protected void hideKeyboardFromFocus() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        View focusView = BaseActivity.this.getCurrentFocus();
        if (focusView != null) {
            // Uses the focused view's window token and does nothing when no view has focus.
            inputMethodManager.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void setEditTextKeyboard(EditText editText, Boolean isApiLevel10) {
        if (isApiLevel10) {
            editText.setInputType(DEFAULT_KEYS_DISABLE);
        } else {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }

    public void showSoftInput(EditText editText) {
        editText.requestFocus();
        showKeyboardForView(editText);
    }

    public void hideSoftInput() { hideKeyboardFromFocus(); }

    /**
     * Hides the keyboard and drops focus unless keepFocus is set.
     */
    public void closeInput(EditText editText, boolean keepFocus) {
        hideKeyboard(this, editText);
        if (!keepFocus) editText.clearFocus();
    }

    /**
     * Alias for hideKeyboardForEditText.
     */
    public void setupEditText(EditText editText) { hideKeyboardForEditText(editText); }

    public void hideKeyboardForEditText(EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * Built on the first showLoadingDialog call and reused afterwards. It is separate from managed
     * dialog 1022.
     */
    Dialog progressDialog;

    public void showLoadingDialog() {
        if (!destroyed) {
            if (progressDialog != null) {
                progressDialog.show();
            } else {
                // setContentView comes after show because ProgressDialog installs its own layout
                // when it is first shown. Setting the layout afterwards replaces that layout with
                // the logo layout.
                progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                progressDialog.setContentView(R.layout.progress_logo_layout);
            }

        }
    }

    public void showRefreshingState() { showLoadingDialog(); }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isAppInForeground() {
        // Scans running processes for one named after the package with foreground importance. A
        // null process list gives false.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null) {
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.processName.equals(packageName) && task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    public boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }


    public boolean hasMultipleCameras(Context context) {
        // Returns true only when both the back camera and the front camera features are reported.
        return hasCameraFeature(context) && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public void deleteTempFile(File file) { deleteRecursive(file); }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. A path that does
     * not exist shows a toast, and the results of delete are not checked.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            showToast("\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT);
        } else {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File files[] = fileOrDirectory.listFiles();
                if (files == null || files.length == 0) {
                    fileOrDirectory.delete();
                } else {
                    for (File file : files) {
                        deleteRecursive(file);
                    }
                    fileOrDirectory.delete();
                }
            }
        }
    }

    public void copyToClipboard(String text, Context con) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Before Honeycomb only the text clipboard exists. From Honeycomb on, the text is stored
        // as a plain-text clip labelled m6go.
        if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("m6go", text);
            clipboard.setPrimaryClip(clip);
        }
    }

}
