/*
 * Applies a praise or unpraise answer to the article page without refetching. A server success
 * flips isPraise, moves praiseNum by one, adds or drops the logged-in user's avatar entry, swaps
 * the button image and lets the activity redraw the avatar row. Any other answer shows the
 * server's tips, and a network failure shows a fixed message.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.PraiseUserList;
import com.fenrenix.m6go.ui.util.IntentNavigator;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 点赞/取消赞：按文章当前状态翻转，改赞数和点赞头像，不重新加载
 */
class PraiseCallback implements OkHttpExecutor.HttpCallback {
    private final M6ArticleActivity activity;

    PraiseCallback(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // praiseRequesting is cleared before any early return, so both outcomes leave it false.
        activity.praiseRequesting = false;
        JsonObject alert = result.getAsJsonObject("msg").getAsJsonObject("alert");
        // Success needs both code "1200" and alert status 2420; either mismatch shows the tip and
        // changes nothing.
        if (!"1200".equals(result.get("code").getAsString()) || 2420 != alert.get("status").getAsInt()) {
            ToastUtil.show(activity, alert.get("tips").getAsString());
            return;
        }
        Article article = activity.article;
        activity.praiseButton.startAnimation(IntentNavigator.getScaleAnimation(activity));
        if (article.isPraise) {
            article.isPraise = false;
            article.praiseNum -= 1;
            article.praiseUserList.remove(IntentNavigator.indexOfPraiseUser(article.praiseUserList, activity.loginUserId));
            activity.praiseButton.setImageResource(R.drawable.praise_selector);
        } else {
            article.isPraise = true;
            article.praiseNum += 1;
            if (article.praiseUserList == null) {
                article.praiseUserList = new ArrayList<>();
            }
            // Inserting at index 0 puts the newest avatar at the front of the row.
            article.praiseUserList.add(0, new PraiseUserList(activity.loginUserId, activity.userAvatar));
            activity.praiseButton.setImageResource(R.drawable.praised);
        }
        // Zero shows an empty label rather than "0": undoing the only praise gives praiseNum 0 and
        // blank text.
        activity.praiseCountText.setText(article.praiseNum > 0 ? article.praiseNum + "" : "");
        activity.updatePraiseList();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.praiseRequesting = false;
        ToastUtil.show(activity, "请求服务器失败");
    }
}
