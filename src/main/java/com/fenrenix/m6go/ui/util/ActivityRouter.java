/*
 * Turns a numeric action code plus string arguments into navigation: openTarget switches on the
 * code and starts the matching in-app screen, the phone dialer, an external video player, the
 * feedback screen or a dialog. Several codes first read the stored user id and, when it is empty,
 * open the login screen instead, passing the caller's from value along. The video code asks
 * isWifiConnected first and, off Wi-Fi, asks the user before handing off to playVideo.
 * isNetworkAvailable is a separate connectivity check that openTarget does not call.
 */
package com.fenrenix.m6go.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.activity.BabyInfoActivity;
import com.fenrenix.m6go.ui.activity.ChangePersonInfoActivity;
import com.fenrenix.m6go.ui.activity.CouponActivityNew;
import com.fenrenix.m6go.ui.activity.FastGoodsListActivity;
import com.fenrenix.m6go.ui.activity.FlashShopActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.Live800Activity;
import com.fenrenix.m6go.ui.activity.LiveActivity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.M6AccountAndSafe;
import com.fenrenix.m6go.ui.activity.M6ArticleActivity;
import com.fenrenix.m6go.ui.activity.MobileEnjoyActivity;
import com.fenrenix.m6go.ui.activity.OrdersActivity;
import com.fenrenix.m6go.ui.activity.Register1Activity;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.activity.ServiceAndHelpInfo;
import com.fenrenix.m6go.ui.activity.SettingActivity;
import com.fenrenix.m6go.ui.activity.ShippingAddressActivity;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.umeng.fb.FeedbackAgent;

/**
 * Activity路由
 */
public class ActivityRouter {

    /**
     * targetValue means something different per code: a goods id, sale id, URL, title, phone
     * number, video URL, article id, alert text or live program id. The three fastGoods arguments
     * are read only by code 2. from is forwarded to the goods detail, shipping address, login and
     * register screens. Every branch starts at most one screen or dialog and returns.
     */
    public static void openTarget(final Context context, int targetAction, final String targetValue,
                                  String fastGoodsId, int fastGoodsListType, int fastGoodsModelType, String from) {

        // An empty string, which is also the default when the key is missing, counts as logged out
        // in every gated branch below.
        String userid = PreferencesUtil.getPreferences("userid", "");

        switch (targetAction) {
            case 1://打开商品详情
                if (!TextUtils.isEmpty(targetValue)) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("from", from);
                    // targetValue must be decimal integer text here. The emptiness check does not
                    // cover other input, and Integer.parseInt throws on values such as "12a".
                    intent.putExtra("goodsId", Integer.parseInt(targetValue));
                    context.startActivity(intent);
                }
                break;

            case 2://快速商品列表
                if (!TextUtils.isEmpty(fastGoodsId)) {
                    Intent intent = new Intent(context, FastGoodsListActivity.class);
                    // A fastGoodsId of "-1" leaves out the list-type extra, so the screen receives
                    // only the model type, the id -1 and the title. Any non-numeric id makes
                    // Integer.valueOf throw.
                    if (Integer.valueOf(fastGoodsId) != -1)
                        intent.putExtra("FALSH_GOODS_LIST_TYPE", fastGoodsListType);
                    intent.putExtra("FAST_GOODS_MODEL_TYPE", fastGoodsModelType);
                    intent.putExtra("FAST_GOODS_LIST_ID", Integer.valueOf(fastGoodsId));
                    intent.putExtra("FAST_GOODS_LIST_TITLE", "好物街");
                    context.startActivity(intent);
                }
                break;

            case 3:
                // Codes 3, 39 and 40 all open the same web screen with targetValue as its URL, and
                // none of them checks the value for emptiness.
                Intent intent2 = new Intent(context, Html5Activity.class);
                intent2.putExtra("HTML5_URL", targetValue);
                context.startActivity(intent2);
                break;

            case 4:
                // Code 4 ignores every argument and always opens the flash shop with type 1 and a
                // fixed title.
                Intent intent = new Intent(context, FlashShopActivity.class);
                intent.putExtra("FLASH_SHOP_TYPE", 1);//活动为掌中秒
                intent.putExtra("FLASH_SHOP_TITLE", "掌中秒");
                context.startActivity(intent);
                break;

            case 5://打开商品列表
                if (!TextUtils.isEmpty(targetValue)) {
                    Intent intent3 = new Intent(context, SaleProductListActivity.class);
                    // Same rule as the goods id: targetValue must parse as an int, or parseInt
                    // throws.
                    intent3.putExtra("saleId", Integer.parseInt(targetValue));
                    context.startActivity(intent3);
                }
                break;

            case 6:
                Intent intent4 = new Intent(context, MobileEnjoyActivity.class);
                // Here targetValue is used as the screen's title text, not as an id.
                intent4.putExtra("MOBILE_ENJOY_TITLE", targetValue);
                context.startActivity(intent4);
                break;

            case 7:
                Intent intent5 = new Intent(context, SnappingActivity.class);
                context.startActivity(intent5);
                break;

            case 8://反馈
                // Codes 8 and 37 both start the Umeng feedback screen and ignore every argument.
                FeedbackAgent agent = new FeedbackAgent(context);
                agent.startFeedbackActivity();
                break;

            case 9://电话
                Uri uri = Uri.parse("tel:" + targetValue);
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent intent6 = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent6);
                break;

            case 30://设置
                Intent intent7 = new Intent(context, SettingActivity.class);
                context.startActivity(intent7);
                break;

            case 31://个人信息

                // Codes 31 to 35 and 38 share this gate. A logged-out user is sent to the login
                // screen with from, and the requested screen is not opened.
                if (!TextUtils.isEmpty(userid)) {
                    Intent intent8 = new Intent(context, ChangePersonInfoActivity.class);
                    context.startActivity(intent8);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("from", from);
                    context.startActivity(loginIntent);
                }
                break;

            case 32://宝宝信息
                if (!TextUtils.isEmpty(userid)) {
                    Intent intent9 = new Intent(context, BabyInfoActivity.class);
                    context.startActivity(intent9);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("from", from);
                    context.startActivity(loginIntent);
                }
                break;

            case 33://收货地址
                if (!TextUtils.isEmpty(userid)) {
                    Intent allListPayActivityIntent = new Intent(context, ShippingAddressActivity.class);
                    // Of the gated screens, only the shipping address screen also receives from.
                    allListPayActivityIntent.putExtra("from", from);
                    context.startActivity(allListPayActivityIntent);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("from", from);
                    context.startActivity(loginIntent);
                }
                break;

            case 34://账号与安全
                if (!TextUtils.isEmpty(userid)) {
                    Intent intent10 = new Intent(context, M6AccountAndSafe.class);
                    context.startActivity(intent10);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("from", from);
                    context.startActivity(loginIntent);
                }
                break;

            case 35://我的订单
                if (!TextUtils.isEmpty(userid)) {
                    Intent ordersActivityIntent = new Intent(context, OrdersActivity.class);
                    ordersActivityIntent.putExtra("orderListType", 0);//全部类型
                    context.startActivity(ordersActivityIntent);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("from", from);
                    context.startActivity(loginIntent);
                }
                break;

            case 36://服务与帮助
                Intent serviceIntent = new Intent(context, ServiceAndHelpInfo.class);
                context.startActivity(serviceIntent);
                break;

            case 37://反馈
                FeedbackAgent agent4 = new FeedbackAgent(context);
                agent4.startFeedbackActivity();
                break;

            case 38://优惠券
                if (!TextUtils.isEmpty(userid)) {
                    Intent couponIntent = new Intent(context, CouponActivityNew.class);
                    context.startActivity(couponIntent);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("from", from);
                    context.startActivity(loginIntent);
                }
                break;

            case 39:
                Intent intent11 = new Intent(context, Html5Activity.class);
                intent11.putExtra("HTML5_URL", targetValue);
                context.startActivity(intent11);
                break;

            case 40:
                Intent intent12 = new Intent(context, Html5Activity.class);
                intent12.putExtra("HTML5_URL", targetValue);
                context.startActivity(intent12);
                break;

            case 41://登录
                Intent intent13 = new Intent(context, LoginActivity.class);
                intent13.putExtra("from", from);
                context.startActivity(intent13);
                break;

            case 42://注册
                Intent intent14 = new Intent(context, Register1Activity.class);
                intent14.putExtra("from", from);
                context.startActivity(intent14);
                break;

            case 43:
                Intent intent15 = new Intent(context, Live800Activity.class);
                // Codes 43 and 44 open the same chat screen. They differ only in the flag, which
                // carries the code itself.
                intent15.putExtra("LIVE800_POSITION_FLAG", 43);
                context.startActivity(intent15);
                break;

            case 44:
                Intent intent16 = new Intent(context, Live800Activity.class);
                intent16.putExtra("LIVE800_POSITION_FLAG", 44);
                context.startActivity(intent16);
                break;

            case 45://视频
                // isWifiConnected is false when there is no active network or the active network
                // is mobile data, and either case leads to the confirmation dialog.
                if (isWifiConnected(context)) {
                    playVideo(context, targetValue);
                } else {
                    // Building and showing an AlertDialog needs a context that can host a window,
                    // such as an Activity.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle("网络提示");
                    dialogBuilder.setMessage("您当前的网络非WIFI环境,是否继续播放?");
                    // The listener captures context and targetValue, which is why both method
                    // parameters are final.
                    dialogBuilder.setPositiveButton("继续", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            playVideo(context, targetValue);
                        }
                    });
                    dialogBuilder.setNegativeButton("停止", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    // Back presses and outside taps cannot dismiss the dialog, so it closes only
                    // through one of its two buttons. The "停止" button does nothing beyond closing
                    // it.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                }
                break;

            case 46:
                if (!TextUtils.isEmpty(targetValue)) {
                    Intent intent17 = new Intent(context, M6ArticleActivity.class);
                    // parseInt throws NumberFormatException on a non-numeric article id.
                    intent17.putExtra("aId", Integer.parseInt(targetValue));
                    context.startActivity(intent17);
                }
                break;

            case 47:
                // targetValue is passed to DialogUtil as the alert content.
                DialogUtil.showSystemAlert(context, targetValue);

                break;
            case 48://直播
                // This check is the reverse of the other gated codes. A logged-out user goes to
                // login with from fixed to "LiveActivity" plus the program id. A logged-in user
                // goes straight to the live screen.
                if (TextUtils.isEmpty(userid)) {
                    Intent intent18 = new Intent(context, LoginActivity.class);
                    intent18.putExtra("from", "LiveActivity");
                    intent18.putExtra("liveProgramId", String.valueOf(targetValue));

                    context.startActivity(intent18);
                } else {
                    Intent intent18 = new Intent(context, LiveActivity.class);
                    intent18.putExtra("liveProgramId", targetValue);
                    context.startActivity(intent18);
                }
                break;

            // Any other code, including 10 through 29, reaches this branch, and nothing happens.
            default:
        }
    }

    /**
     * 播放视频
     */
    private static void playVideo(Context context, String targetValue) {
        /**
         * 按扩展名调用外部播放器
         */
        Intent mIntent = new Intent("android.intent.action.VIEW");
        // type stays empty when none of the three endings match, which makes the MIME type
        // "video/".
        String type = "";
        String video = targetValue;
        // The match ignores case, so ".../clip.MP4" gives "video/mp4".
        if (video.toLowerCase().endsWith(".mp4"))
            type = "mp4";
        else if (video.toLowerCase().endsWith(".3gp"))
            type = "3gp";
        else if (video.toLowerCase().endsWith(".m3u8"))
            type = "m3u8";
        mIntent.setDataAndType(Uri.parse(video), "video/" + type);
        // If no installed app handles this data and type, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(mIntent);
    }

    /**
     * 判断当前网络是否为wifi连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all.
        return ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

    /**
     * 判断当前网络是否为连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // Without an active network the result is false. Otherwise it is the active network's
            // isAvailable flag.
            return mNetworkInfo.isAvailable();
        }
        return false;
    }
}
