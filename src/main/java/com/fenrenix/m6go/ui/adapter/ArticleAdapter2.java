/*
 * Binds a list of community articles into RecyclerView rows and sends the like and follow requests
 * that those rows trigger. Each row is filled by bindItem, which runs a fixed series of bind
 * helpers over one Article: label, author, images, tags, content, liker avatars, comments and
 * action buttons. Taps either navigate through IntentNavigator or go to sendPraise and
 * sendAttentionChange. Those two post JSON to the community service and, on an accepted reply,
 * edit the Article in place and redraw the affected views of the same holder. The login id, auth
 * token and nickname are cached in fields that the tap paths re-read from preferences before use.
 * Two flags allow only one like request and one follow request at a time across the whole adapter.
 */
package com.fenrenix.m6go.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.fenrenix.m6go.ui.util.DensityUtils;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.IntentNavigator;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter2 extends RecyclerView.Adapter<ArticleAdapter2.ArticleViewHolder>

{
    /**
     * Set just before a like request is posted and cleared in both callbacks. While it is set,
     * sendPraise ignores taps on any row, so a second tap before the reply is dropped rather than
     * queued.
     */
    private boolean praiseRequesting = false;
    /**
     * Same guard as praiseRequesting, but for follow requests. It is shared by all rows, so while
     * one follow request is pending every attention button of this adapter is ignored.
     */
    private boolean attentionRequesting = false;
    /**
     * Used for inflating, toasts, dialogs and navigation. Several listeners cast it to Activity,
     * so the adapter needs an Activity context wherever login, user center, label or tag
     * navigation can be reached.
     */
    private Context context;
    /**
     * When true, rows show the topic label area and a follow tap also logs an analytics event. The
     * flag is also passed through to IntentNavigator.createTagSpan.
     */
    private boolean careChooseMode;
    /**
     * Only passed to IntentNavigator.addFixLabels, and only when the single large picture is
     * shown.
     */
    private int listType;
    /**
     * The instance built in the constructor is never attached to a view, because bindTags replaces
     * it before handing it to a content view.
     */
    private LinearLayout.LayoutParams tagLayoutParams;
    /**
     * Holds the caller's list itself, not a copy. Like and follow replies change Article objects
     * of this list in place.
     */
    private List<Article> articles;
    /**
     * Only used to build the liker entry added on a successful like, and refreshed from
     * preferences just before that.
     */
    private String userNick;
    /**
     * Sent as the auth property. sendPraise re-reads it itself, while sendAttentionChange depends
     * on onAttentionClick having refreshed it first.
     */
    private String authToken;
    /**
     * Current login id as a string, empty when logged out. It is overwritten on each bind by
     * bindUserInfo and on each like or follow tap. Both request builders and the own-article check
     * read it.
     */
    private String userId;

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position)
    {
        // Delegates to bindItem, which also holds the empty-list and null-article checks.
        bindItem(holder,position);
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every row uses the same layout.
        return createHolder(parent,viewType);
    }

    /**
     * Reads the login state once here. The bind and tap paths refresh it later, so a login that
     * happens after construction is still picked up when a row is bound or tapped.
     */
    public ArticleAdapter2(Context context, boolean careChooseMode, int listType, List<Article> articles)
    {
        this.context = context;
        this.careChooseMode = careChooseMode;
        this.listType = listType;
        this.articles = articles;
        this.authToken = PreferencesUtil.getPreferences("auth", "");
        this.userId = PreferencesUtil.getPreferences("userid", "");
        this.userNick = PreferencesUtil.getPreferences(M6go.nicknameKey, "");
        this.tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setData(List<Article> articles)
    {
        this.articles = articles;
        // Rebinds every row against the new list. As in the constructor, the list is kept by
        // reference, so later edits by the caller show after the next bind.
        notifyDataSetChanged();
    }

    public ArticleViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the XML root's layout_ attributes are dropped; the
        // RecyclerView's layout manager supplies default layout params when the row is added.
        View view = View.inflate(context, R.layout.item_recycler_view_article, null);
        // Each row is resized once here with M6go.screenWidthScale. Comment rows and avatar views
        // inflated later during binding are passed through ViewScaler separately.
        ViewScaler.scale(view,M6go.screenWidthScale);
        return new ArticleViewHolder(view);
    }

    public void bindItem(ArticleViewHolder holder, int position)
    {
        // A null or empty list binds nothing and leaves the holder as inflated. position is not
        // range-checked here and relies on getItemCount matching the list size.
        if(articles != null && articles.size() != 0)
        {
            final Article article = articles.get(position);
            // A null entry also leaves the row unbound, so it keeps the layout's default content.
            if(article != null)
            {
                // Marks the holder as not recyclable, so RecyclerView does not hand it to another
                // position after it scrolls away.
                holder.setIsRecyclable(false);
                //bind the label
                bindLabel(holder,article);
                //bind the user info
                bindUserInfo(holder,article);
                //bind the images of article, choose the layout
                bindImages(holder,article,position);
                //bind the tags
                bindTags(holder,article);
                //bind the content
                bindContent(holder,article,position);
                //bind the list of users that praised the article
                bindPraiseAvatars(holder, article);
                //bind the list of the comments for the article
                bindComments(holder, article, position);
                //bind action buttons for the article
                bindPraiseAction(holder,article,position);
            }
        }
    }

    /**
     * Posts a like (actionType 1) or an unlike (actionType 0) for objectId, then flips the like
     * state of the same Article and holder if the server accepts. The flip follows
     * article.isPraise at reply time, not actionType. For example, with isPraise false and
     * praiseNum 3, an accepted reply gives isPraise true, praiseNum 4 and the current user at the
     * front of praiseUserList.
     */
    private void sendPraise(final int targetUserId, int objectId, final int actionType, final ArticleViewHolder holder, final Article article)
    {
        if(!praiseRequesting)
        {
            // Without network only a dialog is shown and praiseRequesting stays false, so the user
            // can tap again.
            if(!NetWorkUtil.networkCanUse(M6go.context))
            {
                DialogUtil.showSystemAlert(this.context,"请检查网络设置！");
            }else
            {
                // The token is re-read because the user may have logged in or out since
                // construction. userId was already refreshed by the click listener that called
                // this method.
                this.authToken = PreferencesUtil.getPreferences("auth", "");
                JsonObject bodyJson = new JsonObject();
                bodyJson.addProperty("auth", authToken);
                bodyJson.addProperty("userId", userId);
                bodyJson.addProperty("objectId", objectId);
                bodyJson.addProperty("actionType", actionType);
                // type is always 1 for likes sent from this adapter.
                bodyJson.addProperty("type", 1);
                bodyJson.addProperty("targetUserId", targetUserId);
                // Raised right before the call; both callbacks below clear it.
                praiseRequesting = true;
                OkHttpExecutor.queryCommunity("/user/PraiseChange", true, bodyJson, new OkHttpExecutor.HttpCallback()
                {
                    @Override
                    public void onFailure(com.squareup.okhttp.Request httpRequest, Throwable throwable)
                    {
                        // Cleared first, so a failed request does not block later taps.
                        praiseRequesting = false;
                        Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonObject responseJson)
                    {
                        praiseRequesting = false;
                        // The reply is read as code, then msg.alert.status and msg.alert.tips. A
                        // code other than "1200" ends here with no message and no change to the
                        // row.
                        String resultCode = responseJson.get("code").getAsString();
                        if ("1200".equals(resultCode))
                        {
                            JsonObject msg   = responseJson.get("msg").getAsJsonObject();
                            JsonObject alert = msg.get("alert").getAsJsonObject();
                            int status = alert.get("status").getAsInt();
                            String tips= alert.get("tips").getAsString();
                            // Only status 2420 changes local state. Any other status shows tips
                            // when they are non-empty and leaves the Article as it was.
                            if (2420 == status)
                            {
                                //animate the praise icon, then toggle the praise state
                                holder.praiseIcon.startAnimation(IntentNavigator.getScaleAnimation(context));
                                if(article.isPraise)
                                {
                                    article.isPraise = false;
                                    article.praiseNum -= 1;
                                    // Looks up the current user's entry among the likers by id and
                                    // removes it, so the avatar strip no longer shows that user.
                                    int  position = IntentNavigator.indexOfPraiseUser(article.praiseUserList,userId);
                                    article.praiseUserList.remove(position);
                                    holder.praiseIcon.setImageResource(R.drawable.support_normal);
                                }else
                                {
                                    // The nickname is re-read so that a change made since
                                    // construction shows in the new liker entry.
                                    userNick  = PreferencesUtil.getPreferences(M6go.nicknameKey, "");
                                    //form the new user info for praise
                                    PraiseUserList praiseUserInfo = new PraiseUserList(userId,userNick);
                                    holder.praiseIcon.setImageResource(R.drawable.support);
                                    article.isPraise = true;
                                    article.praiseNum += 1;
                                    // An article with no likers may carry a null list, so it is
                                    // created here before the new entry is added.
                                    if(article.praiseUserList == null)
                                    {
                                        article.praiseUserList = new ArrayList<PraiseUserList>();
                                    }
                                    // Inserted at index 0 so the current user falls within the
                                    // first five entries that bindPraiseAvatars draws.
                                    article.praiseUserList.add(0,praiseUserInfo);
                                }
                                // Rebuilds the avatar strip from the edited list. When praiseNum
                                // drops to 0, the strip is simply cleared.
                                bindPraiseAvatars(holder,article);
                                // Example: unliking an article with praiseNum 1 gives 0, so the
                                // count text falls back to the label "赞" instead of showing 0.
                                if(article.praiseNum > 0)
                                {
                                    holder.praiseCountText.setText(article.praiseNum + "");
                                }else
                                {
                                    holder.praiseCountText.setText("赞");
                                }
                            }else
                            {
                                if(!TextUtils.isEmpty(tips))
                                {
                                    Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the like icon and both counters from the Article and wires the like and comment
     * controls. The icon and the like count text run the same tap logic. The comment icon and the
     * comment count text both open the article page.
     */
    private void bindPraiseAction(final ArticleViewHolder holder, final Article article, final int position)
    {
        // to decide what's the state of the article's praise
        if(article.isPraise)
        {
            holder.praiseIcon.setImageResource(R.drawable.support);
        }else
        {
            holder.praiseIcon.setImageResource(R.drawable.support_normal);
        }
        //add the praise and cancel praise
        holder.praiseIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Read from M6go.preferences directly and stored in the shared userId field, which
                // sendPraise then sends. An empty id opens the login screen and sends nothing.
                userId = M6go.preferences.getString("userid", "");
                if (TextUtils.isEmpty(userId))
                {
                    IntentNavigator.openLogin((Activity) context);
                } else
                {
                    if (!article.isPraise)
                    {
                        // 点击文章上的赞
                        com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_click_like", "点击文章上的赞");
                        // Sends 1 when the article is not yet liked and 0 when it is. The
                        // analytics event is logged only for the like, not for the unlike.
                        sendPraise(article.userId, article.aId, 1, holder, article);
                    } else
                    {
                        sendPraise(article.userId, article.aId, 0, holder, article);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // for the user will click the "赞" button to praise or cancel the praise
        holder.praiseCountText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                userId = M6go.preferences.getString("userid", "");
                if (TextUtils.isEmpty(userId))
                {
                    IntentNavigator.openLogin((Activity) context);
                } else
                {
                    if (!article.isPraise) {
                        // 点击文章上的赞
                        com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_click_like", "点击文章上的赞");
                        sendPraise(article.userId, article.aId, 1, holder, article);

                    } else {
                        sendPraise(article.userId, article.aId, 0, holder, article);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //切换到文章活页来查看评论的内容
        holder.commentIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Passes -1 as the fourth argument; the view-all-comments link passes 1 instead.
                IntentNavigator.openArticle(context, article.aId,article.userId, -1,"M6CommunityActivity");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //when the user click the "评论" text will jump to the article acitivity
        holder.commentCountText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                IntentNavigator.openArticle(context, article.aId,article.userId, -1,"M6CommunityActivity");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Example: praiseNum 12 shows "12", while 0 or a negative count shows the label text. The
        // comment count below follows the same rule with its own label.
        if(article.praiseNum > 0)
        {
            holder.praiseCountText.setText(article.praiseNum + "");
        }else
        {
            holder.praiseCountText.setText("赞");
        }
        if(article.commentNum > 0)
        {
            holder.commentCountText.setText(article.commentNum + "");
        }else
        {
            holder.commentCountText.setText("评论");
        }
    }

    /**
     * Shows the article's comment preview. Nothing is shown when the list is null or empty or
     * commentNum is not positive. Otherwise there is one inflated row per entry in commentList,
     * plus a link carrying the total commentNum.
     */
    private void bindComments(final ArticleViewHolder holder, final Article article, final int position)
    {
        // commentNum is checked along with the list, so a list that has entries is still hidden
        // when the count is 0.
        if(article.commentList == null || article.commentList.size() == 0 || article.commentNum <= 0)
        {
            holder.commentContainer.setVisibility(View.GONE);
            holder.viewAllComments.setVisibility(View.GONE);
        }else
        {
            holder.commentContainer.setVisibility(View.VISIBLE);
            holder.commentContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    IntentNavigator.openArticle(context, article.aId,article.userId, -1,"M6CommunityActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Cleared before adding, so repeated binds of the same holder do not stack comment
            // rows.
            holder.commentContainer.removeAllViews();
            // Every entry of commentList is drawn; the size of the preview is set by the list that
            // arrived with the Article.
            for(int i = 0;i<article.commentList.size();i++)
            {
                Article.CommentInfo commentInfo = article.commentList.get(i);
                LinearLayout commentItem =(LinearLayout)View.inflate(context,R.layout.layout_community_comment_item,null);
                ViewScaler.scale(commentItem, M6go.screenWidthScale);
                TextView commentUser = (TextView)commentItem.findViewById(R.id.tv_commentUserNickName);
                TextView replyTextView = (TextView)commentItem.findViewById(R.id.tv_reply);
                TextView replyUser = (TextView)commentItem.findViewById(R.id.tv_replyUserNickName);
                TextView commentContent = (TextView)commentItem.findViewById(R.id.tv_commentContent);
                //judge what the comment belong to
                if(TextUtils.isEmpty(commentInfo.replyUserNickName))
                {
                    // A comment with no reply target shows "nick:" followed by the text. A reply
                    // shows "nick", the reply label, then "replyNick:", so the colon always
                    // follows the last name shown.
                    replyUser.setVisibility(View.GONE);
                    replyTextView.setVisibility(View.GONE);
                    commentUser.setText(commentInfo.commentUserNickName+":");
                }else
                {
                    replyUser.setVisibility(View.VISIBLE);
                    replyTextView.setVisibility(View.VISIBLE);
                    commentUser.setText(commentInfo.commentUserNickName);
                    replyUser.setText(commentInfo.replyUserNickName+":");
                }
                commentContent.setText(commentInfo.commentContent);
                holder.commentContainer.addView(commentItem);
                // These three calls run on each pass with the same values, so the link ends up
                // visible with the total count. For example, commentNum 12 with two preview rows
                // gives "查看所有12条评论".
                holder.viewAllComments.setVisibility(View.VISIBLE);
                holder.viewAllComments.setText("查看所有"+article.commentNum+"条评论");
                holder.viewAllComments.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        IntentNavigator.openArticle(context, article.aId,article.userId, 1,"M6CommunityActivity");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

        }
    }

    /**
     * Rebuilds the liker avatar strip from praiseUserList, drawing at most the first five entries
     * in list order; each avatar opens that user's center page. It runs on every bind and again
     * after a successful like toggle.
     */
    private void bindPraiseAvatars(final ArticleViewHolder holder, final Article article)
    {
        // A null or empty list, or a non-positive praiseNum, only clears the strip, so stale
        // avatars from an earlier bind do not remain.
        if(article.praiseUserList == null || article.praiseUserList.size() == 0 || article.praiseNum <= 0)
        {
            holder.praiseAvatarContainer.removeAllViews();
        }else
        {
            holder.praiseAvatarContainer.removeAllViews();
            int size = article.praiseUserList.size();
            // Capped at five: a list of 8 likers draws entries 0 to 4.
            size = size > 5 ? 5 : size;
            for(int i = 0;i<size;i++)
            {
                // Copied into a final local so each listener keeps the id of its own avatar.
                final String praiseUserId = article.praiseUserList.get(i).praiseUserId;
                View view = View.inflate(context,R.layout.item_photo_img,null);
                SimpleDraweeView praiseUserPhoto = (SimpleDraweeView)view.findViewById(R.id.img_photo_adapter);
                ViewScaler.scale(praiseUserPhoto, M6go.screenWidthScale);
                praiseUserPhoto.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        IntentNavigator.openUserCenter((Activity) context, praiseUserId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // An empty photo URL falls back to a fixed bundled resource URI, the same one used
                // for author avatars.
                if(!TextUtils.isEmpty(article.praiseUserList.get(i).praiseUserPhoto))
                {
                    praiseUserPhoto.setImageURI(Uri.parse(article.praiseUserList.get(i).praiseUserPhoto));
                }else
                {
                    praiseUserPhoto.setImageURI(Uri.parse("res:///2130837825"));
                }
                holder.praiseAvatarContainer.addView(view);
            }
        }

    }

    /**
     * Shows the article text and makes it open the article page, or hides the text view when
     * content is null or empty. The top margin of this view is set separately by bindTags.
     */
    private void bindContent(ArticleViewHolder holder, final Article article, int position)
    {
        //if have the content for the article then show the content of the article,or skip this part
        if(!TextUtils.isEmpty(article.content))
        {
            //set text to view
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    IntentNavigator.openArticle(context, article.aId,article.userId, -1,"M6CommunityActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.contentText.setText(article.content);
        }else
        {
            holder.contentText.setVisibility(View.GONE);
        }
    }

    /**
     * tagLayoutParams is replaced with a new object on every bind. Each bind writes its topMargin
     * into that object and then hands it to this item's content view.
     */
    private void bindTags(ArticleViewHolder holder, Article article)
    {
        // A fresh object is needed on each bind because a view keeps the LayoutParams object it is
        // given. If one object were shared, a later bind would change the margin of earlier rows.
        tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //check if have tags, if have tags, set it to show
        if((article.tagList == null) || (article.tagList.size() <= 0))
        {
            holder.articleTag.setVisibility(View.GONE);
            // With no tags, the tag line is hidden and the content text gets a 15dp top margin,
            // converted to pixels; with tags the margin is 0.
            tagLayoutParams.topMargin = DensityUtils.dpToPx(context,15);

        }else
        {
            holder.articleTag.setVisibility(View.VISIBLE);
            tagLayoutParams.topMargin = 0;
            // Cleared before appending, so binding the same holder again does not repeat the
            // spans.
            holder.articleTag.setText("");
            //add tags to the view, click to list of the tags page
            for(int t = 0;t<article.tagList.size();t++)
            {
                // Appends one span per tag in list order. careChooseMode and the Activity context
                // are passed through to IntentNavigator.createTagSpan.
                holder.articleTag.append(IntentNavigator.createTagSpan(careChooseMode,article.tagList.get(t),(Activity)context));
            }
            // LinkMovementMethod lets clickable spans in the text receive taps; without it the
            // tags would show but not react.
            holder.articleTag.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Applied whether or not there are tags, so the margin always matches the current article.
        holder.contentText.setLayoutParams(tagLayoutParams);
    }

    /**
     * Chooses the picture layout by image count. None hides all picture views, one shows the large
     * picture with its labels and live badges, two or three fill the first row, and four to six
     * add the second row. Each picture area left visible opens the article page.
     */
    private void bindImages(final ArticleViewHolder holder, final Article article, int position)
    {
        // A null or empty imgList hides the large picture container and both rows.
        if((article.imgList == null) || (article.imgList.size() <= 0))
        {
            holder.pictureTagContainer.setVisibility(View.GONE);
            holder.firstPictureRow.setVisibility(View.GONE);
            holder.secondPictureRow.setVisibility(View.GONE);
        }else
        {
            // All three areas are made visible first and then narrowed by the count checks below,
            // so the final state depends only on the branch taken.
            holder.pictureTagContainer.setVisibility(View.VISIBLE);
            holder.firstPictureRow.setVisibility(View.VISIBLE);
            holder.secondPictureRow.setVisibility(View.VISIBLE);
            holder.firstPictureRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    IntentNavigator.openArticle(context, article.aId,article.userId, -1,"M6CommunityActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.secondPictureRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    IntentNavigator.openArticle(context, article.aId,article.userId, -1,"M6CommunityActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //select the layout
            //switch the layout.size = 1 will show the large picture
            if(article.imgList.size() == 1)
            {
                // Single image: only the large picture container stays visible.
                holder.pictureTagContainer.setVisibility(View.VISIBLE);
                holder.firstPictureRow.setVisibility(View.GONE);
                holder.secondPictureRow.setVisibility(View.GONE);
                holder.pictureLarge.setImageURI(Uri.parse(article.imgList.get(0).imgUrl));
                holder.pictureLarge.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        IntentNavigator.openArticle(context, article.aId,article.userId, -1,"M6CommunityActivity");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                //for the pictures have the labels, label show code
                holder.labelList.removeAllViews();
                // Labels from the previous bind were removed just above. New labels are added only
                // when the first image has a non-empty fix list, with listType passed through.
                if(article.imgList.get(0).fix != null && article.imgList.get(0).fix.size() > 0)
                {
                    IntentNavigator.addFixLabels(listType,context,holder.labelList,article.imgList.get(0).fix);
                }
                // For articleType 2, the live icon is always shown and the play count area only
                // when playCount is positive; for example, playCount 37 shows "37次". Other types
                // hide both.
                if(2 == article.articleType)
                {
                    if(article.playCount > 0)
                    {
                        holder.liveArea.setVisibility(View.VISIBLE);
                        holder.liveDesc.setText(article.playCount + "次");
                    }else
                    {
                        holder.liveArea.setVisibility(View.GONE);
                    }
                    //将直播图片显示出来
                    holder.liveShowIcon.setVisibility(View.VISIBLE);
                }else
                {
                    holder.liveArea.setVisibility(View.GONE);
                    holder.liveShowIcon.setVisibility(View.GONE);
                }
            }else//switch image count > 1 will show the small pictures
            {
                // Several images: the large container is hidden and the first row always holds
                // imgList[0] and imgList[1].
                holder.pictureTagContainer.setVisibility(View.GONE);
                holder.firstPictureRow.setVisibility(View.VISIBLE);
                holder.pictureSmall0.setImageURI(Uri.parse(article.imgList.get(0).imgUrl));
                holder.pictureSmall1.setImageURI(Uri.parse(article.imgList.get(1).imgUrl));
                //set the visible style according to the count of the images
                switch (article.imgList.size())
                {
                    // For 2 images the third cell is hidden, and for 3 it shows imgList[2]. Larger
                    // counts skip this switch and are handled below.
                    case 2:
                        holder.pictureSmall2.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.pictureSmall2.setVisibility(View.VISIBLE);
                        holder.pictureSmall2.setImageURI(Uri.parse(article.imgList.get(2).imgUrl));
                        break;
                }
                // More than three images: the second row appears, the third cell of the first row
                // is filled, and imgList[3] goes into pictureSmall3.
                if(article.imgList.size() > 3)//both first and second row will show
                {
                    holder.secondPictureRow.setVisibility(View.VISIBLE);
                    holder.pictureSmall2.setVisibility(View.VISIBLE);
                    holder.pictureSmall2.setImageURI(Uri.parse(article.imgList.get(2).imgUrl));
                    holder.pictureSmall3.setImageURI(Uri.parse(article.imgList.get(3).imgUrl));
                    //set the visible style according to the count of the images
                    switch(article.imgList.size())
                    {
                        // Example: 5 images fill pictureSmall0 to 4 and hide pictureSmall5; 6
                        // images fill all six cells.
                        case 4:
                            holder.pictureSmall4.setVisibility(View.GONE);
                            holder.pictureSmall5.setVisibility(View.GONE);
                            break;
                        case 5:
                            holder.pictureSmall4.setVisibility(View.VISIBLE);
                            holder.pictureSmall5.setVisibility(View.GONE);
                            holder.pictureSmall4.setImageURI(Uri.parse(article.imgList.get(4).imgUrl));
                            break;
                        case 6:
                            holder.pictureSmall4.setVisibility(View.VISIBLE);
                            holder.pictureSmall5.setVisibility(View.VISIBLE);
                            holder.pictureSmall4.setImageURI(Uri.parse(article.imgList.get(4).imgUrl));
                            holder.pictureSmall5.setImageURI(Uri.parse(article.imgList.get(5).imgUrl));
                            break;
                    }
                }else
                {
                    // Two or three images: only the first row stays visible.
                    holder.secondPictureRow.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Fills the author row: avatar, nickname, baby gender and age texts, the recommend source area
     * and the follow button. The avatar, nickname and source area each open the author's user
     * center.
     */
    private void bindUserInfo(final ArticleViewHolder holder, final Article article)
    {
        // Refreshed on each bind because the own-article check below compares against it.
        userId = PreferencesUtil.getPreferences("userid", "");
        //bind the user info to the view
        //bind the user avatar to the view and set click listener to it
        if(!TextUtils.isEmpty(article.userPhoto))
        {
            holder.userAvatar.setImageURI(Uri.parse(article.userPhoto));
        }else
        {
            // An empty photo URL falls back to a fixed bundled resource URI.
            holder.userAvatar.setImageURI(Uri.parse("res:///2130837825"));
        }
        holder.userAvatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                IntentNavigator.openUserCenter((Activity) context, String.valueOf(article.userId));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //bind the user nick name to the view and set click listener to it
        holder.userNickName.setText(article.userNick+"");
        holder.userNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                IntentNavigator.openUserCenter((Activity) context,String.valueOf(article.userId));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Gender and age texts are each hidden when null or empty, so rows without that info
        // collapse those views.
        if(!TextUtils.isEmpty(article.babySexStr))
        {
            //set the baby's gender
            holder.userGender.setVisibility(View.VISIBLE);
            holder.userGender.setText(article.babySexStr+"");
        }else
        {
            holder.userGender.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(article.babyAgeStr))
        {
            //set if the user is have baby and the age of the baby
            holder.userAge.setVisibility(View.VISIBLE);
            holder.userAge.setText(article.babyAgeStr+"");
        }else
        {
            holder.userAge.setVisibility(View.GONE);
        }

        //bind the recommend info for the user source
        if(article.isRecommend)
        {
            // The source area is shown and clickable only for recommended articles.
            holder.sourceArea.setVisibility(View.VISIBLE);
            holder.sourceArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    IntentNavigator.openUserCenter((Activity) context, String.valueOf(article.userId));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else
        {
            holder.sourceArea.setVisibility(View.GONE);
        }

        // check if the user view himself or he view other user, if view himself, then hide the button,or show it with attintion info
        if( !TextUtils.isEmpty(userId) && (article.userId == Integer.parseInt(userId)))
        {
            // Hidden on the logged-in user's own articles, that is, when userId is non-empty and,
            // parsed as an int, equals article.userId. When logged out, the button is always
            // shown.
            holder.attentionButton.setVisibility(View.GONE);
        }else
        {
            holder.attentionButton.setVisibility(View.VISIBLE);
            // attentionStatus 0 shows the follow label in red, while 1 and 2 show their own labels
            // in the title color. sendAttentionChange repeats this mapping after a change.
            if(article.attentionStatus == 0)
            {
                holder.attentionButton.setText("+ 关注");
                holder.attentionButton.setTextColor(context.getResources().getColor(R.color.text_red));
            }else if(article.attentionStatus == 1)
            {
                holder.attentionButton.setText("已关注");
                holder.attentionButton.setTextColor(context.getResources().getColor(R.color.center_title_color));
            }else if(article.attentionStatus == 2)
            {
                holder.attentionButton.setText("互相关注");
                holder.attentionButton.setTextColor(context.getResources().getColor(R.color.center_title_color));
            }
            holder.attentionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Routes through onAttentionClick, which refreshes the token and id before any
                    // request is built.
                    ArticleAdapter2.this.onAttentionClick(holder, article);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }


    /**
     * 点击关注
     */
    private void onAttentionClick(ArticleViewHolder holder, Article article) {
        // Both fields are refreshed here because sendAttentionChange reads them without re-reading
        // preferences.
        authToken = PreferencesUtil.getPreferences("auth", "");
        userId = PreferencesUtil.getPreferences("userid", "");
        // Logged out: opens the login screen and sends nothing.
        if (TextUtils.isEmpty(userId)) {
            IntentNavigator.openLogin((Activity) context);
        } else if (article.attentionStatus == 0) {
            // The analytics event is logged only in care-choose mode and only for a follow.
            if(careChooseMode){
                // 甄选页点击关注按钮
                com.umeng.analytics.MobclickAgent.onEvent(context, "MQ_carechoose_attent_click", "点击关注按钮");
            }
            // Status 0 sends actionType 1 to follow; any other status sends 0 to unfollow. The
            // author's id goes in as objectId.
            sendAttentionChange(1, article.userId,holder,article);
        } else {
            sendAttentionChange(0, article.userId, holder, article);
        }
    }

    /**
     * 关注or取消关注
     *
     * @param actionType 0=取消关注，1=关注
     */
    private void sendAttentionChange(int actionType,
                                     int objectId,
                                     final ArticleViewHolder holder,
                                     final Article article) {
        // A tap while a follow request is pending is ignored.
        if(!attentionRequesting) {
            // Without network only a dialog is shown, and the flag stays clear.
            if (!NetWorkUtil.networkCanUse(M6go.context)) {
                DialogUtil.showSystemAlert(this.context,"请检查网络设置！");
            } else {
                JsonObject bodyJson = new JsonObject();
                bodyJson.addProperty("auth", authToken);
                bodyJson.addProperty("userId", userId);
                bodyJson.addProperty("objectId", objectId);
                bodyJson.addProperty("actionType", actionType);
                // type is 1 here as well; this body carries no targetUserId property.
                bodyJson.addProperty("type", 1);
                attentionRequesting = true;
                OkHttpExecutor.queryCommunity("/user/AttentionChange", true, bodyJson, new OkHttpExecutor.HttpCallback() {
                    @Override
                    public void onFailure(com.squareup.okhttp.Request httpRequest, Throwable throwable) {
                        attentionRequesting = false;
                        Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonObject responseJson) {
                        attentionRequesting = false;
                        // A code other than "1200" ends without changing the row; the flag has
                        // already been cleared.
                        String resultCode = responseJson.get("code").getAsString();
                        LogUtils.logVerbose("attentionChange=====>" + responseJson);
                        if ("1200".equals(resultCode)) {
                            JsonObject msg = responseJson.get("msg").getAsJsonObject();
                            JsonObject alert = msg.get("alert").getAsJsonObject();
                            int status = alert.get("status").getAsInt();
                            // msg.data is read as a string and only compared with "1", and only
                            // when a follow is accepted.
                            String result = responseJson.get("msg").getAsJsonObject().get("data").getAsString();
                            String tips = alert.get("tips").getAsString();
                            if (2420 == status) {
                                // Example: status 0 with data "1" becomes 2, and with any other
                                // data becomes 1; status 1 or 2 becomes 0. The new state then
                                // picks the button label and color.
                                if(article.attentionStatus == 0)
                                {
                                    if("1".equals(result))
                                    {
                                        article.attentionStatus =  2;
                                    }else
                                    {
                                        article.attentionStatus =  1;
                                    }
                                }else if(article.attentionStatus == 1 || article.attentionStatus == 2)
                                {
                                    article.attentionStatus =  0;
                                }
                                if(article.attentionStatus == 0)
                                {
                                    holder.attentionButton.setText("+ 关注");
                                    holder.attentionButton.setTextColor(context.getResources().getColor(R.color.text_red));
                                }else if(article.attentionStatus == 1)
                                {
                                    holder.attentionButton.setText("已关注");
                                    holder.attentionButton.setTextColor(context.getResources().getColor(R.color.center_title_color));
                                }else if(article.attentionStatus == 2)
                                {
                                    holder.attentionButton.setText("互相关注");
                                    holder.attentionButton.setTextColor(context.getResources().getColor(R.color.center_title_color));
                                }
                            } else {
                                // A rejected status shows the server's tips when present, and the
                                // Article keeps its old state.
                                if (!TextUtils.isEmpty(tips)) {
                                    Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                });
            }
        }
    }
    /**
     * Shows the topic label area only in care-choose mode and only for a positive tagId; tapping
     * it opens the label page with tagId and tagName. An empty tagImg falls back to a fixed
     * bundled resource URI.
     */
    private void bindLabel(final ArticleViewHolder holder, final Article article)
    {
        //check if the label of the article have exist
        if(article.tagId > 0 && careChooseMode)
        {
            holder.labelArea.setVisibility(View.VISIBLE);
            holder.labelDivider.setVisibility(View.VISIBLE);
            // img for the label if have, then show it,or will show the default img
            holder.labelArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    IntentNavigator.openLabel((Activity) context, article.tagId, article.tagName);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            if (!TextUtils.isEmpty(article.tagImg)) {
                holder.labelImage.setImageURI(Uri.parse(article.tagImg));
            } else {
                holder.labelImage.setImageURI(Uri.parse("res:///2130837702"));
            }
            holder.labelName.setText(article.tagName+"");
        }else
        {
            holder.labelArea.setVisibility(View.GONE);
            holder.labelDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows, matching the null check in bindItem.
        return articles!=null?articles.size():0;
    }
    /**
     * Looks up every child view once when a row is inflated, so the bind helpers only set content
     * on these fields. Each cast must match the view type in item_recycler_view_article, or
     * construction fails with ClassCastException.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder
    {
        //this part is for the article label
        public RelativeLayout labelArea;
        public SimpleDraweeView labelImage;
        public TextView labelName;
        public View labelDivider;
        //this part is for the user info
        public SimpleDraweeView userAvatar;
        public TextView userNickName;
        public TextView userGender;
        public TextView userAge;
        public LinearLayout sourceArea;
        public TextView attentionButton;
        //this part is for the images
        public RelativeLayout pictureTagContainer;
        /**
         * Holds the labels that IntentNavigator.addFixLabels adds over the large picture; it is
         * cleared before each single-image bind.
         */
        public RelativeLayout labelList;
        public SimpleDraweeView pictureLarge;
        public TextView liveShowIcon;
        public LinearLayout liveArea;
        public TextView liveIcon;
        public TextView liveDesc;
        /**
         * bindImages fills pictureSmall0 to 2 together with firstPictureRow, and pictureSmall3 to
         * 5 together with secondPictureRow.
         */
        public LinearLayout firstPictureRow;
        public LinearLayout secondPictureRow;
        public SimpleDraweeView pictureSmall0;
        public SimpleDraweeView pictureSmall1;
        public SimpleDraweeView pictureSmall2;
        public SimpleDraweeView pictureSmall3;
        public SimpleDraweeView pictureSmall4;
        public SimpleDraweeView pictureSmall5;
        //this part is for the tags
        public TextView articleTag;
        //this part is for the content
        public TextView contentText;
        //this part is for the praise info
        public LinearLayout praiseAvatarContainer;
        /**
         * Rebuilt by bindComments on each bind, with one inflated comment row per entry.
         */
        public LinearLayout commentContainer;
        //this part is for the comment and praise action
        public TextView commentCountText;
        public ImageView commentIcon;
        public TextView praiseCountText;
        public ImageView praiseIcon;
        /**
         * Shown by bindComments whenever at least one comment row is drawn.
         */
        public TextView viewAllComments;

        public ArticleViewHolder(View itemView)
        {
            super(itemView);
            //this part is for the article label
            labelArea = (RelativeLayout)itemView.findViewById(R.id.rl_article_label_area);
            labelImage = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_label_image);
            labelName = (TextView)itemView.findViewById(R.id.tv_article_label_name);
            labelDivider = itemView.findViewById(R.id.view_article_label_area);
            //this part is for the user info
            userAvatar = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_user_avatar);
            userNickName = (TextView)itemView.findViewById(R.id.tv_article_user_nick_name);
            userGender = (TextView)itemView.findViewById(R.id.tv_article_user_info_gender);
            userAge = (TextView)itemView.findViewById(R.id.tv_article_user_info_old);
            sourceArea = (LinearLayout)itemView.findViewById(R.id.ll_article_user_source_area);
            attentionButton = (TextView)itemView.findViewById(R.id.btn_article_user_attention);
            //this part is for the images
            pictureTagContainer = (RelativeLayout)itemView.findViewById(R.id.rl_article_picture_tag_container);
            labelList = (RelativeLayout) itemView.findViewById(R.id.rl_label_list);
            pictureLarge = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_picture_large);
            liveShowIcon = (TextView)itemView.findViewById(R.id.tv_live_show_icon);
            liveArea = (LinearLayout)itemView.findViewById(R.id.ll_live);
            liveIcon = (TextView)itemView.findViewById(R.id.tv_live_icon);
            liveDesc = (TextView)itemView.findViewById(R.id.tv_live_desc);
            firstPictureRow = (LinearLayout)itemView.findViewById(R.id.ll_article_picture_first_row);
            secondPictureRow = (LinearLayout)itemView.findViewById(R.id.ll_article_picture_second_row);
            pictureSmall0 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_picture_small_0);
            pictureSmall1 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_picture_small_1);
            pictureSmall2 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_picture_small_2);
            pictureSmall3 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_picture_small_3);
            pictureSmall4 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_picture_small_4);
            pictureSmall5 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_article_picture_small_5);
            //this part is for the article tags
            articleTag = (TextView)itemView.findViewById(R.id.tv_article_label_tag);
            //this part is for the content
            contentText = (TextView)itemView.findViewById(R.id.tv_article_content);
            //this part is for the praise info
            praiseAvatarContainer = (LinearLayout) itemView.findViewById(R.id.ll_article_user_avatar_container);
            commentContainer = (LinearLayout) itemView.findViewById(R.id.ll_article_comment_container);
            //this part is for the comment and praise action
            commentCountText = (TextView)itemView.findViewById(R.id.tv_article_comment);
            commentIcon = (ImageView)itemView.findViewById(R.id.iv_article_comment_icon);
            praiseCountText = (TextView)itemView.findViewById(R.id.tv_article_support);
            praiseIcon = (ImageView)itemView.findViewById(R.id.iv_article_support_icon);
            //the action for view all comments
            viewAllComments = (TextView)itemView.findViewById(R.id.tv_all_comment);
        }
    }

}
