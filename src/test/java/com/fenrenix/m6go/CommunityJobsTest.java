package com.fenrenix.m6go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.m6go.ui.activity.AttentionActivity;
import com.fenrenix.m6go.ui.activity.GoodsSticketActivity;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.M6ArticleActivity;
import com.fenrenix.m6go.ui.activity.M6BrandActivity;
import com.fenrenix.m6go.ui.activity.M6CommentsActivity;
import com.fenrenix.m6go.ui.activity.MergePictureActivity;
import com.fenrenix.m6go.ui.activity.PublishArticalActivity;
import com.fenrenix.m6go.ui.activity.UserCenterActivity;
import com.fenrenix.m6go.ui.camera.CameraActivity;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.fenrenix.m6go.ui.widget.FlowLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.library_m6go.util.PreferencesUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community (麦圈) tab, articles, labels and brands, user pages, publishing. On a phone screen: what is tapped is scrolled to first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityJobsTest {
    static final String TOYS = "积木是陪伴最好的玩具。", MILK = "第一次给宝宝换 Lumi 1段，喝得很香，不上火。";

    static String shown() {
        return AppHost.texts(AppHost.top().getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    /** The community tab as M6HomeActivity opens it for a pushed or linked article or tag. */
    static Activity community() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeGroupActivity.class).putExtra("PAGE_ACTION", "action_to_sale"), 2000);
    }

    /** Swipes the feed half a screen a swipe (turning at its end) until the text is shown, and brings its row into sight. */
    static void swipeTo(String text) throws Exception {
        RecyclerView list = (RecyclerView) AppHost.view(R.id.articleList);
        for (int i = 0, dy = list.getHeight() / 2; i < 60 && !shown().contains(text); i++) {
            if (!list.canScrollVertically(dy)) dy = -dy;
            list.scrollBy(0, dy);
            AppHost.follow(100);
        }
        AppHost.scrollTo(text);
    }

    /** Swipes the feed back to its top: a list that can be pulled. */
    static RecyclerView swipeToTop() throws Exception {
        RecyclerView list = (RecyclerView) AppHost.view(R.id.articleList);
        for (int i = 0; i < 60 && list.canScrollVertically(-1); i++) list.scrollBy(0, -list.getHeight() / 2);
        AppHost.follow(100);
        return list;
    }

    /** Swipes the feed from its top to its end, half a screen a swipe; every text seen on the way. */
    static String swipeThrough() throws Exception {
        RecyclerView list = swipeToTop();
        StringBuilder seen = new StringBuilder(shown());
        for (int i = 0; i < 60 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            AppHost.follow(100);
            seen.append(shown());
        }
        return seen.toString();
    }

    /** A finger swipes the feed back to its top, pulls it down from near its top and lets go. */
    static void pull() throws Exception {
        View list = AppHost.shown(swipeToTop());
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        AppHost.follow(1500);
    }

    static void tapInDialog(int id, long quietMs) throws Exception {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) AppHost.shown(d.findViewById(id)).performClick();
        }
        AppHost.follow(quietMs);
    }

    /** Signed in, 发布 from the community, the camera chosen: the camera screen, its preview not yet up. */
    static void openCameraToPublish() throws Exception {
        AppHost.server();
        AppHost.login("13800000001", "123456");
        community();
        AppHost.click(R.id.btn_publish, 500);
        tapInDialog(R.id.camera, 1500);
    }

    /** The camera to publish with its preview up, one shot: the photo's merge screen. */
    static void takePhotoToPublish() throws Exception {
        openCameraToPublish();
        SurfaceView preview = (SurfaceView) AppHost.view(R.id.surface_camera);
        for (SurfaceHolder.Callback c : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        AppHost.follow(500);
        AppHost.click(R.id.button_shutter, 2000);
    }

    /** The phone turned to landscape: the screen on top is made anew from its saved state, as the system does. */
    static void turn() throws Exception {
        Configuration land = new Configuration(AppHost.top().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        AppHost.started.get(AppHost.started.size() - 1).configurationChange(land).visible();
        AppHost.follow(1500);
    }

    /** What the community API now answers (envelope msg). */
    static JsonObject com(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(M6go.communityApiRootUrl + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("msg");
    }

    /** A shared article link opens the app, the community tab and the article; back shows the feed. */
    @Test
    public void articleLinkOpensCommunityTabAndArticle() throws Exception {
        AppHost.server();
        Intent link = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        link.setData(Uri.parse("mailegou://?" + Uri.encode("{\"action\":\"toArticle\",\"articleId\":\"1\"}")));
        AppHost.started.clear();
        Activity top = AppHost.start(link, 3000);

        assertTrue(top.getClass().getName(), top instanceof M6ArticleActivity);
        assertTrue(shown(), shown().contains(MILK) && shown().contains("我家也在喝这个！"));
        top = AppHost.click(R.id.back_button, 1000);
        assertTrue(top instanceof HomeGroupActivity);
        assertTrue(((TextView) AppHost.shown(AppHost.view(R.id.tv_article_user_nick_name))).length() > 0);
        // an article's card leaves the 16 px gap (at the screen's scale) its layout puts under it
        View card = (View) AppHost.view(R.id.rl_article_label_area).getParent();
        assertEquals(Math.round(16 * M6go.screenWidthScale), ((View) card.getParent()).getHeight() - card.getHeight());
        String feed = swipeThrough();
        assertTrue(feed, feed.contains("麦圈") && feed.contains("热门标签") && feed.contains("育儿经") && feed.contains(TOYS));
        ViewGroup list = (ViewGroup) AppHost.view(R.id.articleList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.tv_article_content);
            assertTrue(content == null || content.getWidth() == list.getWidth());
        }
    }

    /** Follow the author, like, comment (article and comment list), delete one's own article. */
    @Test
    public void articleFollowLikeCommentAndDeleteOwn() throws Exception {
        AppHost.server();
        AppHost.login("13800000001", "123456");
        community();
        swipeTo(TOYS);
        AppHost.tapText(TOYS, 1500);
        AppHost.click(R.id.attention_button, 1000);
        assertNotEquals("关注", ((TextView) AppHost.view(R.id.attention_button)).getText().toString());
        AppHost.click(R.id.praise_button, 1000);
        assertEquals("1", ((TextView) AppHost.view(R.id.praise_count_text)).getText().toString());
        AppHost.type(R.id.comment_input, "好可爱的积木");
        AppHost.click(R.id.submit_button, 1500);
        assertTrue(shown(), shown().contains("好可爱的积木"));
        JsonObject a = com("/article/ArticleDetail", "{\"aId\":4,\"userId\":1}").getAsJsonObject("data");
        assertTrue(a.get("isPraise").getAsBoolean());
        assertNotEquals(0, a.get("attentionStatus").getAsInt());

        KeyboardUtil.openCommentList(AppHost.top(), 4, 2);
        assertTrue(AppHost.follow(1500) instanceof M6CommentsActivity);
        AppHost.type(R.id.commentInput, "再来一张图");
        AppHost.click(R.id.send, 1500);
        assertTrue(shown(), shown().contains("再来一张图") && shown().contains("好可爱的积木"));
        AppHost.click(R.id.back, 800);
        AppHost.click(R.id.back_button, 800);

        swipeTo("今天做了米粉加果泥，宝宝吃光了！");
        AppHost.tapText("今天做了米粉加果泥，宝宝吃光了！", 1500);
        AppHost.click(R.id.menu_button, 500);
        tapInDialog(R.id.first_button, 1500);
        assertTrue(AppHost.top() instanceof HomeGroupActivity);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("该内容已被删除", com("/article/ArticleDetail", "{\"aId\":3}").getAsJsonObject("alert").get("tips").getAsString());
        pull();
        String feed = swipeThrough();
        assertTrue(feed, feed.contains(TOYS) && !feed.contains("今天做了米粉加果泥，宝宝吃光了！"));
    }

    /** Hot labels, following a label; a brand from an article picture; the goods' buyer shows; the brand again from the goods. */
    @Test
    public void labelsBrandAndBuyerShows() throws Exception {
        AppHost.server();
        AppHost.login("13800000002", "123456");
        community();
        AppHost.click(R.id.btn_more, 1500);
        AppHost.tapText("育儿经", 1500);
        assertTrue(shown(), shown().contains(TOYS));
        AppHost.click(R.id.followButton, 1000);
        assertEquals("已关注", ((TextView) AppHost.view(R.id.followButton)).getText().toString());
        assertTrue(com("/user/UserHomePageModules", "{\"selectId\":2,\"actionType\":2}").toString().contains("育儿经"));
        AppHost.click(R.id.backButton, 800);
        AppHost.top().finish();
        AppHost.follow(800);

        swipeTo(TOYS);
        AppHost.tapText(TOYS, 1500);
        assertTrue(AppHost.tapText("Toyla", 1500) instanceof M6BrandActivity);
        AppHost.click(R.id.m6_brand_attention_button, 1000);
        assertEquals("已关注", ((TextView) AppHost.view(R.id.m6_brand_attention_button)).getText().toString());
        AppHost.click(R.id.m6_brand_back_button, 800);
        AppHost.tapText("Toyla 彩色木制积木100粒", 2500);
        AppHost.click(AppHost.scrolled(AppHost.view(R.id.layout_goods_details_article)), 2000);
        assertTrue(shown(), shown().contains("麦圈晒单") && shown().contains(TOYS));
        AppHost.top().finish();
        AppHost.follow(800);
        assertTrue(AppHost.click(AppHost.scrolled(AppHost.view(R.id.goods_details_brand_layout)), 2000) instanceof M6BrandActivity);
        assertEquals("已关注", ((TextView) AppHost.view(R.id.m6_brand_attention_button)).getText().toString());
    }

    /** An author's home page, (un)following with the fans count, their fans and what they follow. */
    @Test
    public void userHomeFollowFansAndFollowing() throws Exception {
        AppHost.server();
        AppHost.login("13800000002", "123456");
        community();
        swipeTo(MILK);
        AppHost.tapText(MILK, 1500);
        assertTrue(AppHost.click(R.id.author_name, 1500) instanceof UserCenterActivity);
        TextView follow = (TextView) AppHost.view(R.id.user_center_follow), fans = (TextView) AppHost.view(R.id.user_center_fans_count);
        assertTrue(shown(), shown().contains("小鹿妈妈") && !"+ 关注".equals(follow.getText().toString()));
        assertTrue(shown(), shown().contains("获赞") && !shown().contains("赞过的"));
        int count = Integer.parseInt(fans.getText().toString());
        AppHost.click(R.id.user_center_follow, 1000);
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals(String.valueOf(count - 1), fans.getText().toString());
        AppHost.click(R.id.user_center_follow, 1000);
        assertEquals(String.valueOf(count), fans.getText().toString());

        AppHost.click(R.id.user_center_fans, 1500);
        assertTrue(shown(), shown().contains("TA的粉丝") && shown().contains("豆豆爸爸"));
        // fan and followed-label rows are as tall as their layouts say (130 px at the screen's scale)
        assertEquals(Math.round(130 * M6go.screenWidthScale), ((View) AppHost.view(R.id.txt_user_name).getParent()).getHeight());
        AppHost.top().finish();
        AppHost.follow(800);
        AppHost.click(R.id.user_center_attention, 1500);
        AppHost.click(R.id.tab_label, 1000);
        assertTrue(shown(), shown().contains("TA的关注") && shown().contains("育儿经"));
        assertEquals(Math.round(130 * M6go.screenWidthScale), ((View) AppHost.scrolled(AppHost.view(R.id.txt_user_name)).getParent()).getHeight());
    }

    /** The phone turned on what an author follows: the screen comes back with its tabs, and the list again. */
    @Test
    public void followingSurvivesTurningThePhone() throws Exception {
        AppHost.server();
        AppHost.login("13800000002", "123456");
        community();
        swipeTo(MILK);
        AppHost.tapText(MILK, 1500);
        AppHost.click(R.id.author_name, 1500);
        AppHost.click(R.id.user_center_attention, 1500);
        AppHost.click(R.id.tab_label, 1000);
        assertTrue(shown(), shown().contains("育儿经"));
        turn();
        assertTrue(AppHost.top().getClass().getName(), AppHost.top() instanceof AttentionActivity);
        assertTrue(shown(), shown().contains("TA的关注") && shown().contains("育儿经"));
    }

    /** Publish from the community: camera, goods sticker, hot and new tag, text; the feed shows it. */
    @Test
    public void publishWithCameraGoodsAndTags() throws Exception {
        takePhotoToPublish();
        AppHost.click(R.id.relative_add_goods, 1500);
        // a goods row to stick is as tall as its layout says (180 px at the screen's scale)
        assertEquals(Math.round(180 * M6go.screenWidthScale), AppHost.view(R.id.rl_item_article_goods).getHeight());
        AppHost.tapText("Naturo 有机高铁米粉", 1500);
        assertTrue(shown(), shown().contains("Naturo 有机高铁米粉"));
        AppHost.click(R.id.button_select_stickets, 500);
        AppHost.click(((RecyclerView) AppHost.view(R.id.recycle_view_sticket)).getChildAt(0), 500);
        assertEquals(1, ((MergePictureActivity) AppHost.top()).getStickerView().getBank().size());
        assertTrue(AppHost.click(R.id.text_finished, 3000) instanceof PublishArticalActivity);
        AppHost.type(R.id.et_content, "宝宝很喜欢这款米粉");
        AppHost.tapText("晒单", 500);
        AppHost.tapText("新建标签", 1500);
        // the hot tags' rows are as tall as their layout says (100 px at the screen's scale)
        assertEquals(Math.round(100 * M6go.screenWidthScale), AppHost.view(R.id.ll_label).getHeight());
        AppHost.type(R.id.edit_search, "米粉推荐");
        AppHost.follow(1500);
        AppHost.click(R.id.layout_add_label, 1500);
        AppHost.click(R.id.public_art_publish_layout, 3000);

        assertTrue(AppHost.top() instanceof HomeGroupActivity);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(), shown().contains("宝宝很喜欢这款米粉") && shown().contains("#米粉推荐#"));
        JsonObject mine = com("/article/ArticleList", "{\"isUserCenter\":true,\"centerUserId\":1}").getAsJsonObject("data")
                .getAsJsonArray("articleInfos").get(0).getAsJsonObject();
        assertEquals("宝宝很喜欢这款米粉", mine.get("content").getAsString());
        assertEquals(108, mine.getAsJsonArray("goodList").get(0).getAsJsonObject().get("goodsId").getAsInt());
        assertTrue(mine.get("tagList").toString(), mine.get("tagList").toString().contains("晒单"));
    }

    /** The shutter tapped before the camera's preview is ready leaves no loading dialog over the screen; once ready it takes the picture. */
    @Test
    public void shutterBeforePreviewLeavesTheScreenUsable() throws Exception {
        openCameraToPublish();
        assertTrue(AppHost.top() instanceof CameraActivity);
        AppHost.click(R.id.button_shutter, 1100);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String texts = AppHost.texts(d.getWindow().getDecorView(), new ArrayList<String>()).toString();
            assertTrue(texts, !d.isShowing() || !texts.contains("图片正在处理中"));
        }
        SurfaceView preview = (SurfaceView) AppHost.view(R.id.surface_camera);
        for (SurfaceHolder.Callback c : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        AppHost.follow(500);
        Activity top = AppHost.click(R.id.button_shutter, 2000);
        assertTrue(top.getClass().getName(), top instanceof MergePictureActivity);
    }

    /** The phone turned on the goods to stick: the screen comes back with the user's goods, and the one tapped is stuck. */
    @Test
    public void goodsToStickSurviveTurningThePhone() throws Exception {
        takePhotoToPublish();
        AppHost.click(R.id.relative_add_goods, 1500);
        turn();
        assertTrue(AppHost.top().getClass().getName(), AppHost.top() instanceof GoodsSticketActivity);
        AppHost.tapText("Naturo 有机高铁米粉", 1500);
        assertTrue(AppHost.top().getClass().getName(), AppHost.top() instanceof MergePictureActivity);
        assertTrue(shown(), shown().contains("Naturo 有机高铁米粉"));
    }

    /** The phone turned on the stickers' 装饰 tab: the sticker panel comes back, not the goods panel. */
    @Test
    public void decorateStickersSurviveTurningThePhone() throws Exception {
        takePhotoToPublish();
        AppHost.click(R.id.button_select_stickets, 500);
        AppHost.click(R.id.text_select_decode, 500);
        turn();
        assertTrue(AppHost.top() instanceof MergePictureActivity);
        assertTrue(AppHost.view(R.id.recycle_view_sticket).isShown() && !AppHost.view(R.id.relative_add_goods).isShown());
    }

    /** The publish screen's tag rows: a taller tag that starts a new row leaves the row above as tall as its own tags. */
    @Test
    public void tagRowsKeepTheirOwnHeights() {
        FlowLayout tags = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int height : new int[]{40, 40, 80}) {
            View tag = new View(tags.getContext());
            tag.setLayoutParams(new ViewGroup.LayoutParams(100, height));
            tags.addView(tag);
        }
        tags.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, 250, tags.getMeasuredHeight());
        assertEquals(40 + 20 + 80, tags.getMeasuredHeight());
        assertEquals(40 + 20, tags.getChildAt(2).getTop());
    }

    /** A guest is sent to login to publish or like; an empty comment is refused before that. */
    @Test
    public void guestGoesToLoginAndEmptyCommentIsRefused() throws Exception {
        AppHost.server();
        AppHost.launch();
        community();
        assertTrue(AppHost.click(R.id.btn_publish, 800) instanceof LoginActivity);
        AppHost.top().finish();
        AppHost.follow(500);
        swipeTo(TOYS);
        AppHost.tapText(TOYS, 1500);
        AppHost.click(R.id.submit_button, 300);
        assertEquals("亲，评论内容不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.click(R.id.praise_button, 800) instanceof LoginActivity);
    }

    /** A pushed article that is gone: the server's tips in an alert; confirming closes the article. */
    @Test
    public void goneArticleShowsServerTipsAndCloses() throws Exception {
        AppHost.server();
        AppHost.launch();
        PreferencesUtil.putPreferences("jpushArticleId", "999");
        assertTrue(community() instanceof M6ArticleActivity);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该内容已被删除", Shadows.shadowOf(alert).getMessage().toString());
        assertTrue(AppHost.click(alert.getButton(DialogInterface.BUTTON_POSITIVE), 800) instanceof HomeGroupActivity);
    }
}
