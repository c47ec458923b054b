package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.library.library_m6go.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** From the launcher, against the backend stand-in, through splash and the first-run guide to the tab host; later starts sign in again by auto-login. */
    @Test
    public void launcherEndsOnHomeTabWithServerGoodsAndLocalCartBadge() throws Exception {
        AppHost.server();
        CartJobsTest.cart(101, 1011, 2);
        CartJobsTest.cart(105, 1051, 3);

        Activity top = AppHost.launch();

        assertTrue(top.getClass().getName(), top instanceof HomeGroupActivity);
        assertFalse(PreferencesUtil.getPreferences("interfacetoken", "").isEmpty());
        List<String> texts = AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.toString().contains("Lumi 婴儿配方奶粉1段"));
        assertEquals("5", ((TextView) top.findViewById(R.id.btn_amount_hg)).getText().toString());

        // signed in with auto-login on, then the server's session ends: the next start signs in again before the session's calls
        AppHost.start(new Intent(top, LoginActivity.class), 200);
        AppHost.click(R.id.layout_auto_login, 100);
        AppHost.type(R.id.et_user_name_login, "13800000004");
        AppHost.type(R.id.et_password_login, "123456");
        AppHost.click(R.id.btn_login, 2000);
        // meanwhile the user's server cart gets three pieces (another device)
        CartJobsTest.post("/OrderV2/ShoppingCartAdd.do", "{\"userId\":\"" + PreferencesUtil.getPreferences("userid", "") + "\",\"auth\":\""
                + PreferencesUtil.getPreferences("auth", "") + "\",\"products\":[{\"goodsSkuId\":1011,\"goodsCount\":3}]}");
        PreferencesUtil.putPreferences("auth", "ended");
        // the last start, just now, was the sixth with this advert: this one goes straight to the home
        PreferencesUtil.putPreferences("last_advert_url", AppHost.server().url() + "/img/splash-ad.png");
        PreferencesUtil.putPreferences("last_open_tmie", System.currentTimeMillis());
        PreferencesUtil.putPreferences("LAST_OPEN_COUNT", 6);
        AppHost.server().latency = 300;
        try {
            AppHost.launch();
            top = AppHost.follow(4000);
        } finally {
            AppHost.server().latency = 0;
        }
        assertTrue(top.getClass().getName(), top instanceof HomeGroupActivity);
        for (ActivityController<? extends Activity> a : AppHost.started) assertFalse(a.get().toString(), a.get() instanceof LoginActivity);
        assertTrue(PreferencesUtil.getPreferences("auto_login", false));
        assertEquals("13800000004", PreferencesUtil.getPreferences("mobile", ""));
        assertFalse(PreferencesUtil.getPreferences("auth", "").equals("ended"));
        TextView badge = top.findViewById(R.id.btn_amount_hg);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
