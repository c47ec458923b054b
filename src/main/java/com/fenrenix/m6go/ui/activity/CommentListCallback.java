/*
 * Handles one page of comments for M6CommentsActivity and writes into its shared loadedComments,
 * commentItems and list widget. The start offset and flag given at construction decide which list
 * state to end. Start 0 means the first page, where flag marks a pull-to-refresh, and any other
 * start is a load-more. Error replies show the server tip and then reuse onFailure with null
 * arguments, so the same cleanup runs without the network toast.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 评论列表分页：start 为 0 时替换，否则追加；空页结束分页
 */
class CommentListCallback implements OkHttpExecutor.HttpCallback {
    private final M6CommentsActivity activity;
    private final int start;
    private final boolean flag;

    CommentListCallback(M6CommentsActivity activity, int start, boolean flag) {
        this.activity = activity;
        this.start = start;
        this.flag = flag;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonObject msg = result.getAsJsonObject("msg");
        // Success needs code "1200" and a data member in msg; the error path reads msg.alert.tips
        // for the toast.
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(activity, msg.getAsJsonObject("alert").get("tips").getAsString());
            onFailure(null, null);
            return;
        }
        activity.loadedComments = activity.gson.fromJson(msg.get("data"), new TypeToken<List<Article.CommentInfo>>() {
        }.getType());
        // A first page clears the old items before adding, so a refresh replaces the list; later
        // pages only end the load-more spinner and append.
        if (start == 0) {
            if (flag) {
                activity.commentList.refreshComplete();
            }
            activity.commentItems.clear();
        } else {
            activity.commentList.loadMoreComplete();
        }
        if (activity.loadedComments != null && activity.loadedComments.size() > 0) {
            activity.commentItems.addAll(activity.loadedComments);
        } else {
            // An empty page turns load-more off; only a later page also tells the user there are
            // no more comments.
            if (start > 0) {
                ToastUtil.show(activity, "没有更多评论了！");
            }
            activity.commentList.setHasLoadMore(false);
        }
        // The first successful load builds the list through initList; after that the adapter is
        // only notified.
        if (!activity.initialized) {
            activity.initList();
        } else {
            activity.commentAdapter.notifyDataSetChanged();
        }
        activity.showContent();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // On a first load that is not a refresh, the error view replaces the content.
        if (start == 0 && !flag) {
            activity.showError();
        }
        if (flag && start == 0) {
            activity.commentList.refreshComplete();
        }
        if (start > 0) {
            activity.commentList.loadMoreComplete();
        }
        // t is null when this is called from onSuccess's error path, so the network toast appears
        // only for real request failures.
        if (t != null) {
            ToastUtil.show(activity, "请检查手机网络！");
        }
    }
}
