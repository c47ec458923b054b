package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.library.library_m6go.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** J1: from the launcher, against the backend stand-in, through splash and the first-run guide to the tab host. */
    @Test
    public void launcherEndsOnHomeTabWithServerGoodsAndLocalCartBadge() throws Exception {
        AppHost.server();
        ShoppingCart milk = new ShoppingCart();
        milk.GoodsId = 101;
        milk.GoodsCount = 2;
        ShoppingCart diapers = new ShoppingCart();
        diapers.GoodsId = 105;
        diapers.GoodsCount = 3;
        Db.save(milk, diapers);

        Activity top = AppHost.launch();

        assertTrue(top.getClass().getName(), top instanceof HomeGroupActivity);
        assertFalse(PreferencesUtil.getPreferences("interfacetoken", "").isEmpty());
        List<String> texts = AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.toString().contains("Lumi 婴儿配方奶粉1段"));
        assertEquals("5", ((TextView) top.findViewById(R.id.btn_amount_hg)).getText().toString());
    }
}
