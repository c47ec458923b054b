/*
 * Shows one community article and a grid of recommended goods below it. onCreate reads ids and an
 * optional Article from the launching Intent, then builds a header view holding the author, up to
 * six images, tags, text, up to six goods, praise avatars and comments, and requests the article
 * detail. Praise, follow, comment, delete, detail and recommendation requests all go through
 * OkHttpExecutor, each with a callback object that receives this activity. bindData redraws the
 * header from the article field, and showLoading, showContent and showError switch between the
 * spinner, content and error layouts. Boolean flags stop a second praise, follow or comment
 * request while one is marked in flight, and finish hands the article back to the caller when
 * resultState is 0.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.ArticleGoods;
import com.fenrenix.m6go.ui.adapter.ArticleGoodsAdapter;
import com.fenrenix.m6go.ui.util.DensityUtil;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.M6RecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens for layout changes of the root view, comparing old and new bottom edges against
 * keyboardThreshold to notice when the soft keyboard closes.
 */
public class M6ArticleActivity extends BaseActivity implements View.OnLayoutChangeListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.m6_activity_article);

        // Missing extras fall back to -1, and article stays null unless the caller put a
        // serialized Article in the Intent; initTopButtons reads that possibly null article
        // straight away.
        this.intent = this.getIntent();
        if (this.intent != null) {
            this.articleId = this.intent.getIntExtra("aId", -1);
            this.authorId = this.intent.getIntExtra("authorId", -1);
            this.position = this.intent.getIntExtra("position", -1);
            this.article = (Article) this.intent.getSerializableExtra("article");
        }

        // rootView is the view whose layout changes reach onLayoutChange once onResume registers
        // this activity as its listener.
        this.rootView = this.findViewById(R.id.root_layout);
        // 布局高度变化超过此值时视为键盘开关
        this.keyboardThreshold = M6go.mHeight / 3;

        // The order matters: initViews must run before loadArticle, which hides footerText and
        // footerView and shows the loading layout, all of which initViews looks up.
        this.initTopButtons();
        this.initViews();

        // false marks a first load, so the full-screen spinner shows rather than the list's
        // pull-to-refresh indicator.
        this.loadArticle(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume; from then on every layout pass of the root view calls
        // onLayoutChange with its old and new bounds.
        this.rootView.addOnLayoutChangeListener(this);

    }

    @Override
    public void finish() {
        // Set as the screen finishes, while the result still reaches the caller.
        // Only resultState 0 hands data back. The caller receives the article id, author id, list
        // position and the current Article, whose praise and comment state may have changed here.
        // The result code passed is 0. Any other resultState leaves the result untouched.
        switch (this.resultState) {
            case 0:
                Intent intent = new Intent();
                intent.putExtra("aId", this.articleId);
                intent.putExtra("authorId", this.authorId);
                intent.putExtra("position", this.position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("article", this.article);
                intent.putExtras(bundle);
                this.setResult(0, intent);

        }
        super.finish();
    }

    @Override
    protected void initTopButtons() {
        // The back button always finishes the screen; the menu button is shown and wired only when
        // a logged-in user is looking at an article whose userId matches theirs.
        this.backButton = (ImageView) this.findViewById(R.id.back_button);
        this.backButton.setOnClickListener(this);
        this.moreButton = (ImageView) this.findViewById(R.id.menu_button);

        // A non-empty loginUserId must parse as an int or Integer.parseInt throws. With no article
        // yet, the menu stays hidden here, and bindData runs the same check again once the detail
        // has loaded.
        if (TextUtils.isEmpty(this.loginUserId)
                || this.article == null
                || this.article.userId != Integer.parseInt(this.loginUserId)) {
            this.moreButton.setVisibility(View.GONE);
        } else {
            this.moreButton.setVisibility(View.VISIBLE);
            this.moreButton.setOnClickListener(this);
        }
    }

    @Override
    protected void initViews() {
        this.recyclerView = (M6RecyclerView) this.findViewById(R.id.recycler_view);
        // The list only carries the header and the recommendation grid; load-more is switched off
        // at this point.
        this.recyclerView.setLoadingMoreEnabled(false);

        this.praiseButton = (ImageView) this.findViewById(R.id.praise_button);
        this.praiseButton.setOnClickListener(this);
        this.praiseCountText = (TextView) this.findViewById(R.id.praise_count_text);

        this.commentInput = (EditText) this.findViewById(R.id.comment_input);
        this.commentInput.setOnClickListener(this);
        // CommentTextWatcher is given this activity and sees each edit of the comment box.
        this.commentInput.addTextChangedListener(new CommentTextWatcher(this));

        this.submitButton = (Button) this.findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(this);

        // loading
        this.loadingLayout = (FrameLayout) this.findViewById(R.id.loading_layout);
        this.loadingImage = (ImageView) this.findViewById(R.id.loading_image);

        // error
        this.retryButton = (Button) this.findViewById(R.id.retry_button);
        // Both the retry button and the whole error layout lead to the same reload branch in
        // onClick.
        this.retryButton.setOnClickListener(this);
        this.errorLayout = (LinearLayout) this.findViewById(R.id.error_layout);
        this.errorLayout.setOnClickListener(this);

        // content
        this.contentLayout = (RelativeLayout) this.findViewById(R.id.content_layout);

        // header
        this.headerView = LayoutInflater.from(this).inflate(R.layout.m6_item_article, null);
        // The header is inflated with no parent and scaled by M6go.screenWidthScale; it joins the
        // list only in initRecommend, where it is added as the header view.
        ViewScaleUtil.scaleView(this.headerView, M6go.screenWidthScale);

        // 作者信息
        this.authorLayout = (RelativeLayout) this.headerView
                .findViewById(R.id.author_layout);
        this.authorAvatar = (SimpleDraweeView) this.headerView
                .findViewById(R.id.author_avatar);
        this.authorName = (TextView) this.headerView.findViewById(R.id.author_name);
        this.recommendBadge = (LinearLayout) this.headerView
                .findViewById(R.id.recommend_badge);
        this.timeText = (TextView) this.headerView.findViewById(R.id.time_text);
        this.attentionButton = (Button) this.headerView
                .findViewById(R.id.attention_button);
        // 图片
        this.imageLayout1 = (RelativeLayout) this.headerView
                .findViewById(R.id.image_layout_1);
        this.imageView1 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.image_view_1);
        this.imageView1.setAspectRatio(1); // 1:1
        this.imageLayout2 = (RelativeLayout) this.headerView
                .findViewById(R.id.image_layout_2);
        this.imageView2 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.image_view_2);
        this.imageView2.setAspectRatio(1); // 1:1
        this.imageLayout3 = (RelativeLayout) this.headerView
                .findViewById(R.id.image_layout_3);
        this.imageView3 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.image_view_3);
        this.imageView3.setAspectRatio(1); // 1:1
        this.imageLayout4 = (RelativeLayout) this.headerView
                .findViewById(R.id.image_layout_4);
        this.imageView4 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.image_view_4);
        this.imageView4.setAspectRatio(1); // 1:1
        this.imageLayout5 = (RelativeLayout) this.headerView
                .findViewById(R.id.image_layout_5);
        this.imageView5 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.image_view_5);
        this.imageView5.setAspectRatio(1); // 1:1
        this.imageLayout6 = (RelativeLayout) this.headerView
                .findViewById(R.id.image_layout_6);
        this.imageView6 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.image_view_6);
        this.imageView6.setAspectRatio(1); // 1:1

        // 标签
        this.tagsText = (TextView) this.headerView.findViewById(R.id.tags_text);
        // 内容
        this.contentText = (TextView) this.headerView.findViewById(R.id.content_text);
        // 商品
        this.goodsDivider = this.headerView.findViewById(R.id.goods_divider);
        this.goodsLayout = (LinearLayout) this.headerView
                .findViewById(R.id.goods_layout);

        // 商品1
        this.goodsLayout1 = (RelativeLayout) this.headerView
                .findViewById(R.id.goods_layout_1);
        this.goodsImage1 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.goods_image_1);
        this.goodsName1 = (TextView) this.headerView.findViewById(R.id.goods_name_1);
        this.goodsPrice1 = (TextView) this.headerView.findViewById(R.id.goods_price_1);

        // 商品2
        this.goodsLayout2 = (RelativeLayout) this.headerView
                .findViewById(R.id.goods_layout_2);
        this.goodsImage2 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.goods_image_2);
        this.goodsName2 = (TextView) this.headerView.findViewById(R.id.goods_name_2);
        this.goodsPrice2 = (TextView) this.headerView.findViewById(R.id.goods_price_2);

        // 商品3
        this.goodsLayout3 = (RelativeLayout) this.headerView
                .findViewById(R.id.goods_layout_3);
        this.goodsImage3 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.goods_image_3);
        this.goodsName3 = (TextView) this.headerView.findViewById(R.id.goods_name_3);
        this.goodsPrice3 = (TextView) this.headerView.findViewById(R.id.goods_price_3);

        // 商品4
        this.goodsLayout4 = (RelativeLayout) this.headerView
                .findViewById(R.id.goods_layout_4);
        this.goodsImage4 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.goods_image_4);
        this.goodsName4 = (TextView) this.headerView.findViewById(R.id.goods_name_4);
        this.goodsPrice4 = (TextView) this.headerView.findViewById(R.id.goods_price_4);

        // 商品5
        this.goodsLayout5 = (RelativeLayout) this.headerView
                .findViewById(R.id.goods_layout_5);
        this.goodsImage5 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.goods_image_5);
        this.goodsName5 = (TextView) this.headerView.findViewById(R.id.goods_name_5);
        this.goodsPrice5 = (TextView) this.headerView.findViewById(R.id.goods_price_5);

        // 商品6
        this.goodsLayout6 = (RelativeLayout) this.headerView
                .findViewById(R.id.goods_layout_6);
        this.goodsImage6 = (SimpleDraweeView) this.headerView
                .findViewById(R.id.goods_image_6);
        this.goodsName6 = (TextView) this.headerView.findViewById(R.id.goods_name_6);
        this.goodsPrice6 = (TextView) this.headerView.findViewById(R.id.goods_price_6);

        // 商品点击
        this.goodsLayout1.setOnClickListener(this);
        this.goodsLayout2.setOnClickListener(this);
        this.goodsLayout3.setOnClickListener(this);
        this.goodsLayout4.setOnClickListener(this);
        this.goodsLayout5.setOnClickListener(this);
        this.goodsLayout6.setOnClickListener(this);
        // 点赞列表
        this.praiseDivider = this.headerView.findViewById(R.id.praise_divider);
        this.praiseLayout = (RelativeLayout) this.headerView
                .findViewById(R.id.praise_layout);
        this.praiseCountHeader = (TextView) this.headerView
                .findViewById(R.id.praise_count);
        this.praiseAvatarContainer = (LinearLayout) this.headerView
                .findViewById(R.id.praise_avatar_container);
        // 评论
        this.commentLayout = (RelativeLayout) this.headerView
                .findViewById(R.id.comment_layout);
        this.commentCountText = (TextView) this.headerView
                .findViewById(R.id.comment_count_text);
        this.commentContainer = (LinearLayout) this.headerView
                .findViewById(R.id.comment_container);
        this.moreCommentsButton = (TextView) this.headerView
                .findViewById(R.id.more_comments_button);
        // footer
        this.footerText = (TextView) this.headerView.findViewById(R.id.footer_text);
        // The footer views live inside the header and are hidden again at the start of every
        // loadArticle.
        this.footerView = this.headerView.findViewById(R.id.footer_view);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view on the screen and in the header dispatches through here by view id;
        // ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.menu_button:
                showMoreDialog();
                break;
            case R.id.error_layout:
            case R.id.retry_button:
                // Tapping the error area or the retry button repeats the first-load path, spinner
                // included.
                loadArticle(false);
                break;
            case R.id.attention_button:
                toggleAttention();
                break;

            case R.id.author_avatar:
            case R.id.recommend_badge:
            case R.id.author_name:
            case R.id.time_text:
                // Avatar, badge, name and time all pass article.userId to
                // KeyboardUtil.openUserHome; their listeners are set only in updateAuthor, so
                // article has been bound by then.
                KeyboardUtil.openUserHome(this, this.article.userId);
                break;

            // Slot n reads goodList index n-1. updateGoods hides slots past the list size, so with
            // two goods only slots 1 and 2 are visible and they read indices 0 and 1.
            case R.id.goods_layout_1:
                MobclickAgent.onEvent(this, "MQ_articaldetail_goods_click");
                KeyboardUtil.openGoodsDetail(this,
                        this.article.goodList.get(0).goodsId, 0);
                break;
            case R.id.goods_layout_2:
                MobclickAgent.onEvent(this, "MQ_articaldetail_goods_click");
                KeyboardUtil.openGoodsDetail(this,
                        this.article.goodList.get(1).goodsId, 0);
                break;
            case R.id.goods_layout_3:
                MobclickAgent.onEvent(this, "MQ_articaldetail_goods_click");
                KeyboardUtil.openGoodsDetail(this,
                        this.article.goodList.get(2).goodsId, 0);
                break;
            case R.id.goods_layout_4:
                MobclickAgent.onEvent(this, "MQ_articaldetail_goods_click");
                KeyboardUtil.openGoodsDetail(this,
                        this.article.goodList.get(3).goodsId, 0);
                break;
            case R.id.goods_layout_5:
                MobclickAgent.onEvent(this, "MQ_articaldetail_goods_click");
                KeyboardUtil.openGoodsDetail(this,
                        this.article.goodList.get(4).goodsId, 0);
                break;
            case R.id.goods_layout_6:
                MobclickAgent.onEvent(this, "MQ_articaldetail_goods_click");
                KeyboardUtil.openGoodsDetail(this,
                        this.article.goodList.get(5).goodsId, 0);
                break;

            case R.id.praise_button:
                // Guests go to login. Otherwise the current isPraise decides the action: 0 removes
                // the praise and 1 adds it, both sent for article.aId with the author's userId as
                // the target.
                if (TextUtils.isEmpty(this.loginUserId)) {
                    KeyboardUtil.toLogin(this);
                } else if (this.article.isPraise) { // 取消点赞
                    changePraise(this.article.userId, this.article.aId,
                            0);
                } else { // 点赞
                    MobclickAgent.onEvent(this, "MQ_click_like",
                            "点击文章上的赞");
                    changePraise(this.article.userId, this.article.aId,
                            1);
                }
                break;
            case R.id.comment_input:
                // Tapping the comment box hides the praise button and its count; onLayoutChange
                // shows them again when the layout grows back by more than keyboardThreshold.
                this.praiseButton.setVisibility(View.GONE);
                this.praiseCountText.setVisibility(View.GONE);
                break;

            case R.id.more_comments_button:
                // This listener is only attached by updateComments when commentNum exceeds 5, so
                // the branch is reached only for articles with more than five comments.
                KeyboardUtil.openCommentList(this,
                        this.article.aId, this.article.userId);
                break;

            case R.id.submit_button:
                // Checks run in this order: empty trimmed text shows a message even to guests,
                // then a guest is sent to login, and only a logged-in user with text reaches
                // sendComment.
                if (TextUtils.isEmpty(this.commentInput.getText().toString().trim())) {
                    KeyboardUtil.showMessage(this, "亲，评论内容不能为空哦！");
                } else if (TextUtils.isEmpty(this.loginUserId)) {
                    KeyboardUtil.toLogin(this);
                } else {
                    MobclickAgent.onEvent(this, "MQ_comment", "点击发布评论按钮");

                    sendComment();

                }
                break;
        }
    }

    /* 发布评论 */
    private void sendComment() {
        // commentRequesting is set just before the call is queued, and while it stays true this
        // method sends nothing; the offline branch leaves it unchanged.
        if (!this.commentRequesting) {
            if (NetWorkUtil.networkCanUse(M6go.context)) {

                JsonObject json = new JsonObject();
                json.addProperty("auth", this.auth);
                json.addProperty("userId", this.loginUserId);
                json.addProperty("aId", this.articleId);
                // The hint selects the mode. When it reads 写评论 or no reply target is stored,
                // commentId and commentedUserID are 0 and the comment goes on the article itself;
                // otherwise both come from replyTarget.
                json.addProperty("commentId",
                        this.replyTarget == null
                                || "写评论".equals(this.commentInput.getHint()
                                .toString().trim()) ? 0
                                : this.replyTarget.commentId);
                json.addProperty("commentContent", this.commentInput.getText()
                        .toString().trim());
                json.addProperty("commentedUserID",
                        this.replyTarget == null
                                || "写评论".equals(this.commentInput.getHint()
                                .toString().trim()) ? 0
                                : this.replyTarget.commentUserId);
                // In plain mode the notified user is the article author from the Intent; in reply
                // mode it is the user who wrote the comment being answered.
                json.addProperty("targetUserId",
                        "写评论".equals(this.commentInput.getHint().toString().trim()) ? this.authorId
                                : this.replyTarget.commentUserId);

                this.commentRequesting = true;

                // AddCommentCallback receives this activity to handle the server reply to the new
                // comment.
                OkHttpExecutor.queryCommunity("/Comment/AddArticleComment", true,
                        json, new AddCommentCallback(this));
            } else {
                ToastUtil.show(this, "请检查网络设置！");
            }
        }
    }

    /* 回复一条评论，隐藏点赞按钮 */
    void replyTo(Article.CommentInfo info) {
        // Stores the comment being answered so that sendComment can fill commentId,
        // commentedUserID and targetUserId from it.
        this.replyTarget = info;
        // 弹出键盘
        this.showSoftInput(this.commentInput);
        // Hides the praise button and count the same way tapping the input does; onLayoutChange
        // restores them when the keyboard closes.
        this.praiseButton.setVisibility(View.GONE);
        this.praiseCountText.setVisibility(View.GONE);

        // The hint becomes 回复, the nickname and a colon; once the hint no longer reads 写评论,
        // sendComment treats the next send as a reply to replyTarget.
        if (!this.commentInput.getHint().equals(info.commentUserNickName)) {
            this.commentInput.setHint("回复" + info.commentUserNickName + ":");
        }
    }

    private void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        // Built once and reused on later loads: a full turn around the image centre every 1000 ms,
        // repeating with no end.
        if (this.loadingAnimation == null) {
            this.loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            this.loadingAnimation.setRepeatCount(Animation.INFINITE);
            this.loadingAnimation.setDuration(1000);
            this.loadingImage.setAnimation(this.loadingAnimation);
        }

        this.loadingAnimation.start();

        // INVISIBLE rather than GONE keeps the content and error layouts in the layout pass while
        // the spinner covers them.
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.errorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels the spinner if one was ever created and leaves only the content layout visible;
     * package-visible like showError.
     */
    final void showContent() {
        if (this.loadingAnimation != null) {
            this.loadingAnimation.cancel();
        }

        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The mirror of showContent that leaves only the error layout, whose tap and retry button call
     * loadArticle(false).
     */
    final void showError() {
        if (this.loadingAnimation != null) {
            this.loadingAnimation.cancel();
        }

        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * isRefresh separates a pull-to-refresh from a first load. Without network it shows the error
     * layout and, for a refresh, ends the list's refresh state so its indicator stops. With
     * network only a first load shows the spinner, and ArticleDetailCallback is told which kind of
     * load it answers.
     */
    void loadArticle(final boolean isRefresh) {
        this.footerText.setVisibility(View.GONE);
        this.footerView.setVisibility(View.GONE);
        if (!NetWorkUtil.networkCanUse(this)) {
            this.showError();
            if (isRefresh) {
                this.recyclerView.refreshComplete();
            }
        } else {
            if (!isRefresh) {
                this.showLoading();
            }

            JsonObject json = new JsonObject();
            json.addProperty("auth", this.auth);
            // Guests are sent as userId "0" instead of an empty string.
            json.addProperty("userId", TextUtils.isEmpty(this.loginUserId) ? "0"
                    : this.loginUserId);
            json.addProperty("aId", this.articleId);
            OkHttpExecutor.queryCommunity("/article/ArticleDetail", true, json,
                    new ArticleDetailCallback(this, isRefresh));
        }
    }

    private void updateComments() {
        // The section shows only when the list is non-empty and commentNum is positive; a list
        // with entries but commentNum 0 still hides it.
        if (this.article.commentList == null || this.article.commentList.size() == 0
                || this.article.commentNum <= 0) {
            this.commentLayout.setVisibility(View.GONE);
        } else {
            this.commentLayout.setVisibility(View.VISIBLE);

            // The count is commentNum from the server, not the list size, so it can exceed the
            // rows drawn. With commentNum 8 and five rows, the text reads 8 and the more button
            // appears because 8 is greater than 5.
            this.commentCountText.setText(this.article.commentNum + " ");
            if (this.article.commentNum > 5) {
                this.moreCommentsButton.setVisibility(View.VISIBLE);
                this.moreCommentsButton.setOnClickListener(this);
            } else {
                this.moreCommentsButton.setVisibility(View.GONE);
            }

            // Old rows are removed first so that a repeated bindData does not stack duplicate
            // comments.
            this.commentContainer.removeAllViews();
            for (int i = 0; i < this.article.commentList.size(); i++) {

                final Article.CommentInfo info = this.article.commentList
                        .get(i);
                RelativeLayout commentItem = (RelativeLayout) View.inflate(this,
                        R.layout.m6_item_article_comment, null);
                // Each row is scaled by screenWidthScale, the same factor as the header it joins.
                ViewScaleUtil.scaleView(commentItem, M6go.screenWidthScale);

                SimpleDraweeView avatar = (SimpleDraweeView) commentItem
                        .findViewById(R.id.comment_user_photo);
                // The avatar, the nickname layout and the nickname each get their own listener
                // object holding this comment's info, so a tap knows which comment it came from.
                avatar.setOnClickListener(new CommentAvatarClickListener(this,
                        info));

                LinearLayout layout = (LinearLayout) commentItem
                        .findViewById(R.id.comment_user_nickname_layout);
                layout.setOnClickListener(new CommentItemClickListener(this, info));

                TextView name = (TextView) commentItem
                        .findViewById(R.id.comment_user_nickname);
                TextView replyTo = (TextView) commentItem.findViewById(R.id.reply_to);
                TextView otherName = (TextView) commentItem
                        .findViewById(R.id.other_nickname);
                TextView content = (TextView) commentItem.findViewById(R.id.content);
                TextView time = (TextView) commentItem.findViewById(R.id.time);

                if (!TextUtils.isEmpty(info.commentUserPhoto)) {
                    avatar.setImageURI(Uri.parse(info.commentUserPhoto));
                } else {
                    avatar.setImageURI(Uri.parse("res:///"
                            + R.drawable.user_avatar));
                }

                // A reply row shows the reply label and the other user's nickname with a trailing
                // colon; a plain comment hides both and shows only the writer's name.
                if (TextUtils.isEmpty(info.replyUserNickName)) {
                    otherName.setVisibility(View.GONE);
                    replyTo.setVisibility(View.GONE);
                    name.setText(info.commentUserNickName);
                } else {
                    otherName.setVisibility(View.VISIBLE);
                    replyTo.setVisibility(View.VISIBLE);
                    name.setText(info.commentUserNickName);
                    otherName.setText(info.replyUserNickName + ":");

                }
                // Concatenating with an empty string turns a null content or time into the text
                // null instead of passing null to setText.
                content.setText(info.commentContent + "");
                name.setOnClickListener(new CommentNameClickListener(this, info));
                time.setText(info.commentTimeTips + "");

                this.commentContainer.addView(commentItem);
            }
        }
    }

    final void updatePraiseList() {
        // Hidden when there is no list, the list is empty, or praiseNum is zero or below.
        if (this.article.praiseUserList == null
                || this.article.praiseUserList.size() == 0
                || this.article.praiseNum <= 0) {
            this.praiseLayout.setVisibility(View.GONE);
            this.praiseDivider.setVisibility(View.GONE);
        } else {
            this.praiseLayout.setVisibility(View.VISIBLE);
            this.praiseDivider.setVisibility(View.VISIBLE);
            // The header count is the size of praiseUserList, while updatePraise shows praiseNum
            // on the bottom bar, so the two numbers can differ.
            this.praiseCountHeader.setText(this.article.praiseUserList.size()
                    + " ");
            this.praiseAvatarContainer.removeAllViews();
            for (int i = 0; i < this.article.praiseUserList.size(); i++) {

                // praiseUserId arrives as a string and must parse as an int; otherwise
                // Integer.parseInt throws and the bind stops at this avatar.
                final int praiseUserId = Integer.parseInt(this.article.praiseUserList.get(i).praiseUserId);
                SimpleDraweeView avatar = (SimpleDraweeView) View.inflate(this,
                        R.layout.m6_item_article_praise_avatar, null);
                avatar.setOnClickListener(new PraiseAvatarClickListener(this,
                        praiseUserId));
                if (!TextUtils.isEmpty(this.article.praiseUserList.get(i).praiseUserPhoto)) {
                    avatar.setImageURI(Uri.parse(this.article.praiseUserList
                            .get(i).praiseUserPhoto));
                } else {
                    avatar.setImageURI(Uri.parse("res:///"
                            + R.drawable.user_avatar));
                }

                // Each avatar is 30dp square with an 8dp gap before every one but the first, so
                // three avatars take 30 + 8 + 30 + 8 + 30 = 106dp of width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(this, 30),
                        DensityUtil.dip2px(this, 30));
                if (i != 0) {
                    layoutParams.leftMargin = DensityUtil.dip2px(this,
                            8);
                }
                avatar.setLayoutParams(layoutParams);

                this.praiseAvatarContainer.addView(avatar);
            }
        }
    }

    private void updateGoods() {
        // With no goods the divider and the goods block are both hidden; otherwise slot 1 is
        // filled from index 0 before the switch.
        if (this.article.goodList == null || this.article.goodList.size() <= 0) {
            this.goodsDivider.setVisibility(View.GONE);
            this.goodsLayout.setVisibility(View.GONE);
        } else {
            this.goodsDivider.setVisibility(View.VISIBLE);
            this.goodsLayout.setVisibility(View.VISIBLE);

            this.goodsImage1.setImageURI(Uri.parse(this.article.goodList.get(0).goodsPhoto));
            this.goodsName1.setText(this.article.goodList.get(0).goodsName);
            // Prices are shown with a ¥ prefix placed before the price value.
            this.goodsPrice1.setText("¥" + this.article.goodList.get(0).price);
            // Each case fills slots 2 up to the list size and hides the slots from size+1 to 6; a
            // size of 3 fills slots 1 to 3 and hides 4, 5 and 6. A size above 6 matches no case.
            switch (this.article.goodList.size()) {
                case 1: // 1个

                    this.goodsLayout2.setVisibility(View.GONE);
                    this.goodsLayout3.setVisibility(View.GONE);
                    this.goodsLayout4.setVisibility(View.GONE);
                    this.goodsLayout5.setVisibility(View.GONE);
                    this.goodsLayout6.setVisibility(View.GONE);

                    break;
                case 2: // 2个

                    this.goodsImage2.setImageURI(Uri.parse(this.article.goodList.get(1).goodsPhoto));
                    this.goodsName2.setText(this.article.goodList.get(1).goodsName);
                    this.goodsPrice2.setText("¥" + this.article.goodList.get(1).price);

                    this.goodsLayout3.setVisibility(View.GONE);
                    this.goodsLayout4.setVisibility(View.GONE);
                    this.goodsLayout5.setVisibility(View.GONE);
                    this.goodsLayout6.setVisibility(View.GONE);

                    break;
                case 3: // 3个

                    this.goodsImage2.setImageURI(Uri.parse(this.article.goodList.get(1).goodsPhoto));
                    this.goodsName2.setText(this.article.goodList.get(1).goodsName);
                    this.goodsPrice2.setText("¥" + this.article.goodList.get(1).price);

                    this.goodsImage3.setImageURI(Uri.parse(this.article.goodList.get(2).goodsPhoto));
                    this.goodsName3.setText(this.article.goodList.get(2).goodsName);
                    this.goodsPrice3.setText("¥" + this.article.goodList.get(2).price);

                    this.goodsLayout4.setVisibility(View.GONE);
                    this.goodsLayout5.setVisibility(View.GONE);
                    this.goodsLayout6.setVisibility(View.GONE);

                    break;
                case 4: // 4个

                    this.goodsImage2.setImageURI(Uri.parse(this.article.goodList.get(1).goodsPhoto));
                    this.goodsName2.setText(this.article.goodList.get(1).goodsName);
                    this.goodsPrice2.setText("¥" + this.article.goodList.get(1).price);

                    this.goodsImage3.setImageURI(Uri.parse(this.article.goodList.get(2).goodsPhoto));
                    this.goodsName3.setText(this.article.goodList.get(2).goodsName);
                    this.goodsPrice3.setText("¥" + this.article.goodList.get(2).price);

                    this.goodsImage4.setImageURI(Uri.parse(this.article.goodList.get(3).goodsPhoto));
                    this.goodsName4.setText(this.article.goodList.get(3).goodsName);
                    this.goodsPrice4.setText("¥" + this.article.goodList.get(3).price);

                    this.goodsLayout5.setVisibility(View.GONE);
                    this.goodsLayout6.setVisibility(View.GONE);

                    break;
                case 5: // 5个

                    this.goodsImage2.setImageURI(Uri.parse(this.article.goodList.get(1).goodsPhoto));
                    this.goodsName2.setText(this.article.goodList.get(1).goodsName);
                    this.goodsPrice2.setText("¥" + this.article.goodList.get(1).price);

                    this.goodsImage3.setImageURI(Uri.parse(this.article.goodList.get(2).goodsPhoto));
                    this.goodsName3.setText(this.article.goodList.get(2).goodsName);
                    this.goodsPrice3.setText("¥" + this.article.goodList.get(2).price);

                    this.goodsImage4.setImageURI(Uri.parse(this.article.goodList.get(3).goodsPhoto));
                    this.goodsName4.setText(this.article.goodList.get(3).goodsName);
                    this.goodsPrice4.setText("¥" + this.article.goodList.get(3).price);

                    this.goodsImage5.setImageURI(Uri.parse(this.article.goodList.get(4).goodsPhoto));
                    this.goodsName5.setText(this.article.goodList.get(4).goodsName);
                    this.goodsPrice5.setText("¥" + this.article.goodList.get(4).price);

                    this.goodsLayout6.setVisibility(View.GONE);

                    break;
                case 6: // 6

                    this.goodsImage2.setImageURI(Uri.parse(this.article.goodList.get(1).goodsPhoto));
                    this.goodsName2.setText(this.article.goodList.get(1).goodsName);
                    this.goodsPrice2.setText("¥" + this.article.goodList.get(1).price);

                    this.goodsImage3.setImageURI(Uri.parse(this.article.goodList.get(2).goodsPhoto));
                    this.goodsName3.setText(this.article.goodList.get(2).goodsName);
                    this.goodsPrice3.setText("¥" + this.article.goodList.get(2).price);

                    this.goodsImage4.setImageURI(Uri.parse(this.article.goodList.get(3).goodsPhoto));
                    this.goodsName4.setText(this.article.goodList.get(3).goodsName);
                    this.goodsPrice4.setText("¥" + this.article.goodList.get(3).price);

                    this.goodsImage5.setImageURI(Uri.parse(this.article.goodList.get(4).goodsPhoto));
                    this.goodsName5.setText(this.article.goodList.get(4).goodsName);
                    this.goodsPrice5.setText("¥" + this.article.goodList.get(4).price);

                    this.goodsImage6.setImageURI(Uri.parse(this.article.goodList.get(5).goodsPhoto));
                    this.goodsName6.setText(this.article.goodList.get(5).goodsName);
                    this.goodsPrice6.setText("¥" + this.article.goodList.get(5).price);

                    break;
            }
        }
    }

    private void updateContent() {
        // Empty or null content hides the text view so it takes no space in the header.
        if (!TextUtils.isEmpty(this.article.content)) {
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(this.article.content);
        } else {
            this.contentText.setVisibility(View.GONE);
        }
    }

    private void updateTags() {
        // contentLayoutParams is one shared instance: its top margin is 0 when tags are shown and
        // 15dp when they are not, and it is applied to contentText at the end of both branches.
        if (this.article.tagList != null && this.article.tagList.size() > 0) {
            this.tagsText.setVisibility(View.VISIBLE);
            this.contentLayoutParams.topMargin = 0;

            // Cleared first because the loop only appends, and bindData may run more than once for
            // the same view.
            this.tagsText.setText("");
            for (int i = 0; i < this.article.tagList.size(); i++) {
                // Each tag's text comes from KeyboardUtil.buildTagText, called with false as its
                // first argument and the tag and this activity after it.
                this.tagsText.append(KeyboardUtil.buildTagText(
                        false,
                        this.article.tagList.get(i),
                         this));
            }
            // LinkMovementMethod makes any clickable spans in the appended text respond to taps.
            this.tagsText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.tagsText.setVisibility(View.GONE);
            this.contentLayoutParams.topMargin = DensityUtil.dip2px(this,
                    15);
        }
        this.contentText.setLayoutParams(this.contentLayoutParams);
    }

    private void updateImages() {
        // Only the six image views are shown or hidden here; showImageTags receives the enclosing
        // imageLayout of each image to draw its tags into.
        if (this.article.imgList == null || this.article.imgList.size() <= 0) {
            this.imageView1.setVisibility(View.GONE);
            this.imageView2.setVisibility(View.GONE);
            this.imageView3.setVisibility(View.GONE);
            this.imageView4.setVisibility(View.GONE);
            this.imageView5.setVisibility(View.GONE);
            this.imageView6.setVisibility(View.GONE);
        } else {
            this.imageView1.setVisibility(View.VISIBLE);
            this.imageView2.setVisibility(View.VISIBLE);
            this.imageView3.setVisibility(View.VISIBLE);
            this.imageView4.setVisibility(View.VISIBLE);
            this.imageView5.setVisibility(View.VISIBLE);
            this.imageView6.setVisibility(View.VISIBLE);

            // 图一
            this.imageView1.setImageURI(Uri.parse(this.article.imgList.get(0).imgUrl));
            if (this.article.imgList.get(0).fix != null
                    && this.article.imgList.get(0).fix.size() > 0) {
                KeyboardUtil.showImageTags(-3, this, this.imageLayout1,
                        this.article.imgList.get(0).fix);
            }

            // Each case loads images 2 to n and hides views n+1 to 6, the same pattern as
            // updateGoods; with 4 images views 5 and 6 are hidden. A count above 6 matches no
            // case.
            switch (this.article.imgList.size()) { // 图片数量
                case 1: // 1个

                    // 图二
                    this.imageView2.setVisibility(View.GONE);
                    // 图三
                    this.imageView3.setVisibility(View.GONE);
                    // 图四
                    this.imageView4.setVisibility(View.GONE);
                    // 图五
                    this.imageView5.setVisibility(View.GONE);
                    // 图六
                    this.imageView6.setVisibility(View.GONE);

                    break;
                case 2: // 2个

                    // 图二
                    this.imageView2.setImageURI(Uri.parse(this.article.imgList.get(1).imgUrl));
                    if (this.article.imgList.get(1).fix != null
                            && this.article.imgList.get(1).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout2,
                                this.article.imgList.get(1).fix);
                    }
                    // 图三
                    this.imageView3.setVisibility(View.GONE);
                    // 图四
                    this.imageView4.setVisibility(View.GONE);
                    // 图五
                    this.imageView5.setVisibility(View.GONE);
                    // 图六
                    this.imageView6.setVisibility(View.GONE);

                    break;
                case 3: // 3个

                    // 图二
                    this.imageView2.setImageURI(Uri.parse(this.article.imgList.get(1).imgUrl));
                    if (this.article.imgList.get(1).fix != null
                            && this.article.imgList.get(1).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout2,
                                this.article.imgList.get(1).fix);
                    }
                    // 图三
                    this.imageView3.setImageURI(Uri.parse(this.article.imgList.get(2).imgUrl));
                    if (this.article.imgList.get(2).fix != null
                            && this.article.imgList.get(2).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout3,
                                this.article.imgList.get(2).fix);
                    }
                    // 图四
                    this.imageView4.setVisibility(View.GONE);
                    // 图五
                    this.imageView5.setVisibility(View.GONE);
                    // 图六
                    this.imageView6.setVisibility(View.GONE);

                    break;
                case 4: // 4个

                    // 图二
                    this.imageView2.setImageURI(Uri.parse(this.article.imgList.get(1).imgUrl));
                    if (this.article.imgList.get(1).fix != null
                            && this.article.imgList.get(1).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout2,
                                this.article.imgList.get(1).fix);
                    }
                    // 图三
                    this.imageView3.setImageURI(Uri.parse(this.article.imgList.get(2).imgUrl));
                    if (this.article.imgList.get(2).fix != null
                            && this.article.imgList.get(2).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout3,
                                this.article.imgList.get(2).fix);
                    }
                    // 图四
                    this.imageView4.setImageURI(Uri.parse(this.article.imgList.get(3).imgUrl));
                    if (this.article.imgList.get(3).fix != null
                            && this.article.imgList.get(3).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout4,
                                this.article.imgList.get(3).fix);
                    }
                    // 图五
                    this.imageView5.setVisibility(View.GONE);
                    // 图六
                    this.imageView6.setVisibility(View.GONE);

                    break;
                case 5: // 5个

                    // 图二
                    this.imageView2.setImageURI(Uri.parse(this.article.imgList.get(1).imgUrl));
                    if (this.article.imgList.get(1).fix != null
                            && this.article.imgList.get(1).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout2,
                                this.article.imgList.get(1).fix);
                    }
                    // 图三
                    this.imageView3.setImageURI(Uri.parse(this.article.imgList.get(2).imgUrl));
                    if (this.article.imgList.get(2).fix != null
                            && this.article.imgList.get(2).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout3,
                                this.article.imgList.get(2).fix);
                    }
                    // 图四
                    this.imageView4.setImageURI(Uri.parse(this.article.imgList.get(3).imgUrl));
                    if (this.article.imgList.get(3).fix != null
                            && this.article.imgList.get(3).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout4,
                                this.article.imgList.get(3).fix);
                    }
                    // 图五
                    this.imageView5.setImageURI(Uri.parse(this.article.imgList.get(4).imgUrl));
                    if (this.article.imgList.get(4).fix != null
                            && this.article.imgList.get(4).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout5,
                                this.article.imgList.get(4).fix);
                    }
                    // 图六
                    this.imageView6.setVisibility(View.GONE);

                    break;
                case 6: // 6个

                    // 图二
                    this.imageView2.setImageURI(Uri.parse(this.article.imgList.get(1).imgUrl));
                    if (this.article.imgList.get(1).fix != null
                            && this.article.imgList.get(1).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout2,
                                this.article.imgList.get(1).fix);
                    }
                    // 图三
                    this.imageView3.setImageURI(Uri.parse(this.article.imgList.get(2).imgUrl));
                    if (this.article.imgList.get(2).fix != null
                            && this.article.imgList.get(2).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout3,
                                this.article.imgList.get(2).fix);
                    }
                    // 图四
                    this.imageView4.setImageURI(Uri.parse(this.article.imgList.get(3).imgUrl));
                    if (this.article.imgList.get(3).fix != null
                            && this.article.imgList.get(3).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout4,
                                this.article.imgList.get(3).fix);
                    }
                    // 图五
                    this.imageView5.setImageURI(Uri.parse(this.article.imgList.get(4).imgUrl));
                    if (this.article.imgList.get(4).fix != null
                            && this.article.imgList.get(4).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout5,
                                this.article.imgList.get(4).fix);
                    }
                    // 图六
                    this.imageView6.setImageURI(Uri.parse(this.article.imgList.get(5).imgUrl));
                    if (this.article.imgList.get(5).fix != null
                            && this.article.imgList.get(5).fix.size() > 0) {
                        KeyboardUtil.showImageTags(-3, this, this.imageLayout6,
                                this.article.imgList.get(5).fix);
                    }

                    break;
            }
        }
    }

    private void updateAuthor() {
        if (!TextUtils.isEmpty(this.article.userPhoto)) {
            this.authorAvatar.setImageURI(Uri.parse(this.article.userPhoto));
        } else {
            this.authorAvatar.setImageURI(Uri.parse("res:///"
                    + R.drawable.user_avatar));
        }
        // The avatar, name and time always get this activity as listener, and the badge only when
        // shown, so a tap on any of them reaches the author branch of onClick.
        this.authorAvatar.setOnClickListener(this);
        this.authorName.setText(this.article.userNick + "");
        this.authorName.setOnClickListener(this);
        if (this.article.isRecommend) {
            this.recommendBadge.setVisibility(View.VISIBLE);
            this.recommendBadge.setOnClickListener(this);
        } else {
            this.recommendBadge.setVisibility(View.GONE);
        }
        this.timeText.setText(this.article.timeTips + "");
        this.timeText.setOnClickListener(this);
        // The follow button shows for guests and for any viewer who is not the author; its label
        // follows attentionStatus 0, 1 or 2, and any other value leaves the previous text in
        // place.
        if (TextUtils.isEmpty(this.loginUserId)
                || this.article.userId != Integer.parseInt(this.loginUserId)) {
            this.attentionButton.setVisibility(View.VISIBLE);
            if (this.article.attentionStatus == 0) { // 未关注
                this.attentionButton.setText("关注");
            } else if (this.article.attentionStatus == 1) { // 已关注
                this.attentionButton.setText("已关注");
            } else if (this.article.attentionStatus == 2) {// 相互关注
                this.attentionButton.setText("相互关注");
            }
            this.attentionButton.setOnClickListener(this);
        } else {
            this.attentionButton.setVisibility(View.GONE);
        }
    }

    // 关注或取消关注
    private void toggleAttention() {
        // Status 0 sends actionType 1; any other status, including 2, sends actionType 0. Either
        // way the author's userId is the objectId.
        if (TextUtils.isEmpty(this.loginUserId)) {
            KeyboardUtil.toLogin(this);
        } else if (this.article.attentionStatus == 0) {
            this.changeAttention(1, this.article.userId);
        } else {
            this.changeAttention(0, this.article.userId);
        }
    }

    private void changeAttention(final int actionType, final int objectId) {
        // attentionRequesting is set just before the request is queued, so taps while it stays
        // true send nothing; the offline branch does not set it.
        if (!this.attentionRequesting) {
            if (!NetWorkUtil.networkCanUse(M6go.context)) {
                ToastUtil.show(this, "请检查网络设置！");
            } else {
                JsonObject json = new JsonObject();
                json.addProperty("auth", this.auth);
                json.addProperty("userId", this.loginUserId);
                json.addProperty("objectId", objectId);
                json.addProperty("actionType", actionType);
                // type 1 is sent with every follow change, the same value changePraise sends.
                json.addProperty("type", 1);

                this.attentionRequesting = true;

                OkHttpExecutor.queryCommunity("/user/AttentionChange", true, json,
                        new AttentionCallback(this));
            }
        }
    }

    private void updatePraise() {
        // Refreshes only the bottom bar: the icon follows isPraise and the count shows praiseNum,
        // left blank when it is 0 or below.
        if (this.article.isPraise) {
            this.praiseButton.setImageResource(R.drawable.praised);
        } else {
            this.praiseButton.setImageResource(R.drawable.praise_selector);
        }

        if (this.article.praiseNum > 0) {
            this.praiseCountText.setText(this.article.praiseNum + "");
        } else {
            this.praiseCountText.setText("");
        }
    }

    /**
     * userId goes out as targetUserId and objectId is the article id; actionType is 1 to praise
     * and 0 to remove, as chosen in onClick. praiseRequesting blocks overlapping requests once
     * set.
     */
    private void changePraise(final int userId, final int objectId,
                              final int actionType) {
        if (!this.praiseRequesting) {
            if (!NetWorkUtil.networkCanUse(M6go.context)) {
                ToastUtil.show(this, "请检查网络设置！");
            } else {
                JsonObject json = new JsonObject();
                json.addProperty("auth", this.auth);
                json.addProperty("userId", this.loginUserId);
                json.addProperty("objectId", objectId);
                json.addProperty("actionType", actionType);
                json.addProperty("type", 1);
                json.addProperty("targetUserId", userId);

                this.praiseRequesting = true;

                OkHttpExecutor.queryCommunity("/user/PraiseChange", true, json,
                        new PraiseCallback(this));
            }
        }
    }

    final void deleteArticle() {
        // Sends article.aId rather than the articleId extra, with no request flag, and
        // DeleteArticleCallback receives this activity.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("auth", this.auth);
            json.addProperty("userId", this.loginUserId);
            json.addProperty("aId", this.article.aId);

            OkHttpExecutor.queryCommunity("/article/DeleteArticle", true, json,
                    new DeleteArticleCallback(this));
        }
    }

    /**
     * Clears needsRecommendInit so the list setup runs once. The header is added before the
     * adapter is set, and the adapter is built over recommendGoods, the list this activity holds.
     */
    final void initRecommend() {
        this.needsRecommendInit = false;
        this.recyclerView.setHasFixedSize(true);
        // Recommended goods sit in two columns below the full-width header.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.addHeaderView(this.headerView);
        this.recommendAdapter = new ArticleGoodsAdapter(
                this, this.recommendGoods);
        this.recyclerView.setAdapter(this.recommendAdapter);
        this.recommendAdapter.setOnItemClickListener(new RecommendGoodsItemClickListener(this));

        // ArticleLoadingListener and RecyclerTouchListener each receive this activity, for the
        // list's load events and its touch events.
        this.recyclerView.setLoadingListener(new ArticleLoadingListener(this));

        this.recyclerView.setOnTouchListener(new RecyclerTouchListener(this));
    }

    /**
     * Requests six recommendations starting at timestamp for the goods in goodsIds, with "0" as
     * userId for guests. Unlike every other request here it goes through OkHttpExecutor.query, and
     * the callback receives both isRefresh and the timestamp.
     */
    void loadRecommendGoods(int timestamp, boolean isRefresh) {
        JsonObject json = new JsonObject();
        json.addProperty("auth", this.auth);
        json.addProperty("userId", TextUtils.isEmpty(this.loginUserId) ? "0" : this.loginUserId);
        json.addProperty("goodsId", this.goodsIds);
        json.addProperty("start", timestamp);
        json.addProperty("rows", 6);

        OkHttpExecutor.query("/OrderV2/ShopRecommendGoods_231.do", true, json,
                new RecommendGoodsCallback(this, isRefresh, timestamp));
    }

    void showAlert(String msg) {
        AlertDialog.Builder builder;
        // Before Honeycomb the builder uses the activity as is; from Honeycomb on it is wrapped in
        // the Holo Light dialog theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // 判断系统版本号
            // 以前的方式
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Light_Dialog));
        }

        builder.setTitle("系统提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new AlertConfirmListener(this));

        // The dialog is kept in alertDialog, cannot be dismissed by touching outside, and gets its
        // key listener only after show.
        this.alertDialog = builder.create();
        this.alertDialog.setCanceledOnTouchOutside(false);
        this.alertDialog.show();
        this.alertDialog.setOnKeyListener(new AlertKeyListener(this));
    }

    @Override
    protected void bindData() {
        // Repeats the menu check from initTopButtons, because the article may only exist after the
        // detail load; a non-empty loginUserId must still be numeric.
        if (TextUtils.isEmpty(this.loginUserId)
                || this.article == null
                || this.article.userId != Integer.parseInt(this.loginUserId)) {
            this.moreButton.setVisibility(View.GONE);
        } else {
            this.moreButton.setVisibility(View.VISIBLE);
            this.moreButton.setOnClickListener(this);
        }

        // 作者信息
        this.updateAuthor();

        // 图片信息
        this.updateImages();

        // 标签
        this.updateTags();

        // 内容
        this.updateContent();

        // 商品列表
        this.updateGoods();

        // 点赞列表
        this.updatePraiseList();

        // 评论列表
        this.updateComments();

        // Last, the bottom praise icon and count are refreshed; like every update method above,
        // this reads this.article, so bindData needs a loaded article.
        this.updatePraise();
    }

    private void showMoreDialog() {
        // A bottom sheet built from m6_dialog_more; MoreDialogActionListener receives the first
        // button and the dialog, and the cancel listener receives the dialog.
        final Dialog dialog = new Dialog(this, R.style.CommonDialog);

        View view = LayoutInflater.from(this).inflate(R.layout.m6_dialog_more,
                null);
        ViewScaleUtil.scaleView(view, M6go.screenWidthScale);
        final TextView firstButton = (TextView) view.findViewById(R.id.first_button);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel_button);

        firstButton.setOnClickListener(new MoreDialogActionListener(this, firstButton, dialog));
        cancelButton.setOnClickListener(new MoreDialogCancelListener(this, dialog));

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_pop_animstyle);
        // Offset and size are design values multiplied by screenWidthScale and then passed through
        // ViewScaleUtil.toPx; with a scale of 1.5 the width input is 688 × 1.5 = 1032 before
        // conversion.
        lp.x = 0;
        lp.y = ViewScaleUtil.toPx(16 * M6go.screenWidthScale);
        lp.width = ViewScaleUtil.toPx(688 * M6go.screenWidthScale);
        lp.height = ViewScaleUtil.toPx(308 * M6go.screenWidthScale);
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        dialog.show();
    }

    // 关闭键盘
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips a view's first layout. A shrink larger than
        // keyboardThreshold does nothing, and a growth larger than it shows the praise views
        // again. If M6go.mHeight were 1800 the threshold is 600: a bottom going from 1800 to 1000
        // shrinks by 800 and is ignored, and going back to 1800 restores the praise button and
        // count.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > this.keyboardThreshold) {
            // 键盘弹出时不处理
        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom) > this.keyboardThreshold) {
            this.praiseButton.setVisibility(View.VISIBLE);
            this.praiseCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set before a praise request is queued; while it is true, changePraise sends nothing.
     */
    boolean praiseRequesting = false;

    /**
     * Set before a follow request is queued; while it is true, changeAttention sends nothing.
     */
    boolean attentionRequesting = false;

    /**
     * Set before a comment request is queued; while it is true, sendComment sends nothing.
     */
    boolean commentRequesting;

    private Dialog alertDialog;

    private Intent intent;

    /**
     * Read by finish: 0 hands the article data back to the caller, any other value sets no result.
     * It starts at 0 and is public, so code outside this class can change it.
     */
    public int resultState = 0;

    /**
     * From the aId extra; sent with the detail and comment requests and returned on finish.
     */
    private int articleId;

    /**
     * From the authorId extra; the notified user of a plain comment and returned on finish.
     */
    private int authorId;

    /**
     * The caller's position extra, unused here except for being handed back in finish.
     */
    private int position;

    /**
     * The article on screen; it starts as the Intent's article, is read by bindData and every
     * update method, and is returned to the caller on finish.
     */
    Article article;

    List<ArticleGoods> articleGoods;
    /**
     * Sent as goodsId in loadRecommendGoods; empty until assigned.
     */
    String goodsIds = "";

    /**
     * The list given to ArticleGoodsAdapter in initRecommend.
     */
    List<ArticleGoods> recommendGoods = new ArrayList<>();
    ArticleGoodsAdapter recommendAdapter;

    private View headerView;

    // loading
    private FrameLayout loadingLayout;
    private ImageView loadingImage;
    /**
     * Created the first time showLoading runs; null before that, which showContent and showError
     * check.
     */
    private RotateAnimation loadingAnimation;

    // error
    private LinearLayout errorLayout;
    private Button retryButton;

    // content
    private RelativeLayout contentLayout;

    // 作者信息
    private RelativeLayout authorLayout;
    private SimpleDraweeView authorAvatar;
    private TextView authorName;
    private LinearLayout recommendBadge;
    private TextView timeText;
    Button attentionButton;

    // 图片
    private RelativeLayout imageLayout1;
    private SimpleDraweeView imageView1;
    private RelativeLayout imageLayout2;
    private SimpleDraweeView imageView2;
    private RelativeLayout imageLayout3;
    private SimpleDraweeView imageView3;
    private RelativeLayout imageLayout4;
    private SimpleDraweeView imageView4;
    private RelativeLayout imageLayout5;
    private SimpleDraweeView imageView5;
    private RelativeLayout imageLayout6;
    private SimpleDraweeView imageView6;

    // 标签
    private TextView tagsText;

    // 内容
    private TextView contentText;

    // 商品
    private View goodsDivider;
    private LinearLayout goodsLayout; // 商品列表1-6
    // 商品1
    private RelativeLayout goodsLayout1;
    private SimpleDraweeView goodsImage1;
    private TextView goodsName1;
    private TextView goodsPrice1;
    // 商品2
    private RelativeLayout goodsLayout2;
    private SimpleDraweeView goodsImage2;
    private TextView goodsName2;
    private TextView goodsPrice2;
    // 商品3
    private RelativeLayout goodsLayout3;
    private SimpleDraweeView goodsImage3;
    private TextView goodsName3;
    private TextView goodsPrice3;
    // 商品4
    private RelativeLayout goodsLayout4;
    private SimpleDraweeView goodsImage4;
    private TextView goodsName4;
    private TextView goodsPrice4;
    // 商品5
    private RelativeLayout goodsLayout5;
    private SimpleDraweeView goodsImage5;
    private TextView goodsName5;
    private TextView goodsPrice5;
    // 商品6
    private RelativeLayout goodsLayout6;
    private SimpleDraweeView goodsImage6;
    private TextView goodsName6;
    private TextView goodsPrice6;

    // 点赞列表
    private View praiseDivider;
    private RelativeLayout praiseLayout;
    private TextView praiseCountHeader;
    private LinearLayout praiseAvatarContainer;

    // 评论
    private RelativeLayout commentLayout;
    private TextView commentCountText;
    private LinearLayout commentContainer;
    private TextView moreCommentsButton;

    // footer
    TextView footerText;
    View footerView;

    /**
     * The comment chosen through replyTo; null until one is chosen, and sendComment reads it in
     * reply mode.
     */
    private Article.CommentInfo replyTarget;

    private View rootView;

    /**
     * One third of M6go.mHeight, set in onCreate; the smallest change of the root's bottom edge
     * that onLayoutChange treats as the keyboard opening or closing.
     */
    private int keyboardThreshold;

    /**
     * Shared by updateTags, which changes only topMargin before reapplying it to contentText on
     * each bind.
     */
    private LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private ImageView backButton;
    private ImageView moreButton;
    ImageView praiseButton;
    TextView praiseCountText;
    EditText commentInput;
    private Button submitButton;
    M6RecyclerView recyclerView;

    /**
     * True until initRecommend runs and clears it.
     */
    boolean needsRecommendInit = true;

    float downX;
    float downY;
    float moveY;
}
