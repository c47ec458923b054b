/*
 * Starts the app's activities with explicit Intents, putting the ids and names each target reads
 * as extras, and builds clickable views and spans that lead to those pages. Most open methods
 * assign the shared static intent field before starting it, so that field holds the last Intent
 * built; openUserCenter uses a local instead. addFixLabels and createTagSpan attach click handlers
 * that log an analytics event through MobclickAgent and then call openBrand, openGoodsDetails or
 * openLabel, wrapped in NBSEventTraceEngine enter/exit calls. Two process-wide caches are kept:
 * one Toast reused by showToast and one scale Animation loaded once.
 */
package com.fenrenix.m6go.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.PraiseUserList;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.M6ArticleActivity;
import com.fenrenix.m6go.ui.activity.M6BrandActivity;
import com.fenrenix.m6go.ui.activity.M6CommentsActivity;
import com.fenrenix.m6go.ui.activity.M6GuideAddUserInfoActivity1;
import com.fenrenix.m6go.ui.activity.M6GuideAddUserInfoActivity2;
import com.fenrenix.m6go.ui.activity.M6HotLabelActivity;
import com.fenrenix.m6go.ui.activity.M6LabelActivity;
import com.fenrenix.m6go.ui.activity.MessageActivity;
import com.fenrenix.m6go.ui.activity.UserCenterActivity;
import com.fenrenix.m6go.ui.widget.ClickSpan;
import com.fenrenix.m6go.ui.widget.M6LabelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * This is a utility tool to navigate between pages.<br>
 * This class is based on Intent.
 */
public class IntentNavigator {
    /**
     * Created on the first showToast call and reused after that, so later calls change only its
     * text while it stays built from the first caller's context.
     */
    private static Toast toast;
    /**
     * Loaded from R.anim.scale_support on the first request and then shared, so every caller gets
     * the same Animation object.
     */
    private static Animation scaleAnimation;

    /**
     * Flip to a html5 page
     */
    public static void openHtml5(Activity context, String url) {
        // The page reads the address from the HTML5_URL extra.
        intent = new Intent(context, Html5Activity.class);
        intent.putExtra("HTML5_URL", url);
        context.startActivity(intent);
    }


    /**
     * Start user information perfect activity1
     *
     * @param context
     */
    public static void openGuideUserInfo1(Activity context) {
        intent = new Intent(context, M6GuideAddUserInfoActivity1.class);
        context.startActivity(intent);
    }

    /**
     * Start user information perfect activity2
     *
     * @param context
     */
    public static void openGuideUserInfo2(Activity context) {
        intent = new Intent(context, M6GuideAddUserInfoActivity2.class);
        context.startActivity(intent);
        // Finishing the caller removes it from the back stack, so pressing back on the second
        // guide page does not return to the page that opened it; openGuideUserInfo1 leaves its
        // caller open.
        context.finish();
    }

    /**
     * Flip to the login page
     */
    public static void openLogin(Activity context) {
        intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * Flip to message page
     */
    public static void openMessage(Activity context) {
        intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Flip to hot label page
     */
    public static void openHotLabel(Activity context) {
        intent = new Intent(context, M6HotLabelActivity.class);
        context.startActivity(intent);
    }

    /**
     * Flip to the comment page
     *
     * @param aId      article id
     * @param authorId author id
     */
    public static void openComments(Activity context, int aId, int authorId) {
        intent = new Intent(context, M6CommentsActivity.class);
        intent.putExtra("aId", aId);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }

    /**
     * Flip to label page
     *
     * @param tagName label name
     */
    public static void openLabel(Activity context, int tagId, String tagName) {
        intent = new Intent(context, M6LabelActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        context.startActivity(intent);
    }

    /**
     * Flip to user center page
     */
    public static void openUserCenter(Activity context, String maiId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("maiId", maiId);
        context.startActivity(intent);
    }

    /**
     * Flip to article page
     */
    public static void openArticle(Context context, int id, int type, int positon, String from) {
        // The type argument is stored under the authorId extra, the same key openComments uses for
        // the author id. This method accepts any Context, not only an Activity.
        intent = new Intent(context, M6ArticleActivity.class);
        intent.putExtra("aId", id);
        intent.putExtra("authorId", type);
        intent.putExtra("position", positon);
        intent.putExtra("from", from);//标记是从哪个栏目点进去的
        context.startActivity(intent);
    }

    /**
     * Shared by every label click handler; each handler clears it before putting its single entry,
     * so an event never carries an earlier click's key.
     */
    private static HashMap<String, String> eventParams = new HashMap<String, String>();
    /**
     * Public and reassigned by most open methods, so it holds the Intent most recently built here,
     * not one per caller.
     */
    public static Intent intent;

    /**
     * @param source   page the labels are shown on, selects the statistics event
     * @param layout   article/video layout
     * @param tagBrand fix entries; the first one is used
     */
    public static void addFixLabels(int source, final Context context, RelativeLayout layout, List<Article.Fix> tagBrand) {
        // Only the first Fix is used, and an empty list throws IndexOutOfBoundsException before
        // any view is added. One Fix can yield up to two labels, a brand label and a goods label,
        // each drawn only when its id is non-zero, its name is non-empty and both its coordinates
        // are below 1.
        Article.Fix brand = tagBrand.get(0);
        // Coordinates are fractions of M6go.mWidth and must be below 1; negative values also pass
        // this test.
        if (brand.brandId != 0 && !TextUtils.isEmpty(brand.brandName) && brand.brandY < 1 && brand.brandX < 1) {
            M6LabelView brandLabelView = new M6LabelView(context);
            brandLabelView.setTagDescription(brand.brandName);
            layout.addView(brandLabelView);
            // The cast relies on the label having just been added to a RelativeLayout, which gives
            // it RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams brandParams = (RelativeLayout.LayoutParams) brandLabelView.getLayoutParams();
            // Both margins are scaled by the width, so vertical placement is also relative to the
            // width: with mWidth 720 and brandY 0.25, the value 180 is passed to ViewScaler.scale.
            brandParams.topMargin = ViewScaler.scale(M6go.mWidth * brand.brandY);
            brandParams.leftMargin = ViewScaler.scale(M6go.mWidth * brand.brandX);
            brandLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    eventParams.clear();
                    eventParams.put("dianjiwenzhangshangdepinpai", "点击文章上的品牌");
                    // source picks the event name from 0, -1, -2 or -3; any other value logs
                    // nothing but still opens the brand page.
                    switch (source) {
                        case 0:
                            MobclickAgent.onEvent(context, "MQ_goods_info_click", eventParams);
                            break;
                        case -1:
                            MobclickAgent.onEvent(context, "MQ_label_goodsinfo_click", eventParams);
                            break;
                        case -2:
                            MobclickAgent.onEvent(context, "MQ_brand_share_goodsinfo_click", eventParams);
                            break;
                        case -3:
                            MobclickAgent.onEvent(context, "MQ_articaldetail_goodsinfo_click", eventParams);
                            break;
                    }
                    // context must be an Activity here, or the cast throws ClassCastException when
                    // the label is clicked.
                    IntentNavigator.openBrand((Activity) context, brand.brandId, brand.brandName);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
        // Checked independently of the brand label, so either label, both or neither may appear.
        if (brand.goodsId != 0 && !TextUtils.isEmpty(brand.goodsName) && brand.goodsNameY < 1 && brand.goodsNameX < 1) {
            M6LabelView goodsLabelView = new M6LabelView(context);
            goodsLabelView.setTagDescription(brand.goodsName);
            layout.addView(goodsLabelView);
            RelativeLayout.LayoutParams goodsParams = (RelativeLayout.LayoutParams) goodsLabelView.getLayoutParams();
            goodsParams.topMargin = ViewScaler.scale(M6go.mWidth * brand.goodsNameY);
            goodsParams.leftMargin = ViewScaler.scale(M6go.mWidth * brand.goodsNameX);
            goodsLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    eventParams.clear();
                    eventParams.put("dianjiwenzhangshangdeshangpinming", "点击文章上的商品名");
                    // As with the brand label, an unlisted source skips logging but still opens
                    // goods details.
                    switch (source) {
                        case 0:
                            MobclickAgent.onEvent(context, "MQ_goodsMQ_goodsinfo_click", eventParams);
                            break;
                        case -1:
                            MobclickAgent.onEvent(context, "MQ_label_goodsinfo_click", eventParams);
                            break;
                        case -2:
                            MobclickAgent.onEvent(context, "MQ_brand_share_goodsinfo_click", eventParams);
                            break;
                        case -3:
                            MobclickAgent.onEvent(context, "MQ_articaldetail_goodsinfo_click", eventParams);
                            break;
                    }
                    // Opens goods details with goodsSourceType 0.
                    IntentNavigator.openGoodsDetails((Activity) context, brand.goodsId, 0);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }


    public static void openBrand(Activity context, int brand_id, String name) {
        intent = new Intent(context, M6BrandActivity.class);
        intent.putExtra("brandId", brand_id);
        intent.putExtra("brandName", name);
        context.startActivity(intent);
    }

    /**
     * 进入某个商品详情
     *
     * @param context
     * @param goodsId         进入商品详情的时候需要一个goodsId，salesId默认给0
     * @param goodsSourceType
     */
    public static void openGoodsDetails(Activity context, int goodsId, int goodsSourceType) {
        intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("salesId", 0);
        intent.putExtra("goodsSourceType", goodsSourceType);
        context.startActivity(intent);
    }

    /**
     * Returns "#name#" followed by four spaces, with the click span and an opaque foreground
     * colour both covering the whole string, trailing spaces included, so taps on the padding also
     * open the label page. trackClick only controls whether the click is logged; navigation
     * happens either way.
     */
    public static SpannableString createTagSpan(final boolean trackClick, final Article.TagList tagList, final Activity activity) {
        SpannableString spannableString = new SpannableString("#" + tagList.tagName + "#" + "    ");
        spannableString.setSpan(new ClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (trackClick) {
                    MobclickAgent.onEvent(activity, "MQ_carechoose_artical_label_click", "点击标签");
                }
                IntentNavigator.openLabel(activity, tagList.tagId, tagList.tagName);
                NBSEventTraceEngine.onClickEventExit();
            }
        }), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFDB0E21), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 点赞用户在列表中的位置，未找到时为0
     *
     * @param praiseUserId
     * @return
     */
    public static int indexOfPraiseUser(List<PraiseUserList> list, String praiseUserId) {
        // 0 is returned for an empty or null id, an empty list or no match, which is the same
        // value a match at index 0 gives; when ids repeat, the first match wins. Example: ids [a,
        // b, c] with "c" give 2, and "x" gives 0.
        int result = 0;
        if (!TextUtils.isEmpty(praiseUserId)) {
            for (int i = 0; i < list.size(); i++) {
                // Calls equals on each element's id, so a null praiseUserId in the list throws
                // NullPointerException once it is reached.
                if (list.get(i).praiseUserId.equals(praiseUserId)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * show a centered toast, reusing a single instance
     */
    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        // Reapplied on every call, so the reused toast is centred and shown again with the new
        // text.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * the scale animation, loaded once
     */
    public static Animation getScaleAnimation(Context context) {
        // Loaded with the first caller's context; contexts passed on later calls are ignored.
        if (scaleAnimation == null) {
            scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_support);
        }
        return scaleAnimation;
    }
}
