/*
 * Fills the goods page's community post section from the first returned post. It hides the section
 * when the reply is not code 1200, has no data array, or the array is empty. The count label shows
 * how many posts came back, and the more icon and text appear only when there are two or more.
 */
package com.fenrenix.m6go.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GoodsArticles;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 商品的麦圈晒单（社区接口，msg.data 为 GoodsArticles 数组）：显示第一篇的作者、内容和图片，没有时隐藏
 */
class ArticlesCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    ArticlesCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        GoodsArticles[] articles = null;
        if ("1200".equals(responseJson.get("code").getAsString())) {
            JsonObject msg = responseJson.getAsJsonObject("msg");
            if (msg.has("data") && msg.get("data").isJsonArray()) {
                articles = new Gson().fromJson(msg.get("data"), GoodsArticles[].class);
            }
        }
        if (articles == null || articles.length == 0) {
            activity.articleLayout.setVisibility(View.GONE);
            return;
        }
        GoodsArticles first = articles[0];
        activity.articleLayout.setVisibility(View.VISIBLE);
        activity.articleContainer.setVisibility(View.VISIBLE);
        // A missing photo becomes an empty URI instead of null, because Uri.parse rejects null.
        activity.articleAuthorImage.setImageURI(Uri.parse(TextUtils.isEmpty(first.userPhoto) ? "" : first.userPhoto));
        activity.articleNameText.setText(first.userNick);
        activity.articleTimeText.setText(first.timeTips);
        activity.articleTitleText.setText(first.content);
        activity.articleCountText.setText(String.valueOf(articles.length));
        // 只有一篇时不显示“更多”
        int more = articles.length > 1 ? View.VISIBLE : View.GONE;
        activity.articleIcon.setVisibility(more);
        activity.articleMoreText.setVisibility(more);
        // A null image list is replaced by an empty one, so the adapter always gets a list and the
        // image row hides when it has no items.
        activity.articleAdapter.setImages(first.imgList == null ? new ArrayList<GoodsArticles.Img>() : first.imgList);
        activity.articleRecyclerView.setVisibility(activity.articleAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // Failures are only logged; the section keeps whatever visibility it already had.
        LogUtil.d("GoodsDetailsActivity", "晒单加载失败:" + t);
    }
}
