/*
 * Drives the app's shopping flows end to end under Robolectric, as a user would. Each test puts
 * goods straight into the local cart through CartDao, taps through the screens with AppHost's
 * click, tapText and type helpers, and then checks both what the top screen shows and what the
 * server answers. The helpers at the bottom build the fixtures: newUser signs a fresh mobile up
 * over the API, order logs in, fills the cart and submits it from the cart tab, and api and post
 * send JSON to the server's /AndroidApi paths with OkHttp. Screen text is read through texts(),
 * which flattens the top window's texts into one list string. Assertions therefore match
 * neighbouring labels joined by a comma and a space.
 */
package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.OrderCommitResult;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.activity.CODActivity;
import com.fenrenix.m6go.ui.activity.CouponActivity;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.LogisticsInfoActivity;
import com.fenrenix.m6go.ui.activity.OrderCommitActivity;
import com.fenrenix.m6go.ui.activity.OrderDetailsActivity;
import com.fenrenix.m6go.ui.activity.OrderFailedActivity;
import com.fenrenix.m6go.ui.activity.OrderSucceededActivity;
import com.fenrenix.m6go.ui.activity.OrdersActivity;
import com.fenrenix.m6go.ui.activity.ShippingAddressActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.library_m6go.util.PreferencesUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout, payment, orders, addresses and coupons, run as a user does from the tab host. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /** A guest's local cart is priced by the server; "+" and "-" and unticking re-price it; after login the server holds it. */
    @Test
    public void guestCartIsPricedAndSyncedToTheServerAfterLogin() throws Exception {
        AppHost.server();
        // The goods are written only to the local database, before launch, so they start as a
        // guest's cart that the server has not yet seen.
        cart(109, 1091, 2);
        cart(106, 1061, 1);
        AppHost.launch();
        // R.id.layout_item3_hg is the cart tab, the same one order() checks out from.
        AppHost.click(R.id.layout_item3_hg, 1500);
        String shown = texts();
        assertTrue(shown, shown.contains("Naturo 苹果香蕉果泥") && shown.contains("Bebeko 超薄透气纸尿裤 M"));
        // "(2)" is the count of ticked lines shown on the checkout button, with two lines in the
        // cart at this point.
        assertTrue(shown, shown.contains("¥189.00") && shown.contains("(2)"));

        AppHost.tapText("+", 1500);
        // One "+" raises the total from 189.00 to 234.00, so one more of that goods costs 45.00.
        // The quantity widget's three texts read "-, 3, +" in the flattened list.
        assertTrue(texts(), texts().contains("¥234.00") && texts().contains("-, 3, +"));
        AppHost.tapText("-", 1500);
        assertTrue(texts(), texts().contains("¥189.00"));

        // views walks the list depth first and collects every CheckBox in tree order. The last
        // element is therefore the box nearest the end of the laid-out list.
        List<View> boxes = views(AppHost.view(R.id.shopping_cart_new_listView), CheckBox.class, new ArrayList<View>());
        AppHost.click(AppHost.scrolled(boxes.get(boxes.size() - 1)), 1500);
        // Unticking one line re-prices the cart from 189.00 to 90.00 and drops the ticked count to
        // 1.
        assertTrue(texts(), texts().contains("¥90.00") && texts().contains("(1)"));

        AppHost.login(newUser(false), "123456");
        // Opening the cart tab again after login is what makes the app push the local cart to the
        // server; the count is only checked after it.
        AppHost.click(R.id.layout_item3_hg, 1500);
        // The server's count is total quantity, not distinct lines: 2 of 109 plus 1 of 106 gives
        // "3". The unticked line is still counted.
        assertEquals("3", api("/OrderV2/ShoppingCartCount.do").get("msg").getAsString());
    }

    /** Cart rule: in edit mode the ticked goods are deleted, after the user confirms, from the local cart and the server's. */
    @Test
    public void editModeDeletesTheTickedGoodsEverywhere() throws Exception {
        AppHost.server();
        AppHost.login(newUser(false), "123456");
        cart(107, 1071, 2);
        cart(108, 1081, 1);
        AppHost.click(R.id.layout_item3_hg, 1500);
        // The title's edit button switches the checkout button into a delete button, which is why
        // checkout_btn is clicked next.
        AppHost.click(R.id.top_bar_title_edit, 300);
        List<View> boxes = views(AppHost.view(R.id.shopping_cart_new_listView), CheckBox.class, new ArrayList<View>());
        AppHost.click(AppHost.scrolled(boxes.get(boxes.size() - 1)), 300);
        AppHost.click(R.id.checkout_btn, 300);
        // Deletion only happens once the confirm dialog's btn_clear is pressed; the dialog is
        // taken from ShadowDialog because it belongs to no activity.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear), 1500);
        List<ShoppingCart> left = CartDao.getShopCartList(RuntimeEnvironment.getApplication());
        assertEquals(1, left.size());
        assertEquals(107, left.get(0).GoodsId);
        // 108 is gone both locally and remotely; the server count "2" is the remaining quantity of
        // 107.
        assertEquals("2", api("/OrderV2/ShoppingCartCount.do").get("msg").getAsString());
    }

    /** Cart rule: when the only goods in the cart are sold out, clearing them leaves the empty cart's hint. */
    @Test
    public void clearingTheOnlySoldOutGoodsShowsTheEmptyCart() throws Exception {
        AppHost.server();
        AppHost.login(newUser(false), "123456");
        cart(103, 1031, 1);
        AppHost.click(R.id.layout_item3_hg, 1500);
        assertTrue(texts(), texts().contains("已售罄"));
        // The clear-invalid button may sit below the fold, so it is scrolled into view before the
        // click.
        AppHost.click(AppHost.scrolled(AppHost.view(R.id.button_clear_invalid)), 1500);
        assertEquals(View.VISIBLE, AppHost.view(R.id.shopping_cart_empty).getVisibility());
        // Both views are checked, so an empty hint drawn over stale content would still fail.
        assertEquals(View.GONE, AppHost.view(R.id.shopping_cart_new_content).getVisibility());
    }

    /** Cart rule: a finger held on a goods asks whether to delete it, and lifted opens nothing; the user deletes it. */
    @Test
    public void longPressOnGoodsAsksToDeleteIt() throws Exception {
        AppHost.server();
        AppHost.login(newUser(false), "123456");
        cart(107, 1071, 2);
        AppHost.click(R.id.layout_item3_hg, 1500);
        Activity cart = AppHost.top();
        View goods = AppHost.shown(AppHost.scrolled(AppHost.view(R.id.goods_detail_layout)));
        // Both touch events share this down time, making them one gesture from the view's point of
        // view.
        long t = SystemClock.uptimeMillis();
        goods.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // Idling the main looper for 1000 ms before the up lets the long-press timeout fire while
        // the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        goods.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, 20, 0));
        AppHost.follow(1000);
        // Identity, not class, is compared: the lift must not have opened another screen or
        // replaced the cart.
        assertTrue(AppHost.top().getClass().getName(), AppHost.top() == cart);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != null && asked.isShowing());
        AppHost.click(asked.findViewById(R.id.btn_clear), 1500);
        assertTrue(CartDao.getShopCartList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** Session rule: when the server no longer knows the session (the password was reset elsewhere), the cart's check sends the user to log in again. */
    @Test
    public void expiredSessionOnCartCheckAsksToLogInAgain() throws Exception {
        String mobile = newUser(false);
        AppHost.login(mobile, "123456");
        cart(107, 1071, 1);
        // Step one of the forgotten-password API returns the SMS code in its msg, which step two
        // needs together with the new password.
        String code = post("/user/pwd_forget_1.do", "{\"mobile\":\"" + mobile + "\"}").getAsJsonObject("msg").get("vcode").getAsString();
        post("/user/pwd_forget_2.do", "{\"mobile\":\"" + mobile + "\",\"vcode\":\"" + code + "\",\"pwd\":\"654321\"}");
        Activity top = AppHost.click(R.id.layout_item3_hg, 1500);
        assertTrue(top.getClass().getName(), top instanceof LoginActivity);
        // The stored userid is emptied once the app treats the session as expired.
        assertEquals("", PreferencesUtil.getPreferences("userid", ""));
    }

    /** The logged-in user checks out the cart, chooses another address, confirms the order and lands on the pay page; the order is the server's and the cart is emptied. */
    @Test
    public void checkoutPlacesTheOrderAndEmptiesTheCart() throws Exception {
        AppHost.login(newUser(true), "123456");
        // newUser(true) already gave this user one address, so this adds a second; its text is
        // what the address list is tapped on below.
        post("/user/addr_add.do", "{\"userId\":\"" + PreferencesUtil.getPreferences("userid", "") + "\",\"auth\":\"" + PreferencesUtil.getPreferences("auth", "")
                + "\",\"addr\":{\"TrueName\":\"李雷\",\"HandPhone\":\"13912345678\",\"Province\":\"440000\",\"City\":\"440100\",\"Zone\":\"440106\",\"DetailAddress\":\"天河路1号\"}}");
        cart(109, 1091, 2);
        AppHost.click(R.id.layout_item3_hg, 1500);
        AppHost.click(R.id.checkout_btn, 2500);
        AppHost.click(R.id.address_layout, 1500);
        // Tapping the new address row in the address list returns to the commit screen with that
        // address chosen.
        Activity top = AppHost.tapText("广东省广州市天河区天河路1号", 2500);
        assertTrue(top.getClass().getName(), top instanceof OrderCommitActivity);
        assertTrue(texts(), texts().contains("李雷") && texts().contains("广东省广州市天河区天河路1号"));
        Activity pay = AppHost.click(R.id.jiesuan_btn, 2500);
        assertTrue(pay.getClass().getName(), pay instanceof OrderSucceededActivity);
        String orderId = pay.getIntent().getStringExtra("ORDER_SUCCESSED_ORDER_ID");
        // Two of goods 109 leave 100.00 to pay, the same figure the server's Total holds below.
        assertTrue(texts(), texts().contains(orderId) && texts().contains("还需支付：¥100.00"));
        // The order is read back from the server as the signed-in user, so the address and total
        // are checked where they are stored, not only on screen.
        JsonObject detail = api("/order/OrderDetail.do", "orderId", orderId).getAsJsonObject("msg");
        assertEquals("100.00", detail.get("Total").getAsString());
        assertEquals("天河路1号", detail.getAsJsonObject("Addr").get("DetailAddress").getAsString());
        // After a successful commit the local cart must be empty, not just the visible list.
        assertTrue(CartDao.getShopCartList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** Checkout rule: goods shipped from abroad need the buyer's ID card; the server's reason is shown. */
    @Test
    public void orderFromAbroadWithoutIdCardFails() throws Exception {
        // order() does not assert on what follows the submit, so a failure page can be returned
        // and checked here.
        Activity top = order(newUser(true), 102, 1021, 1);
        assertTrue(top.getClass().getName(), top instanceof OrderFailedActivity);
        assertTrue(texts(), texts().contains("海外直邮商品需填写正确的身份证号码"));
    }

    /** At checkout a coupon the order doesn't meet is refused with the server's reason; the one it meets is applied to the order. */
    @Test
    public void couponIsChosenAtCheckout() throws Exception {
        AppHost.login(newUser(true), "123456");
        cart(109, 1091, 3);
        AppHost.click(R.id.layout_item3_hg, 1500);
        AppHost.click(R.id.checkout_btn, 2500);
        // Two neighbouring labels: the coupon caption and the count of usable coupons.
        assertTrue(texts(), texts().contains("优惠券：, 1张可用"));
        AppHost.click(AppHost.scrolled(AppHost.view(R.id.yhj_layout)), 1500);
        // couponUse finds the row by its description, since the coupons' order in the list is not
        // fixed here.
        AppHost.click(couponUse("指定Lumi奶粉满199减15"), 2000);
        // A refused coupon leaves the coupon list open and reports the server's reason as a toast.
        assertEquals("所选优惠券不可用", ShadowToast.getTextOfLatestToast());
        Activity top = AppHost.click(couponUse("满99减10"), 2500);
        assertTrue(top.getClass().getName(), top instanceof OrderCommitActivity);
        // The commit screen shows the coupon in two places and the new total 125.0; the server's
        // Total then has to agree at 125.00.
        assertTrue(texts(), texts().contains("优惠券: , (满99减10), 10.0元") && texts().contains("优惠券：, 满99减10") && texts().contains("125.0"));
        Activity pay = AppHost.click(R.id.jiesuan_btn, 2500);
        String orderId = pay.getIntent().getStringExtra("ORDER_SUCCESSED_ORDER_ID");
        assertEquals("125.00", api("/order/OrderDetail.do", "orderId", orderId).getAsJsonObject("msg").get("Total").getAsString());
    }

    /** Alipay (unsigned: no key) and WeChat (not installed) leave the order unpaid; the order's detail shows it new. */
    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        order(newUser(true), 109, 1091, 1);
        // Row 1 of the pay list is the one that yields the WeChat-not-installed toast, and nothing
        // is left to follow after it.
        clickItem(R.id.lv_order_success_paydetail, 1);
        AppHost.click(R.id.tv_order_success_submit, 1000);
        assertEquals("您没有安装微信,请选择其他支付方式", ShadowToast.getTextOfLatestToast());

        // Row 0 goes through the Alipay path, which is cancelled and lands on the order's detail
        // still marked new.
        clickItem(R.id.lv_order_success_paydetail, 0);
        Activity top = AppHost.click(R.id.tv_order_success_submit, 2500);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(top.getClass().getName(), top instanceof OrderDetailsActivity);
        assertTrue(texts(), texts().contains("新订单"));
    }

    /** Orders rule: a bundle ordered twice shows each of its parts twice in the order's detail. */
    @Test
    public void bundleOrderDetailCountsEachPartOncePerBundle() throws Exception {
        // The bundle, goods 112, is ordered twice so that every part's amount should read 2 in the
        // detail.
        AppHost.login(newUser(true), "123456");
        cart(112, 1121, 2);
        AppHost.click(R.id.layout_item3_hg, 1500);
        AppHost.click(R.id.checkout_btn, 2500);
        // The ID card field is filled before submitting, the field without which
        // orderFromAbroadWithoutIdCardFails shows a commit being refused.
        AppHost.type(R.id.et_order_commit_id_card, "110101199003071234");
        AppHost.click(R.id.jiesuan_btn, 2500);
        clickItem(R.id.lv_order_success_paydetail, 0);
        Activity top = AppHost.click(R.id.tv_order_success_submit, 2500);
        assertTrue(top.getClass().getName(), top instanceof OrderDetailsActivity);
        assertEquals("2", ((TextView) AppHost.view(R.id.txt_good_amount_igp)).getText().toString());
    }

    /** With the balance covering the order, paying opens the balance pay page; cash on delivery ends on its own page, the order the server's. */
    @Test
    public void balancePayOpensThePayPageAndCashOnDeliveryEndsOnItsPage() throws Exception {
        // A fixed account is used rather than a fresh one, because the test relies on its balance
        // covering the order.
        String paid = order("13800000001", 107, 1071, 1).getIntent().getStringExtra("ORDER_SUCCESSED_ORDER_ID");
        // Switching to balance removes the amount still to pay, so the "还需支付" label must
        // disappear.
        AppHost.click(R.id.tb_order_success_Balance, 1500);
        assertFalse(texts(), texts().contains("还需支付"));
        Activity top = AppHost.click(R.id.tv_order_success_submit, 1500);
        assertTrue(top.getClass().getName(), top instanceof Html5Activity);
        String url = shadowOf((WebView) AppHost.view(R.id.webview)).getLastLoadedUrl();
        // The balance page URL must carry the order id and exactly one '?': indexOf equals
        // lastIndexOf only when no second query string was appended.
        assertTrue(url, url.contains("/home/balancePay/" + paid + ".do?source=") && url.indexOf('?') == url.lastIndexOf('?'));

        cart(107, 1071, 1);
        // The top screen is now the web page, so the tab host is started again with PAGE_ACTION
        // set to open straight on the cart.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeGroupActivity.class)
                .putExtra("PAGE_ACTION", "action_to_cart"), 1500);
        AppHost.click(R.id.checkout_btn, 2500);
        AppHost.click(AppHost.scrolled(AppHost.view(R.id.pay_layout)), 1000);
        // Row 1 of the pay modes is cash on delivery, confirmed by the "货到付款" text once the choice
        // is closed.
        clickItem(R.id.lv_pay_mode, 1);
        AppHost.click(R.id.btn_right_choose_common, 2000);
        assertTrue(texts(), texts().contains("货到付款"));
        top = AppHost.click(R.id.jiesuan_btn, 2500);
        assertTrue(top.getClass().getName(), top instanceof CODActivity);
        // The COD page gets its order through the serialized commit result, not through the string
        // extra the pay page uses.
        String orderId = ((OrderCommitResult) top.getIntent().getSerializableExtra("order_commit_result")).orderId;
        assertTrue(texts(), texts().contains("订单号：" + orderId));
        // The pay way stored by the server is checked too, so the COD page alone cannot pass the
        // test.
        assertEquals(20, api("/order/OrderDetail.do", "orderId", orderId).getAsJsonObject("msg").get("PayWay").getAsInt());
    }

    /** Paying where the device's language writes decimals with a comma (French): the pay page opens and shows its amounts. */
    @Test
    @Config(qualifiers = "fr")
    public void payPageShowsItsAmountsInACommaLocale() throws Exception {
        AppHost.server();
        Activity pay = order("13800000001", 107, 1071, 1);
        assertTrue(pay.getClass().getName(), pay instanceof OrderSucceededActivity);
        // Even under the French locale the amounts must render with a dot: ¥39.90, not ¥39,90.
        assertTrue(texts(), texts().contains("订单金额：¥39.90") && texts().contains("还需支付：¥39.90"));
    }

    /** The user's orders to receive; a shipped order's detail leads to its logistics; confirming receipt completes it. */
    @Test
    public void shippedOrderShowsItsLogisticsAndIsReceived() throws Exception {
        AppHost.server();
        AppHost.login("13800000001", "123456");
        AppHost.start(orders(), 1500);
        AppHost.click(R.id.orders_tab_receive, 1500);
        // The receive tab lists shipped orders, and tapping the "已发货" text opens that order's
        // detail.
        Activity detail = AppHost.tapText("已发货", 1500);
        assertTrue(detail.getClass().getName(), detail instanceof OrderDetailsActivity);
        String orderId = detail.getIntent().getStringExtra("orderId");
        Activity top = AppHost.click(R.id.layout_post_info_od, 1500);
        assertTrue(top.getClass().getName(), top instanceof LogisticsInfoActivity);
        // The logistics page shows the carrier and a tracking number built from the order id, so
        // both are matched.
        assertTrue(texts(), texts().contains("顺丰速运") && texts().contains("SF" + orderId));
        top.finish();
        // The logistics page and then the detail are closed, so that the next tap lands in the
        // orders list, where the confirm button is.
        AppHost.follow(500).finish();
        AppHost.follow(1500);

        AppHost.tapText("确认收货", 500);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm), 1500);
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        // Receipt must change the order's state on the server, not just show the toast.
        assertEquals(40, api("/order/OrderDetail.do", "orderId", orderId).getAsJsonObject("msg").get("State").getAsInt());
    }

    /** Orders rule: a new order is cancelled with a chosen reason, then deleted; the server keeps the reason, then no order. */
    @Test
    public void newOrderIsCancelledWithAReasonThenDeleted() throws Exception {
        order(newUser(true), 107, 1071, 1);
        AppHost.start(orders(), 1500);
        AppHost.tapText("取消订单", 1500);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = reasons.findViewById(R.id.lv_orderdetail_dialog_cancelreason);
        // a reason row is as tall as its layout says (88 px at the screen's scale)
        assertEquals(Math.round(88 * M6go.screenWidthScale), list.getChildAt(0).findViewById(R.id.ll).getHeight());
        // ListView holds only its laid-out rows, so adapter position 2 is converted to a child
        // index by subtracting the first visible position.
        AppHost.click(list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.ll), 300);
        AppHost.click(reasons.findViewById(R.id.btn_orderdetail_ok), 2000);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(), texts().contains("已取消"));
        // The user is fresh and has placed one order, so the first entry of list type 0 is that
        // order. Its remark holds the reason chosen at position 2.
        JsonObject order = api("/orderV2/OrderList.do", "orderListType", "0").getAsJsonObject("msg").getAsJsonArray("orderList").get(0).getAsJsonObject();
        assertEquals("重复下单", order.get("orderRemark").getAsString());

        AppHost.tapText("删除订单", 500);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm), 1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the list of type 0 is empty, so the order is gone, not just hidden.
        assertEquals(0, api("/orderV2/OrderList.do", "orderListType", "0").getAsJsonObject("msg").getAsJsonArray("orderList").size());
    }

    /** From the personal tab a new address is added with the area picker (the shipped area list), then edited; the list and the server hold it. */
    @Test
    public void addressIsAddedWithTheAreaPicker() throws Exception {
        AppHost.server();
        AppHost.login(newUser(false), "123456");
        // personal() opens the tab host on the personal tab, where the address and coupon entries
        // live.
        AppHost.start(personal(), 1500);
        AppHost.click(R.id.layout_manage_address_per, 1500);
        AppHost.tapText("新增收货地址", 1500);
        AppHost.type(R.id.edit_name, "李雷");
        AppHost.type(R.id.edit_handPhone, "13912345678");
        AppHost.type(R.id.edit_address, "天河路1号");
        // Province, city and area are picked in that order; each picker depends on the one chosen
        // before it.
        AppHost.click(R.id.edit_address_province, 1000);
        AppHost.tapText("广东省", 1000);
        AppHost.click(R.id.edit_address_city, 1000);
        AppHost.tapText("广州市", 1000);
        AppHost.click(R.id.edit_address_area, 1000);
        AppHost.tapText("天河区", 1000);
        // The title button saves the form and returns to the address list.
        Activity top = AppHost.click(R.id.order_title_manage, 2000);
        assertTrue(top.getClass().getName(), top instanceof ShippingAddressActivity);
        assertTrue(texts(), texts().contains("广东省广州市天河区天河路1号"));
        // The server stores the zone code the picker chose, not the text shown in the list.
        assertEquals("440106", api("/user/addr_list.do").getAsJsonArray("msg").get(0).getAsJsonObject().get("Zone").getAsString());

        // Tapping the listed address opens it for editing with its fields filled; only the detail
        // line is retyped.
        AppHost.tapText("广东省广州市天河区天河路1号", 1500);
        AppHost.type(R.id.edit_address, "天河路2号");
        top = AppHost.click(R.id.order_title_manage, 2000);
        assertTrue(top.getClass().getName(), top instanceof ShippingAddressActivity);
        assertTrue(texts(), texts().contains("广东省广州市天河区天河路2号"));
        // The edit replaces the same address: entry 0 now holds the new detail line.
        assertEquals("天河路2号", api("/user/addr_list.do").getAsJsonArray("msg").get(0).getAsJsonObject().get("DetailAddress").getAsString());
    }

    /** The personal tab's coupons; a mistyped code is refused with the server's reason; the right one is bound and listed. */
    @Test
    public void couponCodeIsBoundAndListed() throws Exception {
        AppHost.server();
        AppHost.login(newUser(false), "123456");
        AppHost.start(personal(), 1500);
        AppHost.click(R.id.layout_manage_coupons_per, 1500);
        assertTrue(texts(), texts().contains("满99减10") && texts().contains("指定Lumi奶粉满199减15"));
        AppHost.tapText("添加", 1500);
        AppHost.click(R.id.add_header_jian, 300);
        // The code typed here differs from the right one only in its last character, a letter O
        // instead of zero.
        AppHost.type(R.id.add_et_ok, "ORDER2O");
        AppHost.click(R.id.bt_add_ok, 2000);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("优惠券号码错误", shadowOf(refused).getMessage().toString());
        // The alert has to be dismissed through its positive button before the field can be
        // retyped.
        AppHost.click(refused.getButton(AlertDialog.BUTTON_POSITIVE), 300);
        AppHost.type(R.id.add_et_ok, "ORDER20");
        Activity top = AppHost.click(R.id.bt_add_ok, 2000);
        assertTrue(top.getClass().getName(), top instanceof CouponActivity);
        assertTrue(texts(), texts().contains("满199减20"));
        // The bound coupon's SN on the server is the exact code typed.
        assertEquals("ORDER20", api("/user/MyOrderCoupon.do").getAsJsonArray("msg").get(0).getAsJsonObject().get("SN").getAsString());
    }

    // ---- as a user does ----

    static Intent orders() {
        // Opens the orders screen directly, with list type 0, the same type the tests query on the
        // server.
        return new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class).putExtra("orderListType", 0);
    }

    static Intent personal() {
        return new Intent(RuntimeEnvironment.getApplication(), HomeGroupActivity.class).putExtra("PAGE_ACTION", "action_to_personal");
    }

    /**
     * A counter added into each mobile number, so two users made within the same microsecond still
     * differ.
     */
    private static int users;

    /** A user of their own for each test (the stand-in lives as long as the JVM): signed up as the app does (SMS code, then the account), with an address when asked. */
    static String newUser(boolean withAddress) throws Exception {
        AppHost.server();
        // The last eight digits come from microseconds plus the counter, modulo 10^8 and
        // zero-padded. For example, 123456789012 µs with counter 0 gives 56789012, so the mobile
        // is "13956789012", 11 digits.
        String mobile = String.format("139%08d", (System.nanoTime() / 1000 + users++) % 100000000L);
        String code = post("/user/sms_register.do", "{\"mobile\":\"" + mobile + "\"}").getAsJsonObject("msg").get("vcode").getAsString();
        // The same vcode from the SMS step must be sent with the account; the returned msg carries
        // the userId and auth used for the address.
        JsonObject user = post("/user/user_add.do", "{\"logonName\":\"" + mobile + "\",\"vcode\":\"" + code + "\",\"password\":\"123456\"}").getAsJsonObject("msg");
        if (withAddress) {
            // user.get returns JSON elements, so userId and auth are written as JSON literals as
            // they came, quoted strings included, without extra quotes.
            post("/user/addr_add.do", "{\"userId\":" + user.get("userId") + ",\"auth\":" + user.get("auth") + ",\"addr\":{\"TrueName\":\"王芳\",\"HandPhone\":\""
                    + mobile + "\",\"Province\":\"310000\",\"City\":\"310100\",\"Zone\":\"310104\",\"DetailAddress\":\"漕溪北路8号\"}}");
        }
        return mobile;
    }

    /** Logs in, puts the goods in the local cart, checks out from the cart tab and submits the order. */
    static Activity order(String mobile, int goodsId, int skuId, int count) throws Exception {
        AppHost.login(mobile, "123456");
        cart(goodsId, skuId, count);
        AppHost.click(R.id.layout_item3_hg, 1500);
        // The cart tab must already be open before checkout_btn is clicked; the assertion stops
        // the flow early if the commit screen did not open.
        Activity top = AppHost.click(R.id.checkout_btn, 2500);
        assertTrue(top.getClass().getName(), top instanceof OrderCommitActivity);
        return AppHost.click(R.id.jiesuan_btn, 2500);
    }

    /** The "使用" of the listed coupon that the description names. */
    static View couponUse(String description) {
        // Only rows currently laid out are searched, so a coupon scrolled out of view is reported
        // as missing.
        ListView list = (ListView) AppHost.view(R.id.lv_coupon);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i), new ArrayList<String>()).contains(description)) return list.getChildAt(i).findViewById(R.id.tv_coupon_use);
        }
        // The failure message includes every visible text, to show which coupons were on screen.
        throw new AssertionError("no coupon " + description + " in " + texts());
    }

    static void cart(int goodsId, int skuId, int count) throws Exception {
        ShoppingCart c = new ShoppingCart();
        c.GoodsId = goodsId;
        c.GoodsStockDetailId = skuId;
        // The count goes straight into the database row, with no stock or price check, which the
        // app does later when the cart is shown.
        c.GoodsCount = count;
        CartDao.insertCart(RuntimeEnvironment.getApplication(), c);
    }

    static String texts() {
        // The list's toString brackets the texts and joins them with ", ", which is why assertions
        // match several labels in a row.
        return AppHost.texts(AppHost.top().getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    static void clickItem(int listId, int position) throws Exception {
        AdapterView<?> list = (AdapterView<?>) AppHost.view(listId);
        // The row is converted from adapter position to child index, scrolled into view and
        // checked as shown before the click.
        View row = AppHost.shown(AppHost.scrolled(list.getChildAt(position - list.getFirstVisiblePosition())));
        // performItemClick calls the list's item listener as a tap on the row would, with that
        // row's adapter id.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppHost.follow(300);
    }

    static List<View> views(View root, Class<?> type, List<View> out) {
        // The root itself is tested first, so a matching ViewGroup is collected before its
        // descendants.
        if (type.isInstance(root)) out.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) views(((android.view.ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    /** What the server answers the signed-in user (main API). */
    static JsonObject api(String path, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        // The userid and auth saved by the app's login are reused, so the request speaks for
        // whoever the app has signed in; before login both are empty strings.
        body.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
        body.addProperty("auth", PreferencesUtil.getPreferences("auth", ""));
        // Extra fields come as key and value pairs; an odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        return post(path, body.toString());
    }

    static JsonObject post(String path, String json) throws Exception {
        // The base URL comes from AppHost.server() on every call, with "/AndroidApi" placed
        // between it and the path.
        Request request = new Request.Builder().url(AppHost.server().url() + "/AndroidApi" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The whole response body is read and parsed as one JSON object; a body that is not an
        // object makes getAsJsonObject throw IllegalStateException.
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }
}

