/*
 * Hosts a web page in a WebView with a JavaScript bridge, appending the stored user id, auth token
 * and app version to the address unless the activity was opened from the order-success or erweima
 * path. While the activity is resumed it samples the accelerometer, and on a detected shake it
 * vibrates and calls the page's MaiLeGouHtmlShake function. Share results arrive as Integer events
 * on the EventBus and are passed to the page's MaiLeGouShareReslutJs callback, built from values
 * saved in preferences. The back key walks the WebView history before closing the activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.LogUtil;

import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled")
public class Html5Activity extends BaseActivity implements SensorEventListener {
    String fromPage;
    WebView webView;
    ProgressBar progressBar;
    String auth;
    String userId;
    private String url;
    private Button actionButton;
    private LinearLayout containerLayout;

    // 标记已由Html5页面登录
    boolean html5LoginFlag = false;

    private SensorManager sensorManager;
    private Vibrator vibrator;

    /**
     * Starts at 0, so the first sensor event passes the 100 ms gate with a delta equal to the
     * whole epoch time; its computed speed is then near zero, and that sample only seeds lastX,
     * lastY and lastZ.
     */
    private long lastSampleTime;

    /**
     * -1 means no sample yet. These hold the previous sample's axis values, which are compared as
     * one sum rather than per axis.
     */
    private float lastX = -1f;
    private float lastY = -1f;
    private float lastZ = -1f;

    /**
     * lastPeakTime marks the last sample above the speed threshold and drives the 500 ms reset of
     * shakeCount. lastShakeTime marks the last accepted shake and enforces at least 1 s between
     * triggers.
     */
    private int shakeCount = 0;
    private long lastShakeTime;
    private long lastPeakTime;

    String defaultTitle = "示例商城";
    private String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5);

        // 初始化操作
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.wb_progress);
        // url is needed by both load paths in initWebView and again by onNewIntent. fromPage
        // decides whether the auth query is appended.
        url = getIntent().getStringExtra("HTML5_URL");
        fromPage = getIntent().getStringExtra("ORDER_SUCCESSED_FROM");

        initTitleBar(); // 初始化标题栏
        // initViews must run before initListeners, because the listeners are attached to the
        // buttons and layouts that initViews looks up.
        initViews(); // 初始化控件
        initListeners(); // 初始化监听器
        initWebView(); // 初始化web页面

        // 初始化传感器
        initSensors();

        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        // Sampling happens only while the activity is in the foreground. sensorManager has already
        // been set by initSensors in onCreate, which runs before onResume.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here stops vibration and shake calls to the page while the activity is
        // paused.
        sensorManager.unregisterListener(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate, so a destroyed activity no longer
        // receives share events.
        EventBus.getDefault().unregister(this);
    }

    private void initWebView() {
        //WebView的基本配置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        // 设置启用localStorage;
        webSettings.setDomStorageEnabled(true);

        // 添加接口，以便于js与java代码的交互
        AppJsInterface appJsInterface = new AppJsInterface(this);
        // Page scripts reach AppJsInterface under the global name MaiLeGouApp. It is added before
        // loadUrl so that the first page already sees it.
        webView.addJavascriptInterface(appJsInterface, "MaiLeGouApp");

        //WebView的：客户端事件+进度条回调
        webView.setWebChromeClient(new Html5ChromeClient(this));
        //初始页面加载回调
        webView.setWebViewClient(new Html5WebViewClient(this));

        // 根据前一个页面的不同，分别进行不同页面的加载。
        if ("OrderSucceededActivity".equals(fromPage) || "erweima".equals(fromPage)) {
            // Pages reached from the order-success screen or the erweima path load the given
            // address unchanged.
            LogUtil.print("Html5Activity->loadUrl->" + url);
            webView.loadUrl(url);
        } else {
            // 拼接http请求字符串
            LogUtil.print("Html5Activity->baseUrl->" + url);
            // For example, url followed by "?AppType=2&AppUserId=42&AppAuth=abc&AppVersion=1.0",
            // with the values read from preferences.
            String loadUrl = url + buildAuthQuery();
            LogUtil.print("Html5Activity->loadUrl->" + loadUrl);
            webView.loadUrl(loadUrl);
        }

        // 延迟500ms执行任务
        (new Handler()).postDelayed(new DelayedLoadTask(this), 500L);
    }

    /**
     * Only fetches the system services. Listener registration is left to onResume.
     */
    private void initSensors() {
        //获取传感器管理者
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //获取震动系统服务
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 用于构建认证请求字符串
     *
     * @return 请求字符串
     */
    final String buildAuthQuery() {
        // 构建拼接字符串 ?AppType=2&AppUserId={0}&AppAuth={1}&AppVersion={2}
        String builder = "?AppType=2" +
                "&AppUserId=" +
                (userId = PreferencesUtil.getPreferences("userid", "")) +
                "&AppAuth=" +
                (auth = PreferencesUtil.getPreferences("auth", "")) +
                "&AppVersion=" +
                (appVersion = M6go.appVersionName);
        // Each call rereads userid and auth from preferences (empty when absent) and, as side
        // effects, refreshes the userId, auth and appVersion fields.
        return builder;
    }

    /*
     * 接收信息刷新界面
     */
    @Override
    protected void onNewIntent(Intent intent) {

        // 重新加载带认证参数的页面
        String loadUrl = url + buildAuthQuery();
        // Rebuilding the query here picks up credentials saved since the first load, for example
        // after a login.
        webView.loadUrl(loadUrl);

        super.onNewIntent(intent);
    }

    /**
     * 通知主应用，由Html5页面登录
     */
    final void markHtml5LoginFlag() {
        // The local flag is set even when getM6go returns null; only the application-level notice
        // is skipped in that case.
        html5LoginFlag = true;
        M6go android = getM6go();
        if (android != null) {
            android.markLoginFlag("Html5Activity");
            LogUtil.print("Html5Activity->setHtml5LoginFlag->Html5Activity");
        }
    }

    @Override
    public void initTitleBar() {
        setTitleBar("", new TitleBackListener2(this));
    }

    @Override
    public void initViews() {
        actionButton = (Button) findViewById(R.id.title_add_button);
        containerLayout = (LinearLayout) findViewById(R.id.container_layout);
    }

    @Override
    public void initListeners() {
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
        containerLayout.setOnClickListener(new ContainerClickListener(this));
    }

    /**
     * 相应返回键，向前追溯可能访问过的页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here. Everything else falls through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {  //表示按返回键 时的操作
                        webView.goBack();   //后退
                    } else {
                        //当由支付成功页跳转到html5页时特殊处理
                        if ("OrderSucceededActivity".equals(fromPage)) {
                            // When history is exhausted on a page opened from order success, the
                            // user is sent to the personal tab of HomeGroupActivity instead of
                            // back to the order screen.
                            Intent intent = new Intent(this, HomeGroupActivity.class);
                            intent.putExtra("PAGE_ACTION", "action_to_personal");
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    }
                    // Returning true consumes the back key, so the default handling never finishes
                    // the activity on its own.
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        //获取传感器类型
        int sensorType = event.sensor.getType();
        //具体的意义要查看API帮助文档。
        float[] values = event.values;

        // Shake detection uses a windowed estimate: a sample is taken at most every 100 ms, and a
        // shake counts when the change in summed acceleration per millisecond is large enough.
        long currentTime = System.currentTimeMillis();
        //如果两次摇晃间隔超过0.5s，那么认为是一次新的摇晃触发，将摇晃状态重置
        if (currentTime - lastPeakTime > 500L) {
            shakeCount = 0;
        }

        //每100ms进行一次摇晃检测
        if (currentTime - lastSampleTime > 100L) {
            long deltaTime = currentTime - lastSampleTime;
            // The threshold is met when the sum changes by more than deltaTime/5. For example,
            // over 150 ms a jump of 3 gives 3/150*10000 = 200, which is too small; a jump of 40
            // gives about 2667, which counts.
            float speed = Math.abs(values[0] + values[1] + values[2] - lastX - lastY - lastZ) / deltaTime * 10000f;
            if (speed > 2000L) {
                shakeCount++;
                // A single peak is enough to trigger. The 1000 ms check alone limits triggers to
                // about one per second.
                if (shakeCount >= 1 && (currentTime - lastShakeTime) > 1000L) {
                    lastShakeTime = currentTime;
                    shakeCount = 0;
                    LogUtil.log(Float.toString(speed), Long.toString(deltaTime) + "sc");

                    //震动500ms
                    vibrator.vibrate(500L);
                    // 调用js的JavaScript摇一摇功能
                    webView.loadUrl("javascript:MaiLeGouHtmlShake()");
                }
                // Updated on every peak, even when no trigger happens, so the 500 ms reset above
                // measures the gap since the last peak.
                lastPeakTime = currentTime;
            }
            // The baseline advances only on sampled events. Events within 100 ms of the last
            // sample are ignored entirely.
            lastSampleTime = currentTime;
            lastX = values[0];
            lastY = values[1];
            lastZ = values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        LogUtil.log("Html5Activity", "触发了  onAccuracyChanged");
    }

    /**
     * EventBus delivers posted Integer events to this method on the main thread, which the WebView
     * calls require. The share data itself comes from preferences, not from code.
     */
    public void onEventMainThread(Integer code) {
        // 从SharedPreference获取之前保存的分享编号、分享数据
        String params = PreferencesUtil.getPreferences("share_params", "");
        if (!TextUtils.isEmpty(params)) {
            // 将JSON字符串解析为JsonObject获取分享数据
            JsonObject jsonObj = (JsonObject) new JsonParser().parse(params);
            int shareType = -1;
            String shareFont = null;
            if (jsonObj.has("shareType"))
                shareType = jsonObj.get("shareType").getAsInt();
            if (jsonObj.has("shareFont"))
                shareFont = jsonObj.get("shareFont").getAsString();

            // 获取分享状态
            int shareCode = PreferencesUtil.getPreferences("share_state", -1);
            // 依据参数调用js回调函数，并清除分享数据
            if (shareCode != -1 && shareType != -1 && !TextUtils.isEmpty(shareFont)) {
                // 转义后放入js字符串字面量
                String escapedFont = shareFont.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are escaped first so the ones added for quotes and newlines are not
                // doubled. For example, it's becomes it\'s inside the single-quoted argument.
                webView.loadUrl("javascript:MaiLeGouShareReslutJs(" + shareCode + "," + shareType + ",'" + escapedFont + "')");
                // Both preferences are cleared only after a delivered callback, so the same result
                // is not sent to the page twice.
                PreferencesUtil.putPreferences("share_params", "");
                PreferencesUtil.putPreferences("share_state", -1);
            }
        }
    }
}
