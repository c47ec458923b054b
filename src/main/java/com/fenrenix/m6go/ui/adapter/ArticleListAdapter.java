/*
 * A BaseAdapter over its own copy of the articles. getView binds each row and wires two clicks:
 * the row opens the article through IntentNavigator, and the praise label calls praise. praise
 * checks login, the in-flight flag and the network in that order, then posts a PraiseChange. The
 * count and flag change locally only when the reply carries code "1200" and alert status 2420;
 * otherwise the alert tips are shown if present.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.util.IntentNavigator;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 文章列表（晒单、赞过的）：作者、时间、内容、首图、赞数和评论数。点击打开文章；点赞需登录，未登录时交给 LoginCallback。
 */
public class ArticleListAdapter extends BaseAdapter {

    /** 未登录时点赞 */
    public interface LoginCallback {
        void toLogin();
    }

    private final Context context;
    private final LoginCallback loginCallback;
    /**
     * Filled only through setData and removeItem.
     */
    private final ArrayList<Article> articles = new ArrayList<Article>();
    // 同一时间只发一个点赞请求
    private boolean praising;

    public ArticleListAdapter(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;
    }

    /** 用给出的文章替换列表（复制元素，不保留调用方的列表） */
    public void setData(ArrayList<Article> list) {
        articles.clear();
        articles.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Delegates to setData; the two names behave the same.
     */
    public void setArticles(ArrayList<Article> list) {
        setData(list);
    }

    /** 越界的位置忽略 */
    public void removeItem(int position) {
        // With 3 articles, positions 3 and -1 are both ignored and no notify happens.
        if (position > -1 && position < articles.size()) {
            articles.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Delegates to removeItem, including its bounds check.
     */
    public void removeArticle(int position) {
        removeItem(position);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent and scaled once; later binds reuse that
            // scaling.
            convertView = View.inflate(context, R.layout.item_article_list, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
        }
        final Article article = articles.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.article_list_user_photo)).setImageURI(Uri.parse(TextUtils.isEmpty(article.userPhoto) ? "" : article.userPhoto));
        ((TextView) convertView.findViewById(R.id.article_list_user_nick)).setText(article.userNick);
        ((TextView) convertView.findViewById(R.id.article_list_time)).setText(article.timeTips);
        ((TextView) convertView.findViewById(R.id.article_list_content)).setText(article.content);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.article_list_image);
        // Only the first image is shown; an article without images hides the view.
        if (article.imgList != null && article.imgList.size() > 0) {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(Uri.parse(article.imgList.get(0).imgUrl));
        } else {
            image.setVisibility(View.GONE);
        }
        TextView praiseText = (TextView) convertView.findViewById(R.id.article_list_praise);
        // 数量为 0 时显示文字
        praiseText.setText(article.praiseNum == 0 ? "赞" : String.valueOf(article.praiseNum));
        // The label's selected state mirrors isPraise.
        praiseText.setSelected(article.isPraise);
        ((TextView) convertView.findViewById(R.id.article_list_comment)).setText(article.commentNum == 0 ? "评论" : String.valueOf(article.commentNum));
        // Both click listeners are set again on every bind, so a recycled row acts on its current
        // article.
        praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(article);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the article and author ids, the list position and the simple class name
                // of the context.
                IntentNavigator.openArticle(context, article.aId, article.userId, position, context.getClass().getSimpleName());
            }
        });
        return convertView;
    }

    /** 赞过的取消赞（actionType 0），否则点赞（1）；status 2420 时改本地赞数 */
    private void praise(final Article article) {
        // Login is read from preferences on each tap, so a login made elsewhere takes effect
        // without rebuilding the adapter.
        String userId = PreferencesUtil.getPreferences("userid", "");
        if (TextUtils.isEmpty(userId)) {
            loginCallback.toLogin();
            return;
        }
        // The flag is shared by the whole adapter, so a tap on any row is dropped while a praise
        // request is pending.
        if (praising) {
            return;
        }
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(context, "请检查网络设置！");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("auth", PreferencesUtil.getPreferences("auth", ""));
        json.addProperty("userId", userId);
        json.addProperty("objectId", article.aId);
        // The action is chosen from the current flag: 0 removes a praise, 1 adds one.
        json.addProperty("actionType", article.isPraise ? 0 : 1);
        json.addProperty("targetUserId", article.userId);
        json.addProperty("type", 1);
        // The flag is set only after every check passes, so the early returns cannot leave it
        // stuck; both callbacks clear it.
        praising = true;
        OkHttpExecutor.queryCommunity("/user/PraiseChange", true, json, new OkHttpExecutor.HttpCallback() {
            @Override
            public void onSuccess(JsonObject response) {
                praising = false;
                // When "msg" is not an object, an empty object is used instead, so the has()
                // checks below fail without an exception.
                JsonObject msg = response.get("msg").isJsonObject() ? response.getAsJsonObject("msg") : new JsonObject();
                JsonObject alert = msg.has("alert") ? msg.getAsJsonObject("alert") : new JsonObject();
                if ("1200".equals(response.get("code").getAsString()) && alert.has("status") && alert.get("status").getAsInt() == 2420) {
                    // The count is changed before the flag flips, because the direction depends on
                    // the old flag. With praiseNum 3 and isPraise false, the result is 4 and true.
                    article.praiseNum += article.isPraise ? -1 : 1;
                    article.isPraise = !article.isPraise;
                    notifyDataSetChanged();
                } else if (alert.has("tips")) {
                    ToastUtil.show(context, alert.get("tips").getAsString());
                }
            }

            @Override
            public void onFailure(Request request, Throwable t) {
                // On failure only the flag is cleared, with no toast, and the row stays as it was.
                praising = false;
            }
        });
    }
}
