/*
 * Runs the app's launch screen: it fades in a welcome image, reports the push registration ID,
 * makes sure a device access token exists, keeps any data from an opening scheme link and counts
 * launches. The later steps form a chain: showGuide either opens the guide screen or calls
 * tryAutoLogin, which logs in or calls openNextPage, and openNextPage picks the advert screen or
 * the home screen from the fields of versionCheck. Updates go through a separate path:
 * showUpdateDialog, then showDownloadDialog, then startDownload, which writes to a path built from
 * the static downloadDir and apkFileName. Each helper callback and listener is built with this
 * activity, so it can reach the package-visible fields and methods; the preference keys carry
 * state between launches.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MArea;
import com.fenrenix.m6go.entity.VersionCheck;
import com.fenrenix.m6go.service.UpdateDownloadIntentService;
import com.fenrenix.m6go.ui.activity.guides.GuideActivity;
import com.fenrenix.m6go.ui.util.CacheFileUtil;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.StorageUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity {
    /**
     * Static list, so a single list is shared by every instance of this activity for the life of
     * the process.
     */
    public static List<MArea> areas = new ArrayList<MArea>();
    private boolean firstLaunch = true;

    private Context context = null;
    private SimpleDateFormat dateFormat = null;
    private Date date = null;
    Timer timer;
    SplashTimerTask timerTask;
    private String stringA = "";
    private String stringB = "";
    private String stringC = "";
    private Drawable drawable = null;
    private boolean autoLogin = false;
    private String mobile;
    private String password;
    private String schemeMsg;
    /**
     * downloadDir and apkFileName are joined with a "/" to give the APK path that both
     * showUpdateDialog and startDownload use.
     */
    static String downloadDir = "";
    static String apkFileName = "";
    static String downloadUrl = "";
    String interfaceToken;
    String savedScheme;
    String extraMessage;
    /**
     * Starts as a default instance; openNextPage, openAdvertising and showUpdateDialog read
     * whatever fields it holds when they run.
     */
    VersionCheck versionCheck = new VersionCheck();

    // 引导图
    private boolean guideNeeded = false;//是否需要显示引导图
    /**
     * Both modes start at -1, which showGuide treats as "choose the guide by region" and hands to
     * checkLocationGuide.
     */
    int lastGuideMode = -1;//引导图模式
    int guideMode = -1;
    /**
     * A guide opens only when this and guideNeeded are both true; guideNeeded alone is set
     * whenever the version code has changed.
     */
    private boolean guideShown = false;//是否展示引导图
    /**
     * Set by showGuide and read again by checkLocationGuide, so showGuide must run first for the
     * region check to see the right value.
     */
    private int savedVersionCode = 0;//保存的版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // initViews starts the fade animation first; the push ID upload and the token request then
        // run while it plays.
        initViews();
        uploadRegistrationId();
        checkInterfaceToken();
        // 获取通过scheme链接打开app时传入的数据
        if (getIntent() != null) {
            if(!TextUtils.isEmpty(getIntent().getDataString())){
                LogUtil.info("SplashActivityScheme-scheme",getIntent().getScheme());
                Uri data = getIntent().getData();
                try {
                    String dataStr = URLDecoder.decode(data.toString(), "UTF-8");
                    LogUtil.info("SplashActivityScheme-dataStr",dataStr);
                    new Gson();
                    dataStr =  dataStr.replace("mailegou://?","");
                    schemeMsg = dataStr;
                    LogUtil.info("SplashActivityScheme-schemeMsg",schemeMsg);
                } catch (Exception e) {
                    // On a decoding failure schemeMsg stays null, so onStart does not store
                    // anything for it.
                    e.printStackTrace();
                }
            } else {
                LogUtil.info("SplashActivityScheme-data","data null值");
            }
        } else {
            LogUtil.info("SplashActivityScheme-intent","intent null值");
        }
        // permitAll switches off every StrictMode thread check for the main thread from here on.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The first launch time is written only when the stored count is still 0. On a first
        // launch the time is saved and the count becomes 1; later launches just add one.
        int count = PreferencesUtil.getPreferences("app_start_count", 0);
        if (count == 0) {
            PreferencesUtil.putPreferences("app_start_time", System.currentTimeMillis());
        }
        PreferencesUtil.putPreferences("app_start_count", ++count);
    }

    /**
     * 上传registrationId
     */
    private void uploadRegistrationId() {
        String registrationId = JPushInterface.getRegistrationID(this);
        // An empty ID means push registration has not finished yet, so nothing is sent on this
        // launch.
        if (!TextUtils.isEmpty(registrationId)) {
            String userId = PreferencesUtil.getPreferences("userid", "");
            // A logged-out user is reported with userId "0" rather than an empty string.
            if (TextUtils.isEmpty(userId)) {
                userId = "0";
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", userId);
            jsonObject.addProperty("registrationId", registrationId);
            OkHttpExecutor.query("/SystemV2/GetJpushRegistrationId.do", true,
                    jsonObject, new SplashJpushCallback(this));
        }
    }

    /**
     * 检查是否存在接口使用token
     */
    public void checkInterfaceToken() {
        // The token is requested only when none is stored. Without a network only a toast is shown
        // and the token stays empty, so tryAutoLogin later skips login.
        interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");

        if (StringUtil.isEmpty(interfaceToken)) {
            LogUtil.debug("不存在！！！！token");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mobileSN", M6go.deviceId);
            if (!NetWorkUtil.networkCanUse(this)) {
                ToastUtil.show(this, "请检查网络设置！");
            } else {
                LogUtil.debug("interfacetoken.uri....>" + M6go.apiRootUrl
                        + "/user/GetEquipmentAccessToken.do");
                LogUtil.debug("mobileSN=" + M6go.deviceId);
                LogUtil.debug("User-Agent=" + M6go.userAgent);
                LogUtil.debug("setupChannel=" + M6go.channelName);
                LogUtil.debug("version=" + M6go.appVersionName);
                OkHttpExecutor.query("/user/GetEquipmentAccessToken.do",
                        jsonObject, new SplashTokenCallback(this));
            }
        } else {
            interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");
        }
    }

    /**
     * 更新购物车数量
     */
    final void updateCartCount() {
        String uid = PreferencesUtil.getPreferences("userid", "");
        // With no logged-in user the notify task runs on a one-off single thread. shutdown after
        // execute still lets the queued task finish, and then the thread is released.
        if (TextUtils.isEmpty(uid)) {
            ExecutorService cartExecutor = Executors.newSingleThreadExecutor();
            cartExecutor.execute(new SplashCartNotifyTask(this));
            cartExecutor.shutdown();
        } else {  // 获取登录用户的购物车信息
            // A logged-in user's count comes from the server instead, through
            // SplashCartCountCallback.
            queryShoppingCartCount();
        }
    }

    /**
     * 查询购物车数量
     */
    private void queryShoppingCartCount() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
        jsonObject.addProperty("auth", PreferencesUtil.getPreferences("auth", ""));
        // Sends both the stored userId and the auth value; either one is an empty string if it was
        // never saved.
        OkHttpExecutor.query("/OrderV2/ShoppingCartCount.do", true, jsonObject, new SplashCartCountCallback(this));
    }

    @Override
    public void initHeader() {

    }

    /**
     * 设置控件
     */
    @Override
    public void initViews() {
        ImageView imgView = (ImageView) findViewById(R.id.welcomeImg);
        imgView.setBackgroundResource(R.drawable.welcomedefaultbackground);
        // Fades the image from 10% to full opacity over 1500 ms; SplashAnimationListener receives
        // the animation events.
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(1500);
        aa.setAnimationListener(new SplashAnimationListener(this));
        imgView.startAnimation(aa);
    }

    @Override
    public void setListeners() {
    }

    // 检查版本更新
    final void displayUpdate() {
        // Posts an empty JSON body; the reply goes to SplashVersionCheckCallback, which gets this
        // activity.
        OkHttpExecutor.query("/System/versionCheck.do", 3, 3, false, new JsonObject(),
                new SplashVersionCheckCallback(this));
    }

    File apkFile;

    final void showUpdateDialog() {
        LogUtil.debug("SplashActivity", "开始更新...");
        // extraParams is replaced with a new empty map each time the dialog is built.
        extraParams = new HashMap<>();
        String filePath = versionCheck.filePath;

        // Local file that may hold a complete or partial APK from an earlier download.
        apkFile = new File(downloadDir + "/"
                + SplashActivity.apkFileName);
        LogUtil.debug("SplashActivity", "本地文件的长度：" + apkFile.length());
        LogUtil.debug("SplashActivity",
                "网络文件的长度:" + PreferencesUtil.getPreferences("length", 0L));

        final Dialog dialog = new Dialog(SplashActivity.this, R.style.dialog_noTitle);
        dialog.setCancelable(false);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_update,
                null);

        Button action = (Button) v.findViewById(R.id.dialog_update_btn_action);
        TextView updateTitle = (TextView) v
                .findViewById(R.id.dialog_update_txt_updateTitle);
        TextView updateContent = (TextView) v
                .findViewById(R.id.dialog_update_txt_updateContent);

        updateTitle.setText(versionCheck.updateTitle);
        updateContent.setText(versionCheck.updateContent);
        // Compares the local file size with the stored total "length" (default 0). Equal means the
        // download is complete, so the button offers install. Larger means the file is invalid and
        // it is deleted. The button then keeps the layout's own text, but the dialog is still
        // shown. Anything else, such as a missing file or a partial one (for example 4,000,000 of
        // 10,000,000 bytes), falls through to the download branch.
        if (apkFile.exists() && apkFile.length() == PreferencesUtil.getPreferences("length", 0L)) {
            LogUtil.debug("SplashActivity", "文件存在，直接提示用户安装！");

            action.setText("立即安装");
        } else if (apkFile.exists() && apkFile.length() > PreferencesUtil.getPreferences("length", 0L)) {
            if (apkFile.isFile()) {
                apkFile.delete();
            }
        } else {
            LogUtil.debug("SplashActivity", "文件不存在，弹出下载框！");
            // When the external storage is not mounted, or has less free space than the stored
            // length, a toast is shown and the method returns before any dialog is created.
            if (!android.os.Environment.getExternalStorageState().equalsIgnoreCase(
                    android.os.Environment.MEDIA_MOUNTED)) {
                showToast("SD卡卸载或者不存在", 0);
                return;
            }

            long memory = StorageUtil.getAvailableSize();
            LogUtil.debug("SplashActivity", "内存卡的容量为：" + memory);
            if (memory < PreferencesUtil.getPreferences("length", 0L)) {
                showToast("对不起，您的储存卡空间不足", 0);
                return;
            } else {
                action.setText("下载更新");
            }
        }

        // The button text is read after the branches above, so the click listener learns which
        // action was chosen: install, download or the layout default.
        String actionBtnText = action.getText().toString().trim();
        action.setOnClickListener(new SplashUpdateClickListener(this, actionBtnText, dialog, filePath));

        dialog.setContentView(v);
        // The dialog cannot be cancelled, so back-key handling is left to SplashUpdateKeyListener.
        dialog.setOnKeyListener(new SplashUpdateKeyListener(this, dialog));
        dialog.show();
	}

    /**
     * 显示引导图
     */
    public void showGuide() {
        int versionCode = DialogUtil.getVersionCode(SplashActivity.this);//获取当前版本号
        savedVersionCode = PreferencesUtil.getPreferences("SP_VERSION_CODE", 0);

        // A saved code of 0 means the app has never stored one, which is treated as a first
        // install.
        if (savedVersionCode != versionCode) {//与当前版本号不一致
            guideNeeded = true;
            if (savedVersionCode == 0) {
                // 第一次安装运行
                if (guideMode == 2) {
                    guideShown = true;
                    PreferencesUtil.putPreferences("show_default_guide", 1);
                } else if (guideMode == 1) {
                    guideShown = true;
                    PreferencesUtil.putPreferences("show_default_guide", 0);
                } else if (guideMode == -1) { //根据地域加载引导图
                    checkLocationGuide();
                }
            } else { //非第一次运行
                // On an upgrade, lastGuideMode 1 always shows the guide, 0 only stores the new
                // version code and shows nothing, and -1 defers to the region check.
                if (lastGuideMode == 1) {
                    guideShown = true;
                    if (guideMode == 2) {
                        PreferencesUtil.putPreferences("show_default_guide", 1);
                    } else if (guideMode == 1) {
                        PreferencesUtil.putPreferences("show_default_guide", 0);
                    }
                } else if (lastGuideMode == -1) {
                    checkLocationGuide();
                } else if (lastGuideMode == 0) { //直接更新版本号
                    PreferencesUtil.putPreferences("SP_VERSION_CODE", DialogUtil.getVersionCode(SplashActivity.this));
                }
            }
        }
        // 此处判断引导图是否需要显示
        if (guideNeeded && guideShown) {
            // The guide replaces this screen, and the transition is overridden after finish so the
            // slide animation is used.
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("FROM_PAGE_TYPE", "PAGE_SPLASHACTIVITY");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.splash_in_left, R.anim.splash_out_left);
        } else {
            // Otherwise the launch goes on to the token and login checks.
            tryAutoLogin();
        }
    }

    public void checkLocationGuide() {
        // The location string resource picks the behaviour. "y" uses a time window; on an upgrade,
        // "c" always shows the normal guide; any other value shows the normal guide on a first
        // install but nothing on an upgrade.
        String location = getResources().getString(R.string.location);
        // SimpleDateFormat parses in the device's default time zone, so the window bounds are
        // local times.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (savedVersionCode == 0) { //第一次运行
            if ("y".equalsIgnoreCase(location)) {
                guideShown = true;
                try {
                    long s = dfs.parse(getResources().getString(R.string.special_time_start)).getTime();
                    long e = dfs.parse(getResources().getString(R.string.special_time_end)).getTime();
                    long curren_time = System.currentTimeMillis();
                    // Both bounds are strict: a current time equal to the start or the end counts
                    // as outside the window and gives the normal guide (flag 0).
                    if (curren_time > s && curren_time < e) { //当前时间在特殊引导图的时间段内
                        PreferencesUtil.putPreferences("show_default_guide", 1);
                        LogUtil.info("location===>special");
                    } else {
                        PreferencesUtil.putPreferences("show_default_guide", 0);
                        LogUtil.info("location===>normal");
                    }
                } catch (Exception ep) {
                    PreferencesUtil.putPreferences("show_default_guide", 0);
                    LogUtil.info("location===>exceptionnormal");
                }
            } else {
                guideShown = true;
                PreferencesUtil.putPreferences("show_default_guide", 0);
            }
        } else {
            if ("y".equalsIgnoreCase(location)) {
                try {
                    long s = dfs.parse(getResources().getString(R.string.special_time_start)).getTime();
                    long e = dfs.parse(getResources().getString(R.string.special_time_end)).getTime();
                    long curren_time = System.currentTimeMillis();
                    if (curren_time > s && curren_time < e) { //当前时间在特殊引导图的时间段内
                        guideShown = true;
                        PreferencesUtil.putPreferences("show_default_guide", 1);
                        LogUtil.info("location===>special");
                    } else {
                        guideShown = true;
                        PreferencesUtil.putPreferences("show_default_guide", 0);
                    }
                } catch (Exception ep) {
                    guideShown = true;
                    PreferencesUtil.putPreferences("show_default_guide", 0);
                    LogUtil.info("location===>exceptionnormal");
                }
            } else if ("c".equalsIgnoreCase(location)) {
                guideShown = true;
                PreferencesUtil.putPreferences("show_default_guide", 0);
            } else {
                // The region shows no guide on an upgrade, so the new version code is saved and
                // guideShown stays false.
                PreferencesUtil.putPreferences("SP_VERSION_CODE", DialogUtil.getVersionCode(SplashActivity.this));
            }
        }
    }


    /**
     * 执行自动登录操作
     */
    private void tryAutoLogin() {
        // The token is read again from preferences instead of using the field filled in onCreate.
        // Auto-login needs a token, the auto_login flag, and a non-empty mobile and password.
        interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");

        if (StringUtil.isEmpty(interfaceToken)) {
            openNextPage();
        } else {
            autoLogin = PreferencesUtil.getPreferences("auto_login", false);
            if (autoLogin) {
                mobile = PreferencesUtil.getPreferences("mobile", "");
                password = PreferencesUtil.getPreferences("password", "");
                if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(password)) {
                    openNextPage();
                } else {
                    login();
                }
            } else {
                openNextPage();
            }
        }
    }

    /**
     * 跳转界面
     */
    final void openNextPage() {

        // The key "last_open_tmie" must stay spelled this way to match the value already stored.
        long lastOpenTime = PreferencesUtil.getPreferences("last_open_tmie", 0L);
        long betweenTime = System.currentTimeMillis() - lastOpenTime;
        String lastUrl = PreferencesUtil.getPreferences("last_advert_url", "");
        int lastOpenCount = PreferencesUtil.getPreferences("LAST_OPEN_COUNT", 1);
        // Integer division drops partial hours, so 3 h 59 min counts as 3. With no saved time the
        // start value 0 gives a very large gap.
        long hours = betweenTime / (1000 * 60 * 60);


        LogUtil.info("时间间隔为 " + hours);
        LogUtil.info("上次URL " + lastUrl);
        LogUtil.info("启动次数 " + lastOpenCount);

        if (versionCheck.isHaveAdvertisingImg == 1) {

            // 启动页面的策略
            if (lastUrl.equals(versionCheck.advertisingImgUrl)) {
                if (hours < 4) {
                    if (lastOpenCount >= 1 && lastOpenCount <= 5
                            || lastOpenCount == 10 || lastOpenCount == 20) {
                        openAdvertising();
                    } else {
                        openHome();
                    }
                } else {
                    openAdvertising();
                }
            } else {
                // A new advert URL starts SplashAdvertImageTask with that URL instead of opening a
                // screen here.
                new SplashAdvertImageTask(this).execute(versionCheck.advertisingImgUrl);
            }
        } else {
            openHome();
        }
        // The URL and time are saved after the branch, so on the next launch the comparisons above
        // use this launch's values.
        PreferencesUtil.putPreferences("last_advert_url", versionCheck.advertisingImgUrl);
        PreferencesUtil.putPreferences("last_open_tmie", System.currentTimeMillis());

        // The count goes back to 2 when at least 4 hours have passed and the count had reached 20,
        // or when the advert URL changed. Otherwise it goes up by one: 6 becomes 7.
        if (hours >= 4 && lastOpenCount >= 20 || !lastUrl.equals(versionCheck.advertisingImgUrl)) {
            PreferencesUtil.putPreferences("LAST_OPEN_COUNT", 2);
        } else {
            PreferencesUtil.putPreferences("LAST_OPEN_COUNT", ++lastOpenCount);
        }
    }

    /**
     * 进入主页面
     */
    private void openHome() {
        startActivity(new Intent(SplashActivity.this, HomeGroupActivity.class));
        finish();
    }

    /**
     * 进入广告页面
     */
    final void openAdvertising() {
        Intent intent = new Intent(SplashActivity.this, AdvertisingActivity.class);
        // With an external cache directory a local image path inside it is passed; without one the
        // remote image URL is passed instead.
        if (getExternalCacheDir() != null) {
            intent.putExtra("advertising", getExternalCacheDir() + "/advise_image.png");
        } else {
            intent.putExtra("advertising", versionCheck.advertisingImgUrl);
        }
        // All display settings come straight from versionCheck, so they are whatever it held when
        // this ran.
        intent.putExtra("isShowBotton", versionCheck.isShowBotton);
        intent.putExtra("advertisingInterval", versionCheck.advertisingInterval);
        intent.putExtra("backgroundColorValue", versionCheck.backgroundColorValue);
        intent.putExtra("transparency", versionCheck.transparency);
        intent.putExtra("fontColorValue", versionCheck.fontColorValue);
        intent.putExtra("dataType", versionCheck.dataType);
        intent.putExtra("dataValue", versionCheck.dataValue);
        startActivity(intent);
        finish();
    }

    /**
     * 获取用户名、密码登录
     */
    private void login() {
        // Without a network only a toast is shown, so neither a login request nor navigation
        // starts here.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(SplashActivity.this, "请检查网络设置！");
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("logonName", mobile);
            jsonObject.addProperty("password", password);

            showProgress("加载数据...", new Thread(), true);

            // The login result goes to SplashLoginCallback, which gets this activity.
            OkHttpExecutor.query("/user/user_login.do", true, jsonObject, new SplashLoginCallback(this));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity; repeated events from a held key go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush onResume and onPause are called in pairs with the activity's own lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStart() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // The intent's userId and auth query values are written into the named preference file
        // when userId is present or savedScheme is set.
        if (uri != null && intent != null && !uri.equals(null) && !intent.equals(null)) {
            String userID = uri.getQueryParameter("userId");
            String auth = uri.getQueryParameter("auth");

            if (userID != null || savedScheme != null) {
                SharedPreferences sp = getSharedPreferences(
                        "com.fenrenix.m6go_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("userid", userID);
                editor.putString("auth", auth);
                // commit writes synchronously, so the values are on disk before super.onStart
                // runs.
                editor.commit();

            }
        }
        // A scheme message read in onCreate is saved to preferences on every start while the field
        // is not null.
        if (schemeMsg != null) {
            PreferencesUtil.putPreferences("schemeMsg", schemeMsg);
            LogUtil.info("schemeMsg-Splash>" + schemeMsg);
        }
        super.onStart();
    }

    HashMap<String, String> extraParams;
    Dialog downloadDialog;
    ImageView dialogIcon;
    TextView dialogTitle;
    ProgressBar progressBar;
    TextView sizeText;
    TextView percentText;
    Button actionButton;
    LinearLayout progressLayout;
    boolean stopFlag = false;
    boolean wasStopped = false;

    @Override
    protected void onStop() {
        super.onStop();
        // stopFlag takes the value of wasStopped each time the activity stops; this class changes
        // neither field anywhere else.
        stopFlag = wasStopped;
    }

    HttpHandler downloadTask = null;
    /**
     * Built with 1000 * 5, a connection timeout of 5000 milliseconds.
     */
    private HttpUtils downloader = new HttpUtils(1000 * 5);

    final void startDownload(String fileName) {
        // The two true flags tell the xUtils download to resume a partial file and to rename the
        // result; the handle is kept in downloadTask.
        downloadTask = downloader
                .download(fileName, downloadDir + "/"
                                + apkFileName, true, true, new SplashDownloadCallback(this)
                );
    }

    /**
     * 设置下载服务的回调
     */
    private void registerDownloadCallback() {

        new UpdateDownloadIntentService();
        // The listener is set through a static method, so the service class keeps a reference to
        // this activity.
        UpdateDownloadIntentService
                .setListener(new SplashDownloadServiceCallback(this));

    }

    final void showDownloadDialog(String url) {
        downloadDialog = new Dialog(SplashActivity.this,
                R.style.dialog_noTitle);
        downloadDialog.setCancelable(false);
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_update_download, null);

        dialogIcon = (ImageView) v.findViewById(R.id.dialog_update_img_icon);
        dialogTitle = (TextView) v
                .findViewById(R.id.dialog_update_txt_updateTitle);
        progressBar = (ProgressBar) v
                .findViewById(R.id.dialog_update_pb_progress);
        sizeText = (TextView) v.findViewById(R.id.dialog_update_txt_size);
        // The size text starts as "0B/" followed by the stored total length, formatted by
        // CacheFileUtil.
        sizeText.setText("0B/"
                + CacheFileUtil.formatSize(PreferencesUtil.getPreferences("length", 0L)));
        percentText = (TextView) v.findViewById(R.id.dialog_update_txt_percent);
        actionButton = (Button) v.findViewById(R.id.dialog_update_btn_action);
        progressLayout = (LinearLayout) v
                .findViewById(R.id.dialog_update_progress_layout);
        // The button row is hidden in this dialog; the action button and progress views remain.
        v.findViewById(R.id.update_buttons).setVisibility(View.GONE);

        // The views are bound to fields before the callback is registered and the download starts,
        // so the helpers built with this activity can reach them.
        registerDownloadCallback();
        startDownload(url);

        actionButton.setOnClickListener(new SplashDownloadClickListener(this, url));
        downloadDialog.setContentView(v);
        downloadDialog.setOnKeyListener(new SplashDownloadKeyListener(this));
        downloadDialog.show();
    }
}
