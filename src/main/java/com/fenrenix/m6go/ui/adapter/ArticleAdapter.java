/*
 * Binds a list of Article objects to feed rows inside a UserCenterActivity, and turns taps on
 * those rows into activity launches or praise requests. setArticles and removeArticle replace or
 * shrink the backing list and call notifyDataSetChanged, which drives getView to inflate or
 * recycle a row, fill its ViewHolder and attach click listeners that read the article back by
 * position at tap time. Tapping the praise area either asks the LoginCallback to start a login or
 * calls sendPraise, which posts to the community endpoint and, on a matching status, updates the
 * article's praise fields locally and redraws the list. One shared flag allows a single praise
 * request at a time, and a position-to-TextView map lets the response animate the icon of the row
 * that started it.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.PraiseUserList;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.M6ArticleActivity;
import com.fenrenix.m6go.ui.activity.M6BrandActivity;
import com.fenrenix.m6go.ui.activity.M6LabelActivity;
import com.fenrenix.m6go.ui.activity.UserCenterActivity;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.ClickSpan;
import com.fenrenix.m6go.ui.widget.M6LabelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row data is read directly from articles by position inside getView and its listeners rather than
 * through getItem.
 */
public class ArticleAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call, so after binding it points at the holder of the most
     * recently bound row, not at any particular position.
     */
    public  ViewHolder       holder;
    /**
     * Backing list owned by the adapter; setArticles refills it and removeArticle shrinks it, and
     * both notify the list view afterwards.
     */
    private ArrayList<Article> articles;
    private Context          context;
    /**
     * Article being bound by the current getView call; the next call overwrites it, which is why
     * the click listeners read articles.get(position) instead of this field.
     */
    private Article          article;
    /**
     * Fix list of the single image of the row last bound with exactly one picture; it is passed to
     * addLabels.
     */
    private ArrayList<Article.Fix> fixList;
    /**
     * Maps a list position to the praise icon last bound for it, so a praise response arriving
     * later can find the icon to animate.
     */
    private SparseArray<TextView>  supportViews;
    /**
     * Loaded once in the constructor and reused for every praise animation.
     */
    private Animation              praiseAnimation;
    // 是否正在点赞
    private Boolean          praiseInProgress;
    /**
     * Called when the praise area is tapped while the hosting activity has no user id.
     */
    public  LoginCallback    loginCallback;
    /**
     * Width basis for placing brand and goods labels; the fractional coordinates of each Fix are
     * multiplied by it.
     */
    private int              labelWidth;
    /**
     * Reused for every analytics event fired from a label tap; each click clears it before putting
     * its single entry.
     */
    private HashMap<String, String> trackParams;
    /**
     * Same object as context, cast in the constructor; it supplies the logged-in user id, the auth
     * token, the user id of the page being shown and the onPraiseChanged hook.
     */
    private UserCenterActivity      userActivity;
    /**
     * Read once at construction; paired with the activity's user id to build the PraiseUserList
     * entry that is added or removed after a praise change.
     */
    private String                  currentUserId;

    /**
     * Lets the hosting screen decide how to start a login when a user without an id taps praise.
     */
    public interface LoginCallback {
        void toLogin();
    }

    /**
     * The context must be a UserCenterActivity, since the cast below throws ClassCastException for
     * any other context. labelWidth and currentUserId are captured here, so later changes to their
     * sources are not seen by this adapter.
     */
    public ArticleAdapter(Context context, LoginCallback callback) {
        this.articles = new ArrayList<Article>();
        this.article = null;
        this.fixList = null;
        this.trackParams = new HashMap<String, String>();
        this.supportViews = new SparseArray<>();
        this.praiseInProgress = false;
        this.labelWidth = M6go.mWidth;
        this.context = context;
        this.loginCallback = callback;
        this.userActivity = (UserCenterActivity) this.context;
        this.currentUserId = PreferencesUtil.getPreferences(M6go.photoImgKey, "");
        this.praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_support);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Uses the position itself as the row id.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On first use the row layout is inflated, scaled to the screen, every child view is
        // cached in a new ViewHolder and the holder is stored as the tag; recycled rows just take
        // the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.recycle_item_main, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.headerImg = (SimpleDraweeView) convertView.findViewById(R.id.img_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.recommendView = (TextView) convertView.findViewById(R.id.tv_recommend);
            holder.genderView = (TextView) convertView.findViewById(R.id.tv_child_info_gender);
            holder.ageView = (TextView) convertView.findViewById(R.id.tv_child_info_old);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention);
            holder.bigPicLayout = (RelativeLayout) convertView.findViewById(R.id.rl_big_pic);
            holder.bigPicImg = (SimpleDraweeView) convertView.findViewById(R.id.img_big_pic);
            holder.labelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_label_list);
            holder.liveLayout = (LinearLayout) convertView.findViewById(R.id.ll_live);
            holder.liveIconView = (TextView) convertView.findViewById(R.id.tv_live_icon);
            holder.liveDescView = (TextView) convertView.findViewById(R.id.tv_live_desc);
            holder.liveShowIconView = (TextView) convertView.findViewById(R.id.tv_live_show_icon);
            holder.smallPicLayout = (LinearLayout) convertView.findViewById(R.id.ll_small_pic);
            holder.smallPicImg0 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic0);
            holder.smallPicImg1 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic1);
            holder.smallPicImg2 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic2);
            holder.smallPicImg3 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic3);
            holder.smallPicImg4 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic4);
            holder.smallPicImg5 = (SimpleDraweeView) convertView.findViewById(R.id.img_small_pic5);
            // The six thumbnails are listed in order so image i of an article goes to slot i in
            // the grid loop below.
            holder.smallPicList.add(holder.smallPicImg0);
            holder.smallPicList.add(holder.smallPicImg1);
            holder.smallPicList.add(holder.smallPicImg2);
            holder.smallPicList.add(holder.smallPicImg3);
            holder.smallPicList.add(holder.smallPicImg4);
            holder.smallPicList.add(holder.smallPicImg5);
            holder.labelText = (TextView) convertView.findViewById(R.id.txt_label);
            holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
            holder.friendHeaderLayout = (LinearLayout) convertView.findViewById(R.id.ll_friend_img_header);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.allCommentView = (TextView) convertView.findViewById(R.id.tv_all_comment);
            holder.supportLayout = (LinearLayout) convertView.findViewById(R.id.ll_support);
            holder.supportView = (TextView) convertView.findViewById(R.id.txt_support);
            holder.supportNumberView = (TextView) convertView.findViewById(R.id.txt_support_number);
            holder.toCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_tocomment);
            holder.commentView = (TextView) convertView.findViewById(R.id.txt_comment);
            holder.commentNumberView = (TextView) convertView.findViewById(R.id.txt_comment_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The branches below set both the shown and the hidden state, or clear the text, because a
        // recycled row still carries whatever the previous article left in it.
        article = articles.get(position);
        // 头部分隔
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(article.userPhoto)) {
            holder.headerImg.setImageURI(Uri.parse(article.userPhoto));
        } else {
            // An empty URI clears the picture, so a recycled row does not keep the previous user's
            // photo.
            holder.headerImg.setImageURI(Uri.parse(""));
        }
        if (!TextUtils.isEmpty(article.userNick)) {
            holder.nameView.setText(String.valueOf(article.userNick));
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(article.babySexStr)) {
            holder.genderView.setVisibility(View.VISIBLE);
            holder.genderView.setText(String.valueOf(article.babySexStr));
        } else {
            holder.genderView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(article.babyAgeStr)) {
            holder.ageView.setVisibility(View.VISIBLE);
            holder.ageView.setText(String.valueOf(article.babyAgeStr));
        } else {
            holder.ageView.setVisibility(View.GONE);
        }
        if (article.isRecommend) {
            holder.recommendView.setVisibility(View.VISIBLE);
        } else {
            holder.recommendView.setVisibility(View.GONE);
        }
        // The attention view is hidden for every row.
        holder.attentionView.setVisibility(View.GONE);

        if (article.imgList != null && article.imgList.size() > 0) {
            // 区别大小图
            if (1 == article.imgList.size()) {
                holder.bigPicLayout.setVisibility(View.VISIBLE);
                holder.smallPicLayout.setVisibility(View.GONE);
                holder.bigPicImg.setImageURI(Uri.parse(article.imgList.get(0).imgUrl));
                holder.bigPicImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Reads by position at tap time because the article field will have moved
                        // on to another row by then; -1 is passed as the position extra, as for
                        // every article tap except the all-comments line.
                        openArticle(articles.get(position).userId, articles.get(position).aId, -1);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                holder.labelLayout.setVisibility(View.VISIBLE);
                fixList = (ArrayList<Article.Fix>) articles.get(position).imgList.get(0).fix;
                // Labels from a previously bound article are removed before new ones are added,
                // otherwise they would pile up on a recycled row.
                holder.labelLayout.removeAllViews();
                if (null != fixList && fixList.size() > 0) {
                    addLabels(holder.labelLayout, fixList);
                }
                // For articleType 2 the show icon is always displayed, and the play-count strip
                // only when playCount is above zero, e.g. 35 shows "35次"; other types hide both.
                if (article.articleType == 2) {
                    if (article.playCount > 0) {
                        holder.liveLayout.setVisibility(View.VISIBLE);
                        holder.liveDescView.setText(String.valueOf(article.playCount + "次"));
                    } else {
                        holder.liveLayout.setVisibility(View.GONE);
                    }
                    holder.liveShowIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.liveLayout.setVisibility(View.GONE);
                    holder.liveShowIconView.setVisibility(View.GONE);
                }
            } else {
                holder.bigPicLayout.setVisibility(View.GONE);
                holder.smallPicLayout.setVisibility(View.VISIBLE);
                holder.smallPicLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        openArticle(articles.get(position).userId, articles.get(position).aId, -1);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                // 隐藏小图片,根据实际进行显示
                for (int i = 0; i < 6; i++) {
                    holder.smallPicList.get(i).setVisibility(View.GONE);
                }
                // Slot i shows image i; the grid has six slots, reached through smallPicList.
                for (int i = 0; i < article.imgList.size(); i++) {
                    SimpleDraweeView imageView = holder.smallPicList.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageURI(Uri.parse(article.imgList.get(i).imgUrl));
                }
            }
        } else {
            holder.bigPicLayout.setVisibility(View.GONE);
            holder.labelLayout.setVisibility(View.GONE);
            holder.smallPicLayout.setVisibility(View.GONE);
        }
        if (article.tagList != null && article.tagList.size() > 0) {
            holder.labelText.setVisibility(View.VISIBLE);
            // Cleared first because the tags are appended one by one below.
            holder.labelText.setText("");
            for (int i = 0; i < article.tagList.size(); i++) {
                final Article.TagList tag = article.tagList.get(i);
                SpannableString spanText = buildTagSpan(tag);
                holder.labelText.append(spanText);
            }
            // LinkMovementMethod routes taps inside the text to the click spans appended above;
            // without it the tag spans would not react.
            holder.labelText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.labelText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(article.content)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(article.content);
            holder.contentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openArticle(articles.get(position).userId, articles.get(position).aId, -1);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        // Both branches clear the avatar strip so a recycled row never shows the previous
        // article's praisers.
        if (article.praiseUserList != null && article.praiseUserList.size() > 0) {
            holder.friendHeaderLayout.removeAllViews();
            showPraiseUsers(holder.friendHeaderLayout, article.praiseUserList);
        } else {
            holder.friendHeaderLayout.removeAllViews();
        }
        if (article.commentList != null && article.commentList.size() > 0) {
            holder.commentLayout.removeAllViews();
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    openArticle(articles.get(position).userId, articles.get(position).aId, -1);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // One comment row is inflated per entry in commentList, each scaled like the main row.
            for (int i = 0; i < article.commentList.size(); i++) {
                LinearLayout commendLayout = (LinearLayout) View.inflate(context, R.layout.item_commend, null);
                ViewScaler.scaleView(commendLayout, M6go.screenWidthScale);
                TextView commentName = (TextView) commendLayout.findViewById(R.id.txt_comment_name);
                TextView commentWord = (TextView) commendLayout.findViewById(R.id.txt_comment_word);
                TextView replyView = (TextView) commendLayout.findViewById(R.id.txt_reply);
                TextView replyNameView = (TextView) commendLayout.findViewById(R.id.txt_reply_name);
                Article.CommentInfo commentInfo = article.commentList.get(i);
                // Without a reply target the colon follows the commenter, e.g. "A:"; with one the
                // line reads commenter, the reply marker, then "B:".
                if (TextUtils.isEmpty(commentInfo.replyUserNickName)) {
                    commentName.setText(String.valueOf(commentInfo.commentUserNickName + ":"));
                    replyView.setVisibility(View.GONE);
                    replyNameView.setVisibility(View.GONE);
                } else {
                    commentName.setText(String.valueOf(commentInfo.commentUserNickName));
                    replyView.setVisibility(View.VISIBLE);
                    replyNameView.setVisibility(View.VISIBLE);
                    replyNameView.setText(String.valueOf(commentInfo.replyUserNickName + ":"));
                }
                commentWord.setText(String.valueOf(commentInfo.commentContent));
                holder.commentLayout.addView(commendLayout);
            }
            holder.allCommentView.setVisibility(View.VISIBLE);
            // Uses commentNum, the full count, not the size of the embedded commentList.
            holder.allCommentView.setText("查看所有" + articles.get(position).commentNum + "条评论");
            holder.allCommentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Only this tap passes 1 as the position extra to openArticle; the other
                    // article taps pass -1.
                    openArticle(articles.get(position).userId, articles.get(position).aId, 1);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // The comment block and the all-comments line are hidden together when the article has
            // no embedded comments.
            holder.commentLayout.setVisibility(View.GONE);
            holder.allCommentView.setVisibility(View.GONE);
        }
        // Records which icon now belongs to this position and tags the icon with it; when the view
        // is recycled for another row both are overwritten, which lets sendPraise tell whether the
        // icon still shows this article.
        supportViews.put(position, holder.supportView);
        holder.supportView.setTag(position);
        if (articles.get(position).isPraise) {
            holder.supportView.setBackgroundResource(R.drawable.support);
        } else {
            holder.supportView.setBackgroundResource(R.drawable.support_normal);
        }
        holder.supportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // No user id on the hosting activity sends the tap to the LoginCallback instead of
                // making a request.
                if (TextUtils.isEmpty(userActivity.userId)) {
                    loginCallback.toLogin();
                    NBSEventTraceEngine.onClickEventExit();
                } else {
                    // The current state picks the request: an already praised article sends
                    // actionType 0, otherwise actionType 1 is sent and an analytics event is
                    // logged first.
                    if (articles.get(position).isPraise) {
                        sendPraise(articles.get(position).userId, articles.get(position).aId, 0, position);
                    } else {
                        MobclickAgent.onEvent(context, "MQ_click_like", "点击文章上的赞");
                        sendPraise(articles.get(position).userId, articles.get(position).aId, 1, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
        });
        holder.toCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openArticle(articles.get(position).userId, articles.get(position).aId, -1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Zero counts show the label text instead of a number.
        if (articles.get(position).praiseNum == 0) {
            holder.supportNumberView.setText("赞");
        } else {
            holder.supportNumberView.setText(String.valueOf(articles.get(position).praiseNum));
        }
        if (articles.get(position).commentNum == 0) {
            holder.commentNumberView.setText("评论");
        } else {
            holder.commentNumberView.setText(String.valueOf(articles.get(position).commentNum));
        }
        return convertView;
    }

    // 点赞
    private void sendPraise(final int tarUsrId, final int aId, final int actionType, final int position) {
        // Only one praise request runs at a time; a tap while praiseInProgress is true is dropped
        // without any feedback.
        if (!praiseInProgress) {
            // Without network only an alert is shown and no request is made, so the flag stays
            // false.
            if (!NetWorkUtil.networkCanUse(M6go.context)) {
                DialogUtil.showSystemAlert(context, "请检查网络设置！");
            } else {
                // The body carries the auth token and id of the logged-in user, the article id as
                // objectId, the action type, the article author as target, and a fixed type of 1.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("auth", userActivity.auth);
                jsonObject.addProperty("userId", userActivity.userId);
                jsonObject.addProperty("objectId", aId);
                // 1: 点赞
                // 0: 取消赞
                jsonObject.addProperty("actionType", actionType);
                // 目标用户id
                jsonObject.addProperty("targetUserId", tarUsrId);
                // 被点赞类型
                jsonObject.addProperty("type", 1);

                // Set just before sending and reset in both callbacks, so either a failure or a
                // reply re-enables praising.
                praiseInProgress = true;
                OkHttpExecutor.queryCommunity("/user/PraiseChange", true, jsonObject, new OkHttpExecutor.HttpCallback() {

                    @Override
                    public void onFailure(com.squareup.okhttp.Request request, Throwable e) {
                        praiseInProgress = false;
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        praiseInProgress = false;
                        // Code "1200" leads to the status checks; any other code only shows the
                        // server's tips in an alert, when present.
                        String code = response.get("code").getAsString();
                        if (code.equals("1200")) {
                            JsonObject msg = response.get("msg").getAsJsonObject();
                            // 返回有效数据了
                            if (msg.has("alert")) {
                                JsonObject alert = msg.get("alert").getAsJsonObject();
                                if (alert.has("status")) {
                                    // Status 2420 applies the change locally, 2500 drops the
                                    // article from the list, and any other status shows the tips
                                    // in a toast.
                                    int status = alert.get("status").getAsInt();
                                    if (2420 == status) {
                                        Article tmpArticle = articles.get(position);
                                        PraiseUserList praiseUser = new PraiseUserList(userActivity.userId, currentUserId);
                                        TextView supportView = supportViews.get(position);
                                        // The stored icon may since have been rebound to another
                                        // position, so it animates only if its tag still equals
                                        // this position.
                                        if (Integer.valueOf(position).equals(supportView.getTag())) {
                                            supportView.startAnimation(praiseAnimation);
                                        }
                                        // The toggle follows the article's state at response time
                                        // rather than the actionType sent. E.g. praised with
                                        // praiseNum 3 becomes unpraised with 2 and the current
                                        // user removed from the praiser list; unpraised with 3
                                        // becomes praised with 4 and the user inserted in the
                                        // list.
                                        if (tmpArticle.isPraise) {
                                            articles.get(position).isPraise = false;
                                            articles.get(position).praiseNum = tmpArticle.praiseNum - 1;
                                            articles.get(position).praiseUserList = removePraiseUser(tmpArticle.praiseUserList, praiseUser);
                                            userActivity.onPraiseChanged(false);
                                        } else {
                                            articles.get(position).isPraise = true;
                                            articles.get(position).praiseNum = tmpArticle.praiseNum + 1;
                                            if (articles.get(position).praiseUserList == null) {
                                                articles.get(position).praiseUserList = new ArrayList<PraiseUserList>();
                                            }
                                            // Inserted at index 0 so the current user becomes the
                                            // first avatar among the five shown.
                                            articles.get(position).praiseUserList.add(0, praiseUser);
                                            userActivity.onPraiseChanged(true);
                                        }
                                        // Redraws every row so the count, icon and avatars reflect
                                        // the new values.
                                        notifyDataSetChanged();
                                    } else if (2500 == status) {
                                        removeArticle(position);
                                    } else {
                                        // 弹出土司
                                        if (alert.has("tips")) {
                                            String tips = alert.get("tips").getAsString();
                                            if (!TextUtils.isEmpty(tips)) {
                                                Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Non-1200 replies may lack msg, alert or tips, so each level is
                            // checked before it is read.
                            if (response.has("msg")) {
                                JsonObject msg = response.get("msg").getAsJsonObject();
                                if (msg.has("alert")) {
                                    JsonObject alert = msg.get("alert").getAsJsonObject();
                                    if (alert.has("tips")) {
                                        String tips = alert.get("tips").getAsString();
                                        if (!TextUtils.isEmpty(tips)) {
                                            DialogUtil.showSystemAlert(context, tips);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Caches the child views of one row layout so recycled rows skip findViewById.
     */
    class ViewHolder {
        public View              topLine;
        public SimpleDraweeView  headerImg;
        public TextView          nameView;
        public TextView          recommendView;
        public TextView          genderView;
        public TextView          ageView;
        public TextView          timeView;
        public TextView          attentionView;
        public RelativeLayout    bigPicLayout;
        public SimpleDraweeView  bigPicImg;
        public RelativeLayout    labelLayout;
        public LinearLayout      liveLayout;
        public TextView          liveIconView;
        public TextView          liveDescView;
        public TextView          liveShowIconView;
        public LinearLayout      smallPicLayout;
        public SimpleDraweeView  smallPicImg0;
        public SimpleDraweeView  smallPicImg1;
        public SimpleDraweeView  smallPicImg2;
        public SimpleDraweeView  smallPicImg3;
        public SimpleDraweeView  smallPicImg4;
        public SimpleDraweeView  smallPicImg5;
        public TextView          labelText;
        public TextView          contentText;
        public LinearLayout      friendHeaderLayout;
        public LinearLayout      commentLayout;
        public TextView          allCommentView;
        public LinearLayout      supportLayout;
        public TextView          supportView;
        public TextView          supportNumberView;
        public LinearLayout      toCommentLayout;
        public TextView          commentView;
        public TextView          commentNumberView;
        /**
         * Filled once per inflated row with the six thumbnails in slot order.
         */
        public ArrayList<SimpleDraweeView> smallPicList;

        ViewHolder() {
            this.smallPicList = new ArrayList<>();
        }
    }

    // 建立头像view
    private View createPraiseAvatar(final PraiseUserList praiseUser, final String currentId) {
        // Builds one praiser avatar from item_photo_img; an empty photo URL clears the image.
        View view = View.inflate(context, R.layout.item_photo_img, null);
        SimpleDraweeView photo = (SimpleDraweeView) view.findViewById(R.id.img_photo_adapter);
        ViewScaler.scaleView(photo, M6go.screenWidthScale);
        if (!TextUtils.isEmpty(praiseUser.praiseUserPhoto)) {
            photo.setImageURI(Uri.parse(praiseUser.praiseUserPhoto));
        } else {
            photo.setImageURI(Uri.parse(""));
        }
        photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Tapping the avatar of the user whose center is already shown (currentId) does
                // nothing; any other avatar opens that user's center.
                if (!String.valueOf(praiseUser.praiseUserId).equals(currentId)) {
                    openUserCenter(String.valueOf(praiseUser.praiseUserId));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    private void addLabels(RelativeLayout layout, List<Article.Fix> fixList) {
        // Each Fix may yield up to two labels, one for a brand and one for goods, each drawn only
        // with a nonzero id, a non-empty name and both coordinates below 1.0.
        for (int i = 0; i < fixList.size(); i++) {
            final Article.Fix fix = fixList.get(i);
            if (fix.brandId != 0 && !TextUtils.isEmpty(fix.brandName) && fix.brandY < 1.0F && fix.brandX < 1.0F) {
                M6LabelView label = new M6LabelView(context);
                label.setTagDescription(fix.brandName);
                layout.addView(label);
                // Layout params are read after addView, so they are the ones held by this
                // RelativeLayout parent, and the margins set here take effect at the next layout
                // pass.
                RelativeLayout.LayoutParams labelLp = (RelativeLayout.LayoutParams) label.getLayoutParams();
                // Coordinates are fractions of labelWidth: with labelWidth 720 and brandX 0.25 the
                // value passed to scaleSize for the left margin is 180.
                labelLp.topMargin = ViewScaler.scaleSize(labelWidth * fix.brandY);
                labelLp.leftMargin = ViewScaler.scaleSize(labelWidth * fix.brandX);
                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // The shared map is cleared so only this click's entry goes with the
                        // event.
                        trackParams.clear();
                        trackParams.put("dianjiwenzhangshangdepinpai", "点击文章上的品牌");
                        MobclickAgent.onEvent(context, "MQ_personpage_goodsinfo_click", trackParams);
                        openBrand(fix.brandId, fix.brandName);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            if (fix.goodsId != 0 && !TextUtils.isEmpty(fix.goodsName) && fix.goodsNameY < 1.0F
                    && fix.goodsNameX < 1.0F) {
                M6LabelView label = new M6LabelView(context);
                label.setTagDescription(fix.goodsName);
                layout.addView(label);
                RelativeLayout.LayoutParams labelLp = (RelativeLayout.LayoutParams) label.getLayoutParams();
                labelLp.topMargin = ViewScaler.scaleSize(labelWidth * fix.goodsNameY);
                labelLp.leftMargin = ViewScaler.scaleSize(labelWidth * fix.goodsNameX);
                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        trackParams.clear();
                        trackParams.put("dianjiwenzhangshangdeshangpinming", "点击文章上的商品名");
                        MobclickAgent.onEvent(context, "MQ_personpage_goodsinfo_click", trackParams);
                        openGoodsDetails(fix.goodsId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    private SpannableString buildTagSpan(final Article.TagList tag) {
        // The span text is the name wrapped in # with four trailing spaces, e.g. "#toys#    ".
        String text = "#" + tag.tagName + "#    ";
        SpannableString spanString = new SpannableString(text);
        ClickSpan clickSpan = new ClickSpan(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openTagPage(tag.tagId, tag.tagName);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Both spans cover the whole string including the trailing spaces, so tapping the gap
        // after a tag also opens that tag.
        spanString.setSpan(clickSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = context.getResources().getColor(R.color.text_red);
        spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    // 显示点赞列表
    private void showPraiseUsers(LinearLayout layout, List<PraiseUserList> praiseUserList) {
        // A null or empty list leaves the layout untouched; getView has already cleared it.
        if (praiseUserList != null && praiseUserList.size() > 0) {
            layout.removeAllViews();
            // At most five avatars are shown: a list of 8 shows the first 5, and null entries are
            // skipped without taking a slot.
            int count = praiseUserList.size() > 5 ? 5 : praiseUserList.size();
            for (int i = 0; i < count; i++) {
                PraiseUserList praiseUser = praiseUserList.get(i);
                if (praiseUser != null) {
                    layout.addView(createPraiseAvatar(praiseUser, userActivity.centerUserId));
                }
            }
        }
    }

    /**
     * Starts a new UserCenterActivity with the user id under the extra "maiId"; like the other
     * open methods it launches from this adapter's context.
     */
    public void openUserCenter(String userId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("maiId", userId);
        context.startActivity(intent);
    }

    public void openTagPage(int tagId, String tagName) {
        Intent intent = new Intent(context, M6LabelActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        context.startActivity(intent);
    }

    // 打开文章详情
    public void openArticle(int userId, int aId, int position) {
        Intent intent = new Intent(context, M6ArticleActivity.class);
        intent.putExtra("authorId", userId);
        intent.putExtra("aId", aId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    // 打开品牌详情
    public void openBrand(int brandId, String brandName) {
        Intent intent = new Intent(context, M6BrandActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("brandName", brandName);
        context.startActivity(intent);
    }

    // 打开商品详情
    public void openGoodsDetails(int goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    // 删除点赞集合中的数据
    public List<PraiseUserList> removePraiseUser(List<PraiseUserList> praiseUserList, PraiseUserList praiseUser) {
        // Finds the first entry whose praiseUserId equals the given user's, removes it and returns
        // the same list instance; with no match, a null list or a null user the list comes back
        // unchanged. praiseUser.praiseUserId must be non-null when the list has entries, since
        // equals is called on it.
        int index = -1;
        if (praiseUserList != null && praiseUser != null) {
            for (int i = 0; i < praiseUserList.size(); i++) {
                if (praiseUser.praiseUserId.equals(praiseUserList.get(i).praiseUserId)) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            praiseUserList.remove(index);
        }
        return praiseUserList;
    }

    // 设置数组
    public void setArticles(ArrayList<Article> articleList) {
        // Copies the given list's elements into the adapter's own list, so later changes to the
        // caller's list are not seen until setArticles is called again.
        articles.clear();
        articles.addAll(articleList);
        notifyDataSetChanged();
    }

    public void removeArticle(int position) {
        // Out-of-range positions are ignored instead of throwing, and the list is only redrawn
        // when an article was actually removed.
        if (position > -1 && position < articles.size()) {
            articles.remove(position);
            notifyDataSetChanged();
        }
    }
}
