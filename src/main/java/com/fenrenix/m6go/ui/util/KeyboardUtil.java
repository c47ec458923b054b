/*
 * Static helpers for community screens. hideKeyboard talks to the input method manager, and the
 * rest are one-line forwards to IntentNavigator for toasts, login, messages, tags, articles,
 * comments, user pages, goods and tag text.
 */
package com.fenrenix.m6go.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.fenrenix.m6go.entity.Article;

import java.util.List;

/**
 * 社区页面的跳转助手：同 IntentNavigator，另加收起键盘。
 */
public class KeyboardUtil {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the request is not tied to whichever view
        // currently has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showMessage(Context context, String text) { IntentNavigator.showToast(context, text); }

    /**
     * openLogin, toLogin and startLogin all make this same call.
     */
    public static void openLogin(Activity activity) { IntentNavigator.openLogin(activity); }

    public static void toLogin(Activity activity) { IntentNavigator.openLogin(activity); }

    public static void startLogin(Activity activity) { IntentNavigator.openLogin(activity); }

    public static void openMessages(Activity activity) { IntentNavigator.openMessage(activity); }

    public static void openHotLabels(Activity activity) { IntentNavigator.openHotLabel(activity); }

    public static void openTag(Activity activity, int tagId, String tagName) { IntentNavigator.openLabel(activity, tagId, tagName); }

    /**
     * Articles open with -1 for both extra arguments and M6CommunityActivity as the source name.
     */
    public static void openArticle(Activity activity, int aId) { IntentNavigator.openArticle(activity, aId, -1, -1, "M6CommunityActivity"); }

    public static void openCommentList(Activity activity, int aId, int authorId) { IntentNavigator.openComments(activity, aId, authorId); }

    /**
     * The numeric user id is passed to IntentNavigator as a string.
     */
    public static void openUserHome(Activity activity, int userId) { IntentNavigator.openUserCenter(activity, String.valueOf(userId)); }

    public static void openGoodsDetail(Activity activity, int goodsId, int goodsSourceType) {
        IntentNavigator.openGoodsDetails(activity, goodsId, goodsSourceType);
    }

    /** 轮播图类型 1：dataValue 为商品 id */
    public static void openGoods(Activity activity, String goodsId) {
        // Integer.parseInt throws NumberFormatException when goodsId is not a plain integer; the
        // source type is fixed at 0.
        IntentNavigator.openGoodsDetails(activity, Integer.parseInt(goodsId), 0);
    }

    public static void showImageTags(int source, Context context, RelativeLayout layout, List<Article.Fix> fixes) {
        IntentNavigator.addFixLabels(source, context, layout, fixes);
    }

    /**
     * trackClick and the activity are passed unchanged to IntentNavigator.createTagSpan.
     */
    public static SpannableString buildTagText(boolean trackClick, Article.TagList tagList, Activity activity) {
        return IntentNavigator.createTagSpan(trackClick, tagList, activity);
    }
}
