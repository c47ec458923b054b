package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.activity.CommentGoodsActivity;
import com.fenrenix.m6go.ui.activity.CommentGoodsDetailActivity;
import com.fenrenix.m6go.ui.activity.FlashShopActivity;
import com.fenrenix.m6go.ui.activity.GoodDetailsActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.GoodsListActivity;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.MyFavouritesActivity;
import com.fenrenix.m6go.ui.activity.OrderCommitActivity;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.activity.ShareActivity;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.library_m6go.util.PreferencesUtil;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone screen (720x1280 px, the layouts' scale): what lies below the fold is scrolled to, as a user swipes
public class GoodsJobsTest {
    static String texts() {
        return AppHost.texts(AppHost.top().getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    static Activity details(int goodsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("from", "MainActivity");
        intent.putExtra("goodsId", goodsId);
        return AppHost.start(intent, 1500);
    }

    /** Taps the view of that id once swiped into sight. */
    static Activity tap(int id, long quietMs) throws Exception {
        return AppHost.click(AppHost.scrolled(AppHost.view(id)), quietMs);
    }

    /** Taps the text on the screen once swiped into sight. */
    static Activity tap(String text, long quietMs) throws Exception {
        AppHost.scrollTo(text);
        return AppHost.tapText(text, quietMs);
    }

    /** The SKU popup the add-to-cart button opens. */
    static PopupWindow skuPopup() throws Exception {
        AppHost.click(R.id.goods_details_to_cart_button, 1000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** What the server holds, asked through its own API as the signed-in user. */
    static JsonObject api(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().url() + "/AndroidApi" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.replace("{", "{\"userId\":" + PreferencesUtil.getPreferences("userid", "")
                + ",\"auth\":\"" + PreferencesUtil.getPreferences("auth", "") + "\",").replace(",}", "}").getBytes("UTF-8"));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** The home search box, suggestions while typing, then the results of the keyword; a result opens its details with its name and price. */
    @Test
    public void searchFromHomeSuggestsAndListsMatchingGoods() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.click(R.id.home_search_layout, 300);
        AppHost.type(R.id.et_content_aas, "奶粉");
        AppHost.follow(1000);
        assertTrue(texts(), texts().contains("Lumi 婴儿配方奶粉1段"));
        // a suggestion row is as tall as its layout says (80 px at the screen's scale)
        assertEquals(Math.round(80 * M6go.screenWidthScale), AppHost.shown(AppHost.view(R.id.txt_keyword_ias)).getHeight());

        Activity results = AppHost.click(R.id.txt_search_aas, 1500);

        assertTrue(results instanceof GoodsListActivity);
        assertTrue(texts(), texts().contains("Lumi 婴儿配方奶粉1段, 228.0"));
        assertFalse(texts(), texts().contains("纸尿裤"));
        assertTrue(tap("Lumi 婴儿配方奶粉1段", 1500) instanceof GoodDetailsActivity);
        assertTrue(texts(), texts().contains("Lumi 婴儿配方奶粉1段") && texts().contains("特卖价:, 228.0"));
    }

    /** A category's goods, sorted by price, then narrowed by the country filter; a row opens its details. */
    @Test
    public void categoryListSortsByPriceFiltersByCountryAndOpensDetails() throws Exception {
        AppHost.server();
        AppHost.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListNewActivity.class);
        intent.putExtra("from", "TypeFragment");
        intent.putExtra("title", "奶粉");
        intent.putExtra("catalogId", 1);
        intent.putExtra("rootCatalogId", 1);
        AppHost.start(intent, 1500);

        AppHost.click(R.id.price_sort, 1000);
        String asc = texts();
        assertTrue(asc, asc.indexOf("139.0") < asc.indexOf("168.0") && asc.indexOf("168.0") < asc.indexOf("218.0"));
        AppHost.click(R.id.price_sort, 1000);
        assertTrue(texts(), texts().indexOf("239.0") < texts().indexOf("228.0"));

        AppHost.tapText("筛选", 0);
        AppHost.frames(400);
        AppHost.click(R.id.madein_layout, 100);
        assertEquals(Math.round(88 * M6go.screenWidthScale), AppHost.shown(AppHost.view(R.id.txt_content_ic)).getHeight());
        AppHost.tapText("中国", 100);
        AppHost.click(R.id.right_button, 1000);
        assertTrue(texts(), texts().contains("Naturo 孕妇营养奶粉"));
        assertFalse(texts(), texts().contains("Lumi 婴儿配方奶粉1段"));

        tap("Naturo 孕妇营养奶粉", 1500);
        assertTrue(AppHost.top() instanceof GoodsDetailsActivity);
        assertTrue(texts(), texts().contains("139.00, ¥169.00"));
    }

    /** The home's sale entry, the sale channel's tag pages, a sale's goods sorted by price. */
    @Test
    public void saleEntryOpensSaleChannelAndSaleGoodsByPrice() throws Exception {
        AppHost.server();
        AppHost.launch();
        tap("今日特卖 · 明日预告", 1500);
        assertTrue(texts(), texts().contains("奶粉专场, 用品专场"));
        assertTrue(texts(), texts().contains("满199减20"));
        // a tag tab fills the height of the tag strip; the arrow's panel lists the tags 64 px tall (at the screen's scale)
        View tab = (View) AppHost.view(R.id.tab).getParent();
        assertEquals(((View) tab.getParent()).getHeight(), tab.getHeight());
        AppHost.click(R.id.toggle_arrow, 300);
        assertEquals(Math.round(64 * M6go.screenWidthScale), AppHost.shown(AppHost.view(R.id.item)).getHeight());
        AppHost.click(R.id.toggle_arrow, 300);

        AppHost.tapText("用品专场", 0);
        AppHost.frames(600);
        Activity sale = tap("Bebeko 纸尿裤专场", 1500);
        assertTrue(sale instanceof SaleProductListActivity);
        AppHost.tapText("价格", 1000);
        String shown = texts();
        assertTrue(shown, shown.indexOf("Bebeko 手口湿巾 80抽") < shown.indexOf("Bebeko 超薄透气纸尿裤 M"));
        assertFalse(shown, shown.contains("Lumi"));
    }

    /** How many views of that id under root are shown. */
    static int shown(View root, int id) {
        int n = root.getId() == id && root.isShown() ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) n += shown(((ViewGroup) root).getChildAt(i), id);
        return n;
    }

    /** The home's hour-buying row (one session: no hour header between its goods) and its "more", a running session's goods bought at once; the palm sale's next session. */
    @Test
    public void hourBuyingSessionsAndPalmSaleNextSession() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.scrolled(AppHost.view(R.id.fragment_recommend_grab_module));
        assertEquals(0, shown(AppHost.top().getWindow().getDecorView(), R.id.hourLayout));
        Activity snapping = tap(R.id.snappingMore, 1500);
        assertTrue(snapping instanceof SnappingActivity);
        assertTrue(texts(), texts().contains("进行中"));
        // a session tab is 180 px wide (at the screen's scale), as its layout says
        assertEquals(Math.round(180 * M6go.screenWidthScale), ((View) AppHost.view(R.id.tv_time).getParent()).getWidth());
        tap("马上抢", 1500);
        assertTrue(texts(), texts().contains("Bebeko 超薄透气纸尿裤 S") && texts().contains("立即购买"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashShopActivity.class);
        intent.putExtra("FLASH_SHOP_TYPE", 1);
        intent.putExtra("FLASH_SHOP_TITLE", "掌中秒");
        AppHost.start(intent, 1500);
        assertTrue(texts(), texts().contains("距离本场结束："));
        AppHost.tapText("下一场", 1000);
        assertTrue(texts(), texts().contains("距离本场开始：") && texts().contains("199.00"));
        assertFalse(texts(), texts().contains("Toyla 彩色木制积木100粒"));
    }

    /** A guest picks the other SKU in the popup and adds it: the local cart holds that SKU. */
    @Test
    public void guestChoosesSkuAndAddsToLocalCart() throws Exception {
        AppHost.server();
        AppHost.launch();
        details(101);
        PopupWindow popup = skuPopup();
        AppHost.tapText("800g×3罐", 1000);
        assertTrue(AppHost.texts(popup.getContentView(), new ArrayList<String>()).toString().contains("¥648.00"));

        AppHost.click(popup.getContentView().findViewById(R.id.goods_detail_popup_buy_button), 300);

        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        List<ShoppingCart> cart = CartDao.getShopCartList(AppHost.top());
        assertEquals(1, cart.size());
        assertEquals(1012, cart.get(0).GoodsStockDetailId);
        assertEquals(1, cart.get(0).GoodsCount);
        assertTrue(texts(), texts().contains("已选, 800g×3罐"));
    }

    /** Back from goods added on other details, a details page opened with an empty cart shows the cart's count. */
    @Test
    public void detailsShowCartCountOnReturn() throws Exception {
        AppHost.server();
        AppHost.launch();
        Activity first = details(101);
        details(102);
        AppHost.click(skuPopup().getContentView().findViewById(R.id.goods_detail_popup_buy_button), 300);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        AppHost.top().onBackPressed();
        AppHost.follow(300);

        assertTrue(AppHost.top() == first);
        android.widget.TextView badge = (android.widget.TextView) AppHost.view(R.id.goods_details_cart_badge_text);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    /** Signed in: an add goes to the server's cart too; buy-now goods go straight to the order confirmation. */
    @Test
    public void signedInAddReachesServerCartAndBuyNowOpensCheckout() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.login("13800000002", "123456");
        int before = api("/OrderV2/ShoppingCartCount.do", "{}").get("msg").getAsInt();
        details(102);
        PopupWindow popup = skuPopup();
        AppHost.click(popup.getContentView().findViewById(R.id.goods_detail_popup_to_cart_layout), 0);
        AppHost.click(popup.getContentView().findViewById(R.id.goods_detail_popup_buy_button), 1000);
        assertEquals(before + 2, api("/OrderV2/ShoppingCartCount.do", "{}").get("msg").getAsInt());

        details(105);
        Activity checkout = AppHost.click(skuPopup().getContentView().findViewById(R.id.goods_detail_popup_buy_button), 1500);
        assertTrue(checkout instanceof OrderCommitActivity);
        assertTrue(texts(), texts().contains("Bebeko 超薄透气纸尿裤 S"));
    }

    /** The popup's "+" stops at what the SKU's stock allows. */
    @Test
    public void quantityStopsAtBuyLimit() throws Exception {
        AppHost.server();
        AppHost.launch();
        details(101);
        PopupWindow popup = skuPopup();
        AppHost.tapText("800g×3罐", 1000);
        for (int i = 0; i < 10; i++) {
            AppHost.click(popup.getContentView().findViewById(R.id.goods_detail_popup_to_cart_layout), 0);
        }
        assertEquals("最多只能购买8件", ShadowToast.getTextOfLatestToast());
        assertEquals("8", ((android.widget.TextView) popup.getContentView().findViewById(R.id.goods_detail_popup_goods_count_text)).getText().toString());
    }

    /** A received order's goods reviewed in Chinese (an empty review is refused); the goods' details show it. */
    @Test
    public void reviewOfReceivedGoodsShowsOnItsDetails() throws Exception {
        AppHost.server();
        AppHost.launch();
        AppHost.login("13800000002", "123456");
        String orderId = null;
        for (JsonElement o : api("/orderV2/OrderList.do", "{}").getAsJsonObject("msg").getAsJsonArray("orderList")) {
            if (o.getAsJsonObject().get("state").getAsInt() == 40) orderId = o.getAsJsonObject().get("orderId").getAsString();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentGoodsActivity.class);
        intent.putExtra("orderId", orderId);
        AppHost.start(intent, 1000);
        assertTrue(texts(), texts().contains("Naturo 苹果香蕉果泥"));

        tap("去评价", 500);
        assertTrue(AppHost.top() instanceof CommentGoodsDetailActivity);
        AppHost.click(R.id.comment_detail_submit, 300);
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        AppHost.type(R.id.comment_detail_content, "宝宝很喜欢，物流也快");
        AppHost.click(R.id.comment_detail_submit, 1000);

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(), texts().contains("已评价"));
        details(109);
        assertTrue(texts(), texts().contains("宝宝很喜欢，物流也快"));
    }

    /** Favourite from the details, listed in my favourites, removed again from the details. */
    @Test
    public void favouriteAddedListedAndRemoved() throws Exception {
        AppHost.server();
        AppHost.launch();
        Intent favourites = new Intent(RuntimeEnvironment.getApplication(), MyFavouritesActivity.class);
        details(103);
        Activity login = tap(R.id.goods_details_collect_layout, 300);
        assertTrue(login instanceof LoginActivity);

        AppHost.login("13800000002", "123456");
        details(103);
        tap(R.id.goods_details_collect_layout, 1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        AppHost.start(favourites, 1000);
        assertTrue(texts(), texts().contains("Lumi 幼儿成长奶粉3段"));

        details(103);
        tap(R.id.goods_details_collect_layout, 1000);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        AppHost.start(favourites, 1000);
        assertFalse(texts(), texts().contains("Lumi 幼儿成长奶粉3段"));
    }

    /** Sharing goods with no share app: QQ cancels (reported to the server), Weibo is not installed. */
    @Test
    public void shareFromDetailsWithoutShareApps() throws Exception {
        StubServer server = AppHost.server();
        AppHost.launch();
        details(101);
        Activity share = AppHost.click(R.id.goods_details_share_layout, 300);
        assertTrue(share instanceof ShareActivity);

        AppHost.click(R.id.share_qq_friend_layout, 1000);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Field reports = db.getType().getDeclaredField("reports");
        reports.setAccessible(true);
        List<?> sent = (List<?>) reports.get(db.get(server));
        String last = sent.get(sent.size() - 1).toString();
        assertTrue(last, last.contains("\"shareType\":4") && last.contains("\"shareState\":2") && last.contains("goodsId=101"));

        AppHost.click(R.id.share_weibo_layout, 300);
        assertEquals("微博客户端未安装", ShadowToast.getTextOfLatestToast());
        AppHost.click(R.id.share_cancel_button, 300);
        assertTrue(share.isFinishing());
    }
}
