package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.AlarmQiangGou;
import com.fenrenix.m6go.service.SnappingRemindService;
import com.fenrenix.m6go.service.UpdateDownloadIntentService;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.LiveActivity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.fenrenix.m6go.ui.activity.SplashActivity;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Services, receivers, push, links, app update and live shows, run from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** On Wi-Fi home offers the new version; back asks whether to stop it; the download shows in a notification whose pause stops it; resumed, it installs. */
    @Test
    public void updateDownloadsWithNotificationPausesResumesAndInstalls() throws Exception {
        startDownloadOnWifi();
        Dialog download = ShadowDialog.getLatestDialog();
        // the back key during the download asks whether to stop it: that dialog shows its two choices only, 继续下载 goes on
        download.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog stop = ShadowDialog.getLatestDialog();
        idle(100);
        assertFalse(stop.findViewById(R.id.dialog_update_btn_action).isShown());
        // the update dialogs are as wide as their layouts say (280dp), whatever their texts
        int width = Math.round(280 * app.getResources().getDisplayMetrics().density);
        assertEquals(width, download.getWindow().getDecorView().getWidth());
        assertEquals(width, stop.getWindow().getDecorView().getWidth());
        AppHost.click(stop.findViewById(R.id.update_confirm), 0);
        assertFalse(stop.isShowing());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(nm).getNotification(-1);
        assertEquals("暂停", progress.actions[0].title.toString());

        // the user taps 暂停 in the notification: the system hands its Intent to the service
        Robolectric.buildService(UpdateDownloadIntentService.class, shadowOf(progress.actions[0].actionIntent).getSavedIntent())
                .create().startCommand(0, 1);
        final TextView action = download.findViewById(R.id.update_cancel);
        waitFor(() -> "开始下载".equals(action.getText().toString()), 3000);
        idle(1000);
        assertNull(shadowOf(nm).getNotification(-1));
        assertNull(shadowOf(app).getNextStartedActivity());
        resumesToInstall(action);
    }

    /** Forced update: below the lowest version the server still allows, the splash has the update downloaded first; back stops it and closes the app; started again, paused, resumed, it installs. */
    @Test
    public void forcedUpdateFromLauncherDownloadsPausesResumesAndInstalls() throws Exception {
        StubServer server = AppHost.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server.seed("version").addProperty("lowest", "2.5.1");
        try {
            assertTrue(AppHost.launch() instanceof SplashActivity);
            assertEquals("发现新版本 2.5.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_txt_updateTitle)).getText().toString());
            // the update dialogs are as wide as their layouts say (280dp), whatever their texts
            assertEquals(Math.round(280 * app.getResources().getDisplayMetrics().density), ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
            AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_btn_action), 0);
            waitForProgress(25);
            ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle(500);
            assertTrue(AppHost.top().isFinishing());
            assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1));
            assertTrue(AppHost.launch() instanceof SplashActivity);
        } finally {
            server.seed("version").addProperty("lowest", "1.0");
        }
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_btn_action), 0);
        Dialog download = ShadowDialog.getLatestDialog();
        waitForProgress(25);
        assertEquals(Math.round(280 * app.getResources().getDisplayMetrics().density), download.getWindow().getDecorView().getWidth());
        assertFalse(download.findViewById(R.id.update_buttons).isShown());
        TextView action = download.findViewById(R.id.dialog_update_btn_action);
        AppHost.click(action, 0);
        assertEquals("继续下载", action.getText().toString());
        resumesToInstall(action);
    }

    /** "提醒我" on an upcoming flash-sale round stores the reminder and sets the alarm; the alarm posts the notification. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // rows measured as the display measures their text
    public void flashSaleReminderAlarmPostsNotificationOpeningTheGoods() throws Exception {
        AppHost.server();
        AppHost.launch();
        Activity snapping = AppHost.start(new Intent(app, SnappingActivity.class), 2000);
        assertTrue(snapping instanceof SnappingActivity);
        AppHost.click(((ViewGroup) snapping.findViewById(R.id.rg_tabs)).getChildAt(1), 300);
        AppHost.frames(500); // the pager slides to the round
        View remind = findText(snapping.getWindow().getDecorView(), "提醒我");
        assertNotNull(AppHost.texts(snapping.getWindow().getDecorView(), new ArrayList<String>()).toString(), remind);
        AppHost.click(remind, 0);
        assertEquals("设置成功，提前1分钟提醒。", ShadowToast.getTextOfLatestToast());

        List<AlarmQiangGou> stored = CartDao.getAlarmQiangGous(app);
        assertEquals(1, stored.size());
        assertEquals(101, stored.get(0).goodsId);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(stored.get(0).remindTime - 60 * 1000, alarm.triggerAtTime);

        alarm.operation.send();
        idle(300);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification("101_32", 101 + 32);
        assertEquals("抢购时间快到了！", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lumi 婴儿配方奶粉1段", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntents()[1];
        assertEquals(GoodsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("goodsId", 0));
        assertEquals(32, open.getIntExtra("salesId", 0));
    }

    /** After a reboot the stored reminders are set again (the flash sale 1 min early), expired ones dropped, the service started. */
    @Test
    public void bootRearmsFutureRemindersAndDropsExpiredOnes() throws Exception {
        long start = System.currentTimeMillis() + 3600 * 1000L;
        CartDao.insertSnappingGoods(app, 32, 107, "Bebeko 手口湿巾 80抽", start, 1, 1071, 50);
        CartDao.insertSnappingGoods(app, 33, 108, "Lumi 婴儿配方奶粉2段", System.currentTimeMillis() - 1000, 1, 1081, 50);
        CartDao.insertLive(app, 3, "新品奶粉开箱", "http://127.0.0.1/home/live.do", System.currentTimeMillis() - 1000);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(200);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(start - 60 * 1000, alarms.get(0).triggerAtTime);
        assertFalse(CartDao.hasSnappingGoods(app, 33, 108));
        assertFalse(CartDao.hasLive(app, 3));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SnappingRemindService.class.getName(), service.getComponent().getClassName());
    }

    /** Two stored reminders whose goods and round ids add up the same (101+32, 107+26) each post their own notification opening their own goods. */
    @Test
    public void remindersWithEqualIdSumsKeepTheirOwnNotifications() throws Exception {
        long start = System.currentTimeMillis() + 3600 * 1000L;
        CartDao.insertSnappingGoods(app, 32, 101, "Lumi 婴儿配方奶粉1段", start, 1, 1011, 20);
        CartDao.insertSnappingGoods(app, 26, 107, "Bebeko 手口湿巾 80抽", start + 1000, 1, 1071, 50);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(200);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) alarm.operation.send();
        idle(300);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).size());
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent open = shadowOf(n.contentIntent).getSavedIntents()[1];
            assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Lumi") ? 101 : 107, open.getIntExtra("goodsId", 0));
        }
    }

    /** A live show asks for sign-in first; signed in, it plays, chats, and a tapped goods keeps the show in the float window. */
    @Test
    public void liveShowAfterSignInPlaysChatsAndFloatsWhileShowingGoods() throws Exception {
        Activity live = openLive(signInFromLive(), "1");
        assertEquals("育儿专家直播：辅食怎么加", ((TextView) live.findViewById(R.id.live_title)).getText().toString());
        final RecyclerView chat = live.findViewById(R.id.live_chat_list);
        // joining the room sends its own "来了" message: it comes back before the user types
        waitFor(() -> AppHost.texts(chat, new ArrayList<String>()).toString().contains("来了"), 3000);
        int before = chat.getAdapter().getItemCount();
        ((EditText) live.findViewById(R.id.live_chat_input)).setText("宝宝几个月能吃米粉？");
        AppHost.click(R.id.live_chat_send, 0);
        idle(1000);
        assertEquals(before + 1, chat.getAdapter().getItemCount());
        assertTrue(AppHost.texts(chat, new ArrayList<String>()).toString().contains("宝宝几个月能吃米粉？"));

        RecyclerView goods = live.findViewById(R.id.live_goods_list);
        // each goods card is 140 px wide (at the screen's scale) and the next starts 12 px after it: pictures and prices stand apart
        View card = AppHost.shown(goods.getChildAt(0).findViewById(R.id.rl)), next = AppHost.shown(goods.getChildAt(1).findViewById(R.id.rl));
        int[] at = new int[2], nextAt = new int[2];
        card.getLocationOnScreen(at);
        next.getLocationOnScreen(nextAt);
        assertEquals(Math.round(140 * M6go.screenWidthScale), card.getWidth());
        assertEquals(at[0] + card.getWidth() + Math.round(12 * M6go.screenWidthScale), nextAt[0]);
        AppHost.click(goods.getChildAt(0), 0);
        Intent floating = shadowOf(app).getNextStartedService();
        while (floating != null && !floating.getComponent().getClassName().endsWith("FloatViewService")) {
            floating = shadowOf(app).getNextStartedService();
        }
        assertEquals("rtmp://127.0.0.1/live/m6go1", floating.getStringExtra("videoPath"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("goodsId", 0));
    }

    /** Live show rule: a show not yet started counts down and takes a reminder 3 min before its start; a second tap cancels it. */
    @Test
    public void liveNotStartedCountsDownAndTogglesReminder() throws Exception {
        Activity live = openLive(signInFromLive(), "2");
        assertTrue(((TextView) live.findViewById(R.id.live_tips)).getText().toString(),
                ((TextView) live.findViewById(R.id.live_tips)).getText().toString().contains("倒计时： 剩余1天"));
        TextView remind = live.findViewById(R.id.live_remind_button);
        AppHost.click(remind, 0);
        assertTrue(CartDao.hasLive(app, 2));
        assertEquals("取消提醒", remind.getText().toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(CartDao.getAlarmLives(app).get(0).remindTime - 3 * 60 * 1000, alarms.peekNextScheduledAlarm().triggerAtTime);
        AppHost.click(remind, 0);
        assertFalse(CartDao.hasLive(app, 2));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** A received push is reported to the server; opening it starts the app on the page its extras name. */
    @Test
    public void pushIsReportedAndOpensTheGoodsItNames() throws Exception {
        StubServer server = AppHost.server();
        AppHost.launch();
        String extras = "{\"pushAction\": \"productDetail\", \"goodsId\": \"105\", \"skuId\": \"1051\", \"goodsSourceType\": \"0\"}";
        int before = server.reports("push").size();
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName());
        received.putExtra(JPushInterface.EXTRA_MSG_ID, "m-77");
        received.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "纸尿裤直降");
        received.putExtra(JPushInterface.EXTRA_ALERT, "Bebeko 超薄透气纸尿裤今日特价");
        received.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(received);
        waitFor(() -> server.reports("push").size() > before, 5000);
        JsonObject report = server.reports("push").get(before);
        assertEquals("m-77", report.get("messageId").getAsString());
        assertEquals("纸尿裤直降", report.get("pushTitle").getAsString());
        assertEquals(3, report.get("pushType").getAsInt());
        assertEquals("105", report.getAsJsonObject("actionData").get("goodsId").getAsString());
        assertFalse(report.getAsJsonObject("actionData").has("pushAction"));

        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName());
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(opened);
        idle(200);
        AppHost.started.clear();
        Activity top = AppHost.start(shadowOf(app).getNextStartedActivity(), 3000);
        assertTrue(top.getClass().getName(), top instanceof GoodsDetailsActivity);
        assertEquals(105, top.getIntent().getIntExtra("goodsId", 0));
        assertEquals("App_PushMessage", top.getIntent().getStringExtra("pageSource"));
    }

    /** A mailegou:// link starts the app through the splash and lands on the goods it names. */
    @Test
    public void schemeLinkOpensTheGoodsItNames() throws Exception {
        AppHost.server();
        String json = "{\"action\":\"toproductdetail\",\"goodsid\":101,\"skuid\":1011,\"goodssourcetype\":0}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mailegou://?" + URLEncoder.encode(json, "UTF-8")));
        link.setClass(app, SplashActivity.class);
        AppHost.started.clear();
        Activity top = AppHost.start(link, 3000);
        assertTrue(top.getClass().getName(), top instanceof GoodsDetailsActivity);
        assertEquals(101, top.getIntent().getIntExtra("goodsId", 0));
        assertEquals(1011, top.getIntent().getIntExtra("goodsStockDetailId", 0));
        assertEquals("App_HTML_Scheme", top.getIntent().getStringExtra("pageSource"));
    }

    /** Wi-Fi lost during the download pauses it (开始下载 resumes it); the installed package's APK is deleted; shutdown empties the picture cache. */
    @Test
    public void wifiLossPausesDownloadInstallDeletesApkShutdownPurgesPictures() throws Exception {
        startDownloadOnWifi();
        Intent wifiOff = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        app.sendBroadcast(wifiOff);
        idle(100);
        assertEquals("WIFI网络中断，已为您暂停下载", ShadowToast.getTextOfLatestToast());
        idle(500);
        TextView action = ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel);
        assertEquals("开始下载", action.getText().toString());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1));
        assertNull(shadowOf(app).getNextStartedActivity());
        resumesToInstall(action);

        File apk = new File(Environment.getExternalStorageDirectory(), "m6go/download/m6go-2.5.1.apk");
        assertTrue(apk.exists());
        // (Robolectric gives manifest receivers their filters' actions only, so the package: data is left off)
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        idle(200);
        assertFalse(apk.exists());

        File picture = new File(Environment.getExternalStorageDirectory(), "m6go/picture/goods.jpg");
        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle(200);
        assertFalse(picture.exists());
    }

    /** From the launcher on Wi-Fi with room on the card, accepts the home screen's update offer and runs until the first progress shows. */
    private void startDownloadOnWifi() throws Exception {
        AppHost.server();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppHost.launch();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.5.1", ((TextView) offer.findViewById(R.id.update_title)).getText().toString());
        assertEquals(Math.round(280 * app.getResources().getDisplayMetrics().density), offer.getWindow().getDecorView().getWidth());
        TextView update = offer.findViewById(R.id.update_confirm);
        assertEquals("立即更新", update.getText().toString());
        AppHost.click(update, 0);
        waitForProgress(25);
    }

    /** Runs until the download notification shows at least that percent. */
    private void waitForProgress(int percent) throws Exception {
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(-1) != null
                && shadowOf(nm).getNotification(-1).extras.getInt(Notification.EXTRA_PROGRESS) >= percent, 5000);
    }

    /** Taps the paused download's button: it goes on from the part it has (the file never starts over) to the install of the whole package. */
    private void resumesToInstall(View action) throws Exception {
        final File apk = new File(Environment.getExternalStorageDirectory(), "m6go/download/m6go-2.5.1.apk");
        final long paused = apk.length();
        assertTrue(paused > 0);
        AppHost.click(action, 0);
        final Intent[] install = new Intent[1];
        waitFor(() -> {
            assertTrue("the download started over", apk.length() >= paused);
            return (install[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 8000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertEquals(4096, apk.length());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1));
    }

    /** From the launcher, a tap on a live show asks for sign-in; signs in there and returns the screen the sign-in ends on. */
    private Activity signInFromLive() throws Exception {
        AppHost.server();
        Activity home = AppHost.launch();
        ActivityRouter.openTarget(home, 48, "1", "1", 2, 2, "MainActivity");
        Activity login = AppHost.start(shadowOf(app).getNextStartedActivity(), 1000);
        assertTrue(login instanceof LoginActivity);
        assertEquals("LiveActivity", login.getIntent().getStringExtra("from"));
        AppHost.type(R.id.et_user_name_login, "13800000001");
        AppHost.type(R.id.et_password_login, "123456");
        return AppHost.click(R.id.btn_login, 2000);
    }

    private Activity openLive(Activity from, String programId) throws Exception {
        ActivityRouter.openTarget(from, 48, programId, programId, 2, 2, "MainActivity");
        Activity live = AppHost.start(shadowOf(app).getNextStartedActivity(), 2000);
        assertTrue(live.getClass().getName(), live instanceof LiveActivity);
        return live;
    }

    private static void waitFor(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
