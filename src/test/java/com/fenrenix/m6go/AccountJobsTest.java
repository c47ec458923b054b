package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.m6go.ui.activity.AddBabyInfoActivity;
import com.fenrenix.m6go.ui.activity.AlipayLoginActivity;
import com.fenrenix.m6go.ui.activity.BabyInfoActivity;
import com.fenrenix.m6go.ui.activity.ChangePersonInfoActivity;
import com.fenrenix.m6go.ui.activity.FeedBackActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.Live800Activity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.MessageActivity;
import com.fenrenix.m6go.ui.activity.OnlineServiceActivity;
import com.fenrenix.m6go.ui.activity.RegGoodsListActivity;
import com.fenrenix.m6go.ui.activity.Register2Activity;
import com.fenrenix.m6go.ui.activity.RegisterSuccessActivity;
import com.fenrenix.m6go.ui.activity.ResetPassword2Activity;
import com.fenrenix.m6go.ui.activity.WebActivity;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.IntentNavigator;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, personal centre, messages, customer service, web pages and feedback, run as a user runs them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void fresh() {
        AppHost.server();
    }

    private static String shown() {
        return AppHost.texts(AppHost.top().getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    /** The system alert's message, dismissed as a user does (确定). */
    private static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String msg = shadowOf(d).getMessage().toString();
        AppHost.shown(d.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        return msg;
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen), 1500);
    }

    /** From the launcher to the login screen through the 我的 tab. */
    private static Activity loginScreen() throws Exception {
        AppHost.launch();
        return AppHost.click(R.id.layout_item4_hg, 1000);
    }

    private static String loaded(int webViewId) {
        return shadowOf((WebView) AppHost.view(webViewId)).getLastLoadedUrl();
    }

    /** The 我的 tab asks a signed-out user to log in; the seed user's mobile and password sign in and return to the tab host. */
    @Test
    public void meTabLogsInSeedUser() throws Exception {
        assertTrue(loginScreen() instanceof LoginActivity);
        AppHost.type(R.id.et_user_name_login, "13800000001");
        AppHost.type(R.id.et_password_login, "123456");
        Activity top = AppHost.click(R.id.btn_login, 2000);
        assertTrue(top.getClass().getName(), top instanceof HomeGroupActivity);
        assertEquals("1", PreferencesUtil.getPreferences("userid", ""));
        assertTrue(PreferencesUtil.getPreferences("auth", "").length() > 0);
    }

    /** Login with 自动登录 ticked: the login screen opened again signs in the account the user types. */
    @Test
    public void autoLoginTickedStillSignsInTypedAccount() throws Exception {
        loginScreen();
        AppHost.click(R.id.layout_auto_login, 100);
        AppHost.click(R.id.btn_left_return_common, 1000);
        assertTrue(AppHost.click(R.id.layout_item4_hg, 1000) instanceof LoginActivity);
        AppHost.type(R.id.et_user_name_login, "13800000001");
        AppHost.type(R.id.et_password_login, "123456");
        Activity top = AppHost.click(R.id.btn_login, 2000);
        assertTrue(top.getClass().getName(), top instanceof HomeGroupActivity);
        assertEquals("1", PreferencesUtil.getPreferences("userid", ""));
    }

    /** Login errors: empty fields are refused on screen, a wrong password shows the server's message, WeChat is not installed, QQ and Alipay sign-in cancel. */
    @Test
    public void loginRefusalsAndThirdPartyStandIns() throws Exception {
        loginScreen();
        AppHost.click(R.id.btn_login, 100);
        assertEquals("请输入账号！", ((TextView) AppHost.view(R.id.tv_promptinfo)).getText().toString());
        AppHost.type(R.id.et_user_name_login, "13800000001");
        AppHost.type(R.id.et_password_login, "wrong1");
        AppHost.click(R.id.btn_login, 1500);
        assertEquals("用户名或密码错误", alert());
        AppHost.click(R.id.iv_login_weixin, 200);
        assertEquals("对不起，请先安装微信！", ShadowToast.getTextOfLatestToast());
        AppHost.click(R.id.iv_login_qq, 200);
        assertTrue(AppHost.top() instanceof LoginActivity);
        assertTrue(AppHost.click(R.id.iv_login_alipay, 1000) instanceof AlipayLoginActivity);
        assertEquals("", PreferencesUtil.getPreferences("userid", ""));
    }

    /** Register from the login screen with the code the server sends; browsing goods stays signed in; the new account then signs in. */
    @Test
    public void registerNewMobileThenSignIn() throws Exception {
        loginScreen();
        AppHost.click(R.id.layout_register_login, 300);
        AppHost.type(R.id.et_mobile_register1, "13900000022");
        Activity step2 = AppHost.click(R.id.btn_get_code_register1, 1500);
        assertTrue(step2 instanceof Register2Activity);
        AppHost.type(R.id.et_code_register2, step2.getIntent().getStringExtra("vcode"));
        AppHost.click(R.id.btn_input_code_register2, 300);
        AppHost.type(R.id.et_password_register3, "abc12345");
        AppHost.type(R.id.et_repassword_register3, "abc12345");
        Activity done = AppHost.click(R.id.btn_register_register3, 1500);
        assertTrue(done.getClass().getName(), done instanceof RegisterSuccessActivity);
        assertTrue(shown(), shown().contains("注册成功"));
        String userId = PreferencesUtil.getPreferences("userid", "");
        AppHost.click(R.id.btn_reg_success_skip, 1500);
        Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsListNewActivity.class).putExtra("title", "奶粉").putExtra("catalogId", 1);
        assertTrue(AppHost.start(goods.putExtra("from", "TypeFragment").putExtra("rootCatalogId", 1), 1500) instanceof GoodsListNewActivity);
        assertEquals(userId, PreferencesUtil.getPreferences("userid", ""));
        PreferencesUtil.putPreferences("userid", "");
        assertTrue(AppHost.login("13900000022", "abc12345") instanceof HomeGroupActivity);
        assertEquals(userId, PreferencesUtil.getPreferences("userid", ""));
    }

    /** After registering, the new user's coupon: its goods list, swiped to its end, adds the next page under the first. */
    @Test
    public void registerCouponGoodsListPagesOn() throws Exception {
        loginScreen();
        AppHost.click(R.id.layout_register_login, 300);
        AppHost.type(R.id.et_mobile_register1, "13900000023");
        Activity step2 = AppHost.click(R.id.btn_get_code_register1, 1500);
        AppHost.type(R.id.et_code_register2, step2.getIntent().getStringExtra("vcode"));
        AppHost.click(R.id.btn_input_code_register2, 300);
        AppHost.type(R.id.et_password_register3, "abc12345");
        AppHost.type(R.id.et_repassword_register3, "abc12345");
        assertTrue(AppHost.click(R.id.btn_register_register3, 1500) instanceof RegisterSuccessActivity);
        ListView coupons = (ListView) AppHost.view(R.id.lv_reg_success_coupons);
        coupons.performItemClick(AppHost.shown(coupons.getChildAt(0)), 0, coupons.getItemIdAtPosition(0));
        assertTrue(AppHost.follow(1500) instanceof RegGoodsListActivity);
        ListView list = ((PullToRefreshListView) AppHost.view(R.id.ptrlv)).getRefreshableView();
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        for (int k = 0; k < 4; k++) {
            swipeUp(list);
        }
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** A finger drawn slowly up the list, as a user reads down it. */
    private static void swipeUp(View list) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f, step = list.getHeight() * 0.06f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 10 * step, 0));
        AppHost.follow(1000);
    }

    /** Forgotten password from the login screen, the code from the server's answer, the new password signs in. */
    @Test
    public void resetPasswordThenSignInWithNewOne() throws Exception {
        loginScreen();
        AppHost.click(R.id.txt_forget_login, 300);
        AppHost.type(R.id.et_mobile_reset1, "13800000003");
        Activity step2 = AppHost.click(R.id.btn_get_code_reset1, 1500);
        assertTrue(step2 instanceof ResetPassword2Activity);
        AppHost.type(R.id.et_code_reset2, step2.getIntent().getStringExtra("vcode"));
        AppHost.click(R.id.btn_input_code_reset2, 300);
        AppHost.type(R.id.et_password_reset3, "newpass6");
        AppHost.type(R.id.et_repassword_reset3, "newpass6");
        assertTrue(AppHost.click(R.id.btn_confirm_reset3, 1500) instanceof LoginActivity);
        assertTrue(AppHost.login("13800000003", "newpass6") instanceof HomeGroupActivity);
        assertEquals("3", PreferencesUtil.getPreferences("userid", ""));
    }

    /** Signed in, the 我的 tab shows the user's account, balance and level from the server. */
    @Test
    public void meTabShowsSignedInUser() throws Exception {
        AppHost.login("13800000001", "123456");
        AppHost.click(R.id.layout_item4_hg, 1500);
        assertEquals("13800000001", ((TextView) AppHost.view(R.id.txt_user_per)).getText().toString());
        assertEquals("50.00", ((TextView) AppHost.view(R.id.txt_balance_per)).getText().toString());
    }

    /** Personal info (router code 31): a new nickname and gender, saved to the server. */
    @Test
    public void editNicknameAndGender() throws Exception {
        Activity home = AppHost.login("13800000004", "123456");
        ActivityRouter.openTarget(home, 31, null, null, 0, 0, "PersonalCenterActivity");
        assertTrue(AppHost.follow(500) instanceof ChangePersonInfoActivity);
        AppHost.click(R.id.ll_nickname, 500);
        AppHost.type(R.id.et_nickname, "糖糖爸爸");
        AppHost.click(R.id.btn_save, 500);
        assertEquals("糖糖爸爸", ((TextView) AppHost.view(R.id.tv_nickname)).getText().toString());
        AppHost.click(R.id.ll_gender, 500);
        AppHost.click(R.id.rl_male, 500);
        assertEquals("男", ((TextView) AppHost.view(R.id.tv_gender)).getText().toString());
        assertTrue(AppHost.click(R.id.btn_save, 1500) instanceof HomeGroupActivity);
        assertEquals("糖糖爸爸", PreferencesUtil.getPreferences(M6go.nicknameKey, ""));
        assertEquals(1, (int) PreferencesUtil.getPreferences(M6go.genderKey, 0));
    }

    /** Baby info (router code 32): a baby added and saved shows in the list; 编辑 opens it in the form and saving replaces it. */
    @Test
    public void addBabyShowsInList() throws Exception {
        Activity home = AppHost.login("13800000001", "123456");
        ActivityRouter.openTarget(home, 32, null, null, 0, 0, "PersonalCenterActivity");
        assertTrue(AppHost.follow(500) instanceof BabyInfoActivity);
        AppHost.click(R.id.btn_right_choose_common, 500);
        assertTrue(AppHost.top() instanceof AddBabyInfoActivity);
        AppHost.type(R.id.addBabyNameEdit, "小米粒");
        AppHost.click(R.id.rightBtn, 500);
        assertTrue(AppHost.top() instanceof BabyInfoActivity);
        assertEquals(1, ((ListView) AppHost.view(R.id.baby_info_list)).getAdapter().getCount());
        assertTrue(shown(), shown().contains("小米粒"));
        AppHost.click(R.id.edit_baby, 500);
        assertEquals("小米粒", ((TextView) AppHost.view(R.id.addBabyNameEdit)).getText().toString());
        AppHost.type(R.id.addBabyNameEdit, "小豆子");
        AppHost.click(R.id.rightBtn, 500);
        assertEquals(1, ((ListView) AppHost.view(R.id.baby_info_list)).getAdapter().getCount());
        assertTrue(shown(), shown().contains("小豆子") && !shown().contains("小米粒"));
    }

    /** Three babies on the add form, the second made a boy, the first removed: saved, each keeps the gender ticked for it. */
    @Test
    public void removedBabyLeavesTheOthersGenders() throws Exception {
        Activity home = AppHost.login("13800000001", "123456");
        ActivityRouter.openTarget(home, 32, null, null, 0, 0, "PersonalCenterActivity");
        AppHost.follow(500);
        AppHost.click(R.id.btn_right_choose_common, 500);
        AppHost.type(R.id.addBabyNameEdit, "丢丢");
        AppHost.click(R.id.button1, 300);
        AppHost.click(R.id.button1, 300);
        ListView form = (ListView) AppHost.view(R.id.babilist);
        AppHost.click(form.getChildAt(1).findViewById(R.id.addBabyGenderBoy), 300);
        AppHost.click(form.getChildAt(0).findViewById(R.id.marriedAndRemoveText), 300);
        AppHost.shown(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        AppHost.follow(300);
        assertTrue(AppHost.click(R.id.rightBtn, 500) instanceof BabyInfoActivity);
        ListView list = (ListView) AppHost.view(R.id.baby_info_list);
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) rows += AppHost.texts(list.getChildAt(i), new ArrayList<String>());
        assertTrue(rows, rows.contains("呵呵1") && rows.contains("呵呵2") && !rows.contains("丢丢"));
        assertTrue(rows, rows.matches(".*呵呵1[^\\]]*小王子.*") && rows.matches(".*呵呵2[^\\]]*小公主.*"));
    }

    /** The user's messages from the community server; clearing empties them there. */
    @Test
    public void messagesListAndClear() throws Exception {
        Activity home = AppHost.login("13800000001", "123456");
        IntentNavigator.openMessage(home);
        assertTrue(AppHost.follow(1500) instanceof MessageActivity);
        assertTrue(shown(), shown().contains("我家也在喝这个！"));
        AppHost.click(R.id.clearButton, 300);
        AppHost.shown(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        AppHost.follow(1500);
        assertTrue(AppHost.view(R.id.emptyView).isShown());
        IntentNavigator.openMessage(AppHost.top());
        AppHost.follow(1500);
        assertTrue(AppHost.view(R.id.emptyView).isShown());
    }

    /** The online-service list from the server; its 咨询 opens the chat page; router code 43 opens it for the signed-in user. */
    @Test
    public void onlineServiceOpensChat() throws Exception {
        AppHost.login("13800000001", "123456");
        open(OnlineServiceActivity.class);
        assertTrue(shown(), shown().contains("订单问题"));
        // a service row is as tall as its layout says (120 px at the screen's scale)
        assertEquals(Math.round(120 * M6go.screenWidthScale), ((View) AppHost.view(R.id.online_service_title).getParent().getParent()).getHeight());
        assertTrue(AppHost.click(R.id.online_service_button, 500) instanceof Live800Activity);
        assertTrue(loaded(R.id.live800_webview), loaded(R.id.live800_webview).endsWith("/home/service.do"));
        ActivityRouter.openTarget(AppHost.top(), 43, null, null, 0, 0, "MainActivity");
        AppHost.follow(500);
        assertTrue(loaded(R.id.live800_webview), loaded(R.id.live800_webview).contains("/AndroidApi/home/SetLive800Url.do?MobileSN="));
        assertTrue(loaded(R.id.live800_webview), loaded(R.id.live800_webview).contains("&AppUserId=1&AppAuth=" + PreferencesUtil.getPreferences("auth", "")));
    }

    /** The More tab's 关于 opens WebActivity on its page under its title; Html5Activity (router code 3, a goods' 领券) loads its page with the user's identity. */
    @Test
    public void webPagesLoad() throws Exception {
        AppHost.login("13800000001", "123456");
        AppHost.click(R.id.layout_item5_hg, 500);
        assertTrue(AppHost.click(R.id.layout_about_more, 500) instanceof WebActivity);
        assertTrue(shown(), shown().contains("关于我们"));
        assertEquals("http://m.mall.example/home/aboutus.do", loaded(R.id.wb_comment));
        ActivityRouter.openTarget(AppHost.top(), 3, M6go.webHost + "/home/help.do", null, 0, 0, "ServiceAndHelpInfo");
        assertTrue(AppHost.follow(500) instanceof Html5Activity);
        assertTrue(loaded(R.id.webview), loaded(R.id.webview).startsWith(M6go.webHost + "/home/help.do?AppType=2&AppUserId=1&AppAuth="));
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("from", "MainActivity").putExtra("goodsId", 104), 1500);
        View coupon = AppHost.view(R.id.goods_details_coupon_layout);
        coupon.requestRectangleOnScreen(new Rect(0, 0, coupon.getWidth(), coupon.getHeight()), true); // scrolled to, as a user does
        assertTrue(AppHost.click(coupon, 500) instanceof Html5Activity);
        assertTrue(loaded(R.id.webview), loaded(R.id.webview).startsWith(M6go.webHost + "/home/coupon/104.do?AppType=2&AppUserId=1&AppAuth="));
    }

    /** The More tab's 意见反馈 opens the feedback screen; the type picked comes back to it. */
    @Test
    public void feedbackTypePicked() throws Exception {
        AppHost.launch();
        AppHost.click(R.id.layout_item5_hg, 500);
        assertTrue(AppHost.click(R.id.layout_feedback_more, 500) instanceof FeedBackActivity);
        AppHost.click(R.id.feedback_type_layout, 500);
        AppHost.tapText("支付问题", 500);
        assertTrue(AppHost.top() instanceof FeedBackActivity);
        assertEquals("支付问题", ((TextView) AppHost.view(R.id.feedback_type)).getText().toString());
    }

    /** Session expiry: a stale session's 1421 clears the stored user and opens the login screen. */
    @Test
    public void expiredSessionOpensLogin() throws Exception {
        Activity home = AppHost.launch();
        PreferencesUtil.putPreferences("userid", "1");
        PreferencesUtil.putPreferences("auth", "stale");
        ActivityRouter.openTarget(home, 36, null, null, 0, 0, "PersonalCenterActivity");
        assertTrue(AppHost.follow(1500) instanceof LoginActivity);
        assertEquals("", PreferencesUtil.getPreferences("userid", ""));
    }
}
