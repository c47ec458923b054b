package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrenix.m6go.ui.activity.AdvertisingActivity;
import com.fenrenix.m6go.ui.activity.BrandActivity;
import com.fenrenix.m6go.ui.activity.ConfigControllerActivity;
import com.fenrenix.m6go.ui.activity.FastGoodsListActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.GoodsListActivity;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.activity.HomeActivity;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.activity.ServiceAndHelpInfo;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.fenrenix.m6go.ui.activity.TypesActivity2;
import com.fenrenix.m6go.ui.activity.TypesActivity2_3;
import com.fenrenix.m6go.ui.activity.WebActivity;
import com.fenrenix.m6go.ui.activity.guides.GuideActivity;
import com.library.library_m6go.util.PreferencesUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the start, tab host, home, categories and More area, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Before
    public void freshHost() {
        AppHost.started.clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String shown() {
        return AppHost.texts(AppHost.top().getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    private static int versionCode() throws Exception {
        return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
    }

    private static WebView shownWebView(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = shownWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text once it shows, and follows what it starts. */
    private static Activity tap(String text) throws Exception {
        AppHost.waitFor(text, 10000);
        return AppHost.tapText(text, 1500);
    }

    /** The guide as the splash opens it; swiping on past its last page enters the app and records the version. */
    @Test
    public void guideSwipedPastItsLastPageOpensHome() throws Exception {
        Intent intent = new Intent(app(), GuideActivity.class).putExtra("FROM_PAGE_TYPE", "PAGE_SPLASHACTIVITY");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.indicator).getVisibility());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, x = pager.getWidth() * 0.8f;
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        pager.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeGroupActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals(versionCode(), PreferencesUtil.getPreferences("SP_VERSION_CODE", 0).intValue());
    }

    /** Guide branches: the special guide has no indicator and its last picture enters the app; a replay from More only closes. */
    @Test
    public void specialGuideEntersTheAppAndReplayFromMoreOnlyCloses() throws Exception {
        PreferencesUtil.putPreferences("show_default_guide", 1);
        Intent intent = new Intent(app(), GuideActivity.class).putExtra("FROM_PAGE_TYPE", "PAGE_SPLASHACTIVITY");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.indicator).getVisibility());
        for (int page = 1; page <= 3; page++) {
            ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.shown(guide.findViewById(R.id.guide_forth_baby)).performClick();
        assertEquals(HomeGroupActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        PreferencesUtil.putPreferences("show_default_guide", 0);
        PreferencesUtil.putPreferences("SP_VERSION_CODE", 0);
        intent.putExtra("FROM_PAGE_TYPE", "PAGE_MOREACTIVITY");
        guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.shown(guide.findViewById(R.id.guide_forth)).performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(0, PreferencesUtil.getPreferences("SP_VERSION_CODE", 0).intValue());
    }

    /** On a later start the server's advert shows; tapping it opens the sale it points at, over the tab host. */
    @Test
    public void advertTapOpensItsSaleOverTheTabHost() throws Exception {
        AppHost.server();
        PreferencesUtil.putPreferences("SP_VERSION_CODE", versionCode());
        Activity ad = AppHost.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), 2000);
        assertTrue(ad.getClass().getName(), ad instanceof AdvertisingActivity);
        // the picture the splash downloaded, not the placeholder
        Drawable picture = ((ImageView) AppHost.view(R.id.iv_advertising)).getDrawable();
        assertTrue(String.valueOf(picture), picture instanceof BitmapDrawable);

        Activity sale = AppHost.click(R.id.iv_advertising, 2000);

        assertTrue(sale.getClass().getName(), sale instanceof SaleProductListActivity);
        assertEquals(1, sale.getIntent().getIntExtra("saleId", 0));
        AppHost.waitFor("Lumi 婴儿配方奶粉1段", 10000);
        assertTrue(shown(), shown().contains("Lumi 婴儿配方奶粉1段"));
        assertTrue(AppHost.started.get(AppHost.started.size() - 2).get() instanceof HomeGroupActivity);
    }

    /** Back on the advert leaves it: the tab host does not open when the advert's time ends. */
    @Test
    public void backLeavesTheAdvertWithoutTheTabHost() throws Exception {
        AppHost.server();
        PreferencesUtil.putPreferences("SP_VERSION_CODE", versionCode());
        Activity ad = AppHost.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), 200);
        assertTrue(ad.getClass().getName(), ad instanceof AdvertisingActivity);

        ad.onBackPressed();
        // the system destroys the app's last screen once it finishes; the host leaves that to the test
        AppHost.started.get(0).pause().stop().destroy();
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The skip text leaves the advert for the tab host. */
    @Test
    public void skipLeavesTheAdvertForTheTabHost() throws Exception {
        AppHost.server();
        Intent intent = new Intent(app(), AdvertisingActivity.class).putExtra("advertising", "").putExtra("isShowBotton", 1)
                .putExtra("advertisingInterval", 30).putExtra("backgroundColorValue", "#FFFFFF").putExtra("transparency", 0.8f)
                .putExtra("fontColorValue", "#333333").putExtra("dataType", 5).putExtra("dataValue", "1");
        AppHost.start(intent, 200);
        assertTrue(AppHost.click(R.id.tv_jump, 1500) instanceof HomeGroupActivity);
    }

    /** The tab host opens the tab that PAGE_ACTION asks for, and the tab buttons switch to the newer tab screens. */
    @Test
    public void tabHostOpensTheAskedTabAndSwitchesOnTaps() throws Exception {
        AppHost.server();
        AppHost.login("13800000002", "123456");
        Activity host = AppHost.start(new Intent(app(), HomeGroupActivity.class).putExtra("PAGE_ACTION", "action_to_personal"), 1500);
        AppHost.waitFor("13800000002", 10000);
        assertTrue(shown(), shown().contains("个人中心") && shown().contains("13800000002"));
        int selected = app().getResources().getColor(R.color.hg_word_select);
        assertEquals(selected, ((TextView) host.findViewById(R.id.txt_item4_hg)).getCurrentTextColor());

        AppHost.click(R.id.layout_item2_hg, 500);
        AppHost.waitFor("孕妇奶粉", 10000);
        assertTrue(shown(), shown().contains("孕妇奶粉"));
        assertEquals(selected, ((TextView) host.findViewById(R.id.txt_item2_hg)).getCurrentTextColor());

        AppHost.click(R.id.layout_item3_hg, 500);
        AppHost.waitFor("购物车", 10000);
        assertTrue(shown(), shown().contains("购物车"));
    }

    /** A guest adds two goods from details: the badge counts the cart that the cart tab lists, shows 99+ past 99, and recounts on the cart broadcast. */
    @Test
    public void cartBadgeCountsTheCartTabsGoods() throws Exception {
        AppHost.server();
        Activity host = AppHost.launch();
        for (int goodsId : new int[] {101, 107}) {
            GoodsJobsTest.details(goodsId);
            AppHost.click(GoodsJobsTest.skuPopup().getContentView().findViewById(R.id.goods_detail_popup_buy_button), 300);
            AppHost.top().onBackPressed();
            AppHost.follow(500);
        }
        TextView badge = host.findViewById(R.id.btn_amount_hg);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        AppHost.click(R.id.layout_item3_hg, 500);
        AppHost.waitFor("(2)", 10000);
        assertTrue(shown(), shown().contains("结算, (2)"));

        M6go.getInstance().setShopGoodsCount(100);
        app().sendBroadcast(new Intent("send_broadcast").putExtra("new_shop_cart", true));
        AppHost.follow(500);
        assertEquals("99+", badge.getText().toString());
        assertTrue(PreferencesUtil.getPreferences("refresh_shop_cart", false));
    }

    /** The new home shows the server's channels and modules; its headline opens that sale through the router. */
    @Test
    public void homeHeadlineOpensItsSale() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.waitFor("进口奶粉", 10000);
        assertTrue(shown(), shown().contains("推荐, 母婴资讯") && shown().contains("进口奶粉"));
        AppHost.waitFor("折起", 10000);
        // the headline rolls through the seed's sales: the one shown when tapped is the one opened
        String title = ((TextView) AppHost.view(R.id.txt_rollup_name_two)).getText().toString();
        // the headline bar is as tall as its layout says (40dp at the screen's scale)
        assertEquals(Math.round(40 * app().getResources().getDisplayMetrics().density * M6go.screenWidthScale), AppHost.view(R.id.rl_rollup).getHeight());
        int id = title.contains("Lumi") ? 1 : title.contains("Bebeko") ? 2 : 3;

        Activity sale = AppHost.click(R.id.txt_rollup_name_two, 2000);

        assertTrue(sale.getClass().getName(), sale instanceof SaleProductListActivity);
        assertEquals(id, sale.getIntent().getIntExtra("saleId", 0));
        String goods = new String[] {"Lumi 婴儿配方奶粉1段", "Bebeko 手口湿巾 80抽", "Naturo 有机高铁米粉"}[id - 1];
        AppHost.waitFor(goods, 10000);
        assertTrue(shown(), shown().contains(goods));
    }

    /** A navigation tile opens its goods list, the fifth (second row) the flash sales; a function entry opens the screen of its router code; the web channel loads its page with the app's parameters. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void navigationTileAndWebChannel() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.waitFor("进口奶粉", 10000);
        Activity list = AppHost.click(((ViewGroup) AppHost.view(R.id.main_recommend_recyclerview)).getChildAt(0), 1000);
        assertTrue(list.getClass().getName(), list instanceof FastGoodsListActivity);
        AppHost.waitFor("Lumi 婴儿配方奶粉1段", 10000);
        assertTrue(shown(), shown().contains("Lumi 婴儿配方奶粉1段"));
        list.onBackPressed();
        AppHost.follow(300);
        View flash = ((ViewGroup) AppHost.view(R.id.main_recommend_recyclerview)).getChildAt(4);
        assertTrue(AppHost.click(AppHost.scrolled(flash), 1000) instanceof SnappingActivity);

        Activity host = AppHost.start(new Intent(app(), HomeGroupActivity.class), 1000);
        AppHost.waitFor("常用功能", 10000);
        View entry = ((ViewGroup) AppHost.view(R.id.recycle_top_function)).getChildAt(3).findViewById(R.id.top_function_item02_simple01);
        Activity help = AppHost.click(entry, 1000);
        assertTrue(help.getClass().getName(), help instanceof ServiceAndHelpInfo);
        // its service pictures span the list, swiped to as a user does
        assertEquals(AppHost.view(R.id.service_help_other_list).getWidth(), AppHost.scrolled(AppHost.view(R.id.img_service_help_show)).getWidth());
        help.onBackPressed();
        AppHost.follow(300);
        tap("母婴资讯");
        WebView web = shownWebView(host.getWindow().getDecorView());
        assertEquals(AppHost.server().url() + "/home/news.do?AppType=2&AppUserId=&AppAuth=&AppVersion=" + M6go.appVersionName,
                shadowOf(web).getLastLoadedUrl());
    }

    /** A tile's goods list opened without a network stays empty; pulled down once the network is back, it loads. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void goodsListOpenedOfflineLoadsWhenPulledOnline() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.waitFor("进口奶粉", 10000);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity list = AppHost.click(((ViewGroup) AppHost.view(R.id.main_recommend_recyclerview)).getChildAt(0), 1000);
        assertTrue(list.getClass().getName(), list instanceof FastGoodsListActivity);
        assertTrue(shown(), !shown().contains("Lumi 婴儿配方奶粉1段"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // a finger pulls the list down from near its top and lets go
        View goods = AppHost.shown(AppHost.view(R.id.goodsListView));
        long t = SystemClock.uptimeMillis();
        goods.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 30) goods.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        goods.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        AppHost.waitFor("Lumi 婴儿配方奶粉1段", 10000);
        assertTrue(shown(), shown().contains("Lumi 婴儿配方奶粉1段"));
    }

    /** The old home, opened as its tab opened it, shows the sales and modules; a module opens its goods. */
    @Test
    public void oldHomeShowsSalesAndOpensModuleGoods() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.start(new Intent(app(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1000);
        AppHost.waitFor("Bebeko 纸尿裤专场", 10000);
        assertTrue(shown(), shown().contains("Bebeko 纸尿裤专场"));
        assertTrue(shown(), shown().contains("进口奶粉"));

        Activity list = AppHost.click(R.id.layout_item1_home, 1000);

        assertTrue(list.getClass().getName(), list instanceof GoodsListActivity);
        AppHost.waitFor("Lumi 幼儿成长奶粉3段", 10000);
        assertTrue(shown(), shown().contains("Lumi 幼儿成长奶粉3段"));
    }

    /** The home's recommendations: 换一批 past the last goods says so, and the goods still shown still open. */
    @Test
    public void recommendChangeWithNoMoreGoodsKeepsTheShownOnes() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.waitFor("为您推荐", 10000);
        AppHost.click(AppHost.scrolled(AppHost.view(R.id.tv_recommend_recommendMore)), 500);
        AppHost.tapText("换一批", 2000);
        assertEquals("没有更多商品了", ShadowToast.getTextOfLatestToast());

        ViewPager pager = (ViewPager) AppHost.view(R.id.vp_recommend_recommendViewPager);
        Activity details = AppHost.click(AppHost.scrolled(((ViewGroup) pager.getChildAt(0)).getChildAt(0)), 2000);

        assertTrue(details.getClass().getName(), details instanceof GoodsDetailsActivity);
    }

    /** The old category screens down to a third-level goods list, and the old brand screen to a brand's goods. */
    @Test
    public void oldCategoriesAndBrandsLeadToGoods() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.start(new Intent(app(), TypesActivity2.class), 1500);
        // the category and brand rows are as tall as their layouts say (120 px and 88 px at the screen's scale)
        assertEquals(Math.round(120 * M6go.screenWidthScale), AppHost.view(R.id.layout_select_it1).getHeight());
        tap("奶粉");
        assertTrue(tap("婴儿奶粉") instanceof TypesActivity2_3);
        assertTrue(tap("1段") instanceof GoodsListActivity);
        AppHost.waitFor("Lumi 婴儿配方奶粉1段", 10000);
        assertTrue(shown(), shown().contains("Lumi 婴儿配方奶粉1段"));

        AppHost.start(new Intent(app(), BrandActivity.class), 1500);
        tap("德国");
        assertEquals(Math.round(88 * M6go.screenWidthScale), ((View) AppHost.view(R.id.txt_type_name_it2).getParent()).getHeight());
        assertTrue(tap("Lumi") instanceof GoodsListActivity);
        AppHost.waitFor("Lumi 较大婴儿配方奶粉2段", 10000);
        assertTrue(shown(), shown().contains("Lumi 较大婴儿配方奶粉2段"));
    }

    /** The classify tab: a root category's third level opens its goods; the brand page's brand opens that brand's goods. */
    @Test
    public void classifyTabCategoriesAndBrandsLeadToGoods() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.click(R.id.layout_item2_hg, 500);
        AppHost.waitFor("孕妇奶粉", 10000);
        AppHost.click(((ViewGroup) AppHost.view(R.id.type_new_category_detail_layout)).getChildAt(1), 500);
        Activity goods = tap("S码");
        assertTrue(goods.getClass().getName(), goods instanceof GoodsListNewActivity);
        AppHost.waitFor("Bebeko 超薄透气纸尿裤 S", 10000);
        assertTrue(shown(), shown().contains("Bebeko 超薄透气纸尿裤 S"));

        AppHost.start(new Intent(app(), HomeGroupActivity.class), 1000);
        AppHost.click(R.id.layout_item2_hg, 500);
        AppHost.click(R.id.btn_tab_brand, 500);
        AppHost.frames(500); // the pager slides to the brand page
        goods = tap("Toyla");
        assertTrue(goods.getClass().getName(), goods instanceof GoodsListNewActivity);
        AppHost.waitFor("Toyla 动物拼图套装", 10000);
        assertTrue(shown(), shown().contains("Toyla 动物拼图套装"));
    }

    /** The More tab shows the version and opens the service promise page and the hotline dialer. */
    @Test
    public void moreTabOpensPromiseAndHotline() throws Exception {
        AppHost.server();
        AppHost.start(new Intent(app(), HomeGroupActivity.class), 1000);
        AppHost.click(R.id.layout_item5_hg, 300);
        assertTrue(shown(), shown().contains("V" + M6go.appVersionName));
        AppHost.shown(AppHost.view(R.id.layout_call_more)).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        Activity web = AppHost.click(R.id.layout_promise_more, 1000);
        assertTrue(web instanceof WebActivity);
        assertEquals("http://m.mall.example/home/quality.do", web.getIntent().getStringExtra("url"));
    }

    /** The developer page shows the environment, switches the API server and clears the stored settings. */
    @Test
    public void configPageSwitchesServerAndClearsSettings() throws Exception {
        AppHost.server();
        try {
            AppHost.start(new Intent(app(), ConfigControllerActivity.class), 300);
            assertTrue(shown(), shown().contains("接口地址: " + M6go.serviceApiHost));

            ((Spinner) AppHost.view(R.id.server_spinner)).setSelection(0);
            AppHost.follow(300);
            assertEquals("http://sandbox.api.shop.example/AndroidApi", M6go.apiRootUrl);
            assertEquals("http://sandbox.api.shop.example", PreferencesUtil.getPreferences(M6go.serviceUrlConfigKey, ""));
            assertEquals("已切换到沙盒接口: http://sandbox.api.shop.example", ShadowToast.getTextOfLatestToast());

            View clear = AppHost.view(R.id.clear_shared_prefrences_button);
            clear.requestRectangleOnScreen(new Rect(0, 0, clear.getWidth(), clear.getHeight()), true); // swiped into sight
            AppHost.click(clear, 300);
            assertEquals("", PreferencesUtil.getPreferences(M6go.serviceUrlConfigKey, ""));
        } finally {
            AppHost.server();
        }
    }
}
