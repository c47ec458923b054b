/*
 * Shows and posts comments for one article, chosen by the "aId" and "authorId" extras, and closes
 * at once when either extra is missing. Startup reads those ids, wires the back, send, retry and
 * error views, then calls loadComments for the first page. loadComments pages the article's
 * comments 20 at a time and passes the start offset and refresh flag to its callback. Sending
 * either comments on the article or replies to the comment stored by setReplyTarget, depending on
 * the input's hint text. Three helpers switch the loading, content and error panels so that only
 * one of them is visible at a time.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.adapter.CommentAdapter2;
import com.fenrenix.m6go.ui.util.KeyboardUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.widget.M6RecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class M6CommentsActivity extends BaseActivity{
    private FrameLayout loadingView;
    private LinearLayout errorView;
    private RelativeLayout contentView;

    M6RecyclerView commentList;
    EditText commentInput;
    CommentAdapter2 commentAdapter;
    private Intent intent;
    private ImageView backButton;
    private ImageView loadingIcon;
    private Button sendButton;
    private Button retryButton;
    private RotateAnimation loadingAnimation;

    /**
     * Both ids stay -1 when the intent is null or lacks the extra, and onCreate treats that as a
     * missing article.
     */
    private int articleId;
    private int authorId;
    /**
     * Set only in initList, once the adapter exists.
     */
    boolean initialized;
    /**
     * Set just before the post request is sent; while it is true, submitComment returns without
     * sending again.
     */
    boolean submitting;

    List<Article.CommentInfo> loadedComments;
    List<Article.CommentInfo> commentItems=new ArrayList<>();

    /**
     * Comment being replied to; null until setReplyTarget is called.
     */
    private Article.CommentInfo replyTarget;

    float touchStartX;
    float touchStartY;
    float touchDeltaY;

    Gson gson=new Gson();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m6go_fragment_comment);
        intent=getIntent();
        if(null!=intent){
            articleId=intent.getIntExtra("aId",-1);
            authorId=intent.getIntExtra("authorId",-1);
        }
        // Returning after finish stops the views from being set up and stops a request from being
        // sent for an article id of -1.
        if(-1==articleId||-1==authorId){
            KeyboardUtil.showMessage(this,"文章不存在！");
            finish();
            return;
        }

        initTitleBar();
        initViews();
        loadComments(0,false);
    }

    @Override
    public void initTitleBar() {
        backButton= (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {

        commentList= (M6RecyclerView) findViewById(R.id.commentList);
        commentInput= (EditText) findViewById(R.id.commentInput);
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
        sendButton= (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        loadingView= (FrameLayout) findViewById(R.id.loadingView);
        loadingIcon= (ImageView) findViewById(R.id.loadingIcon);
        retryButton= (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        errorView= (LinearLayout) findViewById(R.id.errorView);
        errorView.setOnClickListener(this);
        contentView= (RelativeLayout) findViewById(R.id.contentView);
    }

    /**
     * Sets up the vertical list, its adapter over commentItems, and the item-click, load-more and
     * touch listeners, and marks the list as initialized.
     */
    @Override
    public void initList() {
        initialized=true;
        commentList.setHasFixedSize(true);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter=new CommentAdapter2(this,commentItems);
        commentList.setAdapter(commentAdapter);

        commentAdapter.setCommentClickListener(new CommentItemClickListener(this));
        commentList.setLoadingListener(new CommentLoadMoreListener(this));

        commentList.setOnTouchListener(new CommentTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_retry:
            case R.id.errorView:
                loadComments(0,false);
                break;
            case R.id.send:
                // A comment of only spaces counts as empty because the text is trimmed before the
                // check, and the login check comes second, so an empty comment never sends the
                // user to the login screen.
                if(TextUtils.isEmpty(commentInput.getText().toString().trim())){
                    KeyboardUtil.showMessage(this,"亲，评论内容不能为空哦！");
                    return;
                }
                if (TextUtils.isEmpty(userId)){
                    KeyboardUtil.openLogin(M6CommentsActivity.this);
                    return;
                }
                MobclickAgent.onEvent(M6CommentsActivity.this, "MQ_comment", "点击发布评论按钮");
                submitComment();
                break;
        }
    }

    /**
     * With the "写评论" hint, commentId and commentedUserID are 0 and targetUserId is authorId. With
     * any other hint, commentId is replyTarget.commentId, and commentedUserID and targetUserId are
     * both replyTarget.commentUserId. commentId and commentedUserID are also 0 whenever
     * replyTarget is null.
     */
    private void submitComment(){
        if(submitting){
            return;
        }
        if(!NetWorkUtil.networkCanUse(M6go.context)){
            ToastUtil.show(this, "请检查网络设置！");
            return;
        }
        // 提示为“写评论”时直接评论文章，否则回复 replyTarget
        JsonObject jsonObj=new JsonObject();
        jsonObj.addProperty("auth",auth);
        jsonObj.addProperty("userId",userId);
        jsonObj.addProperty("aId",articleId);//文章ID
        jsonObj.addProperty("commentId",null==replyTarget||"写评论".equals(commentInput.getHint().toString().trim())?0:replyTarget.commentId);
        jsonObj.addProperty("commentContent",commentInput.getText().toString().trim());
        jsonObj.addProperty("commentedUserID",null==replyTarget||"写评论".equals(commentInput.getHint().toString().trim())?0:replyTarget.commentUserId);
        jsonObj.addProperty("targetUserId","写评论".equals(commentInput.getHint().toString().trim())?authorId:replyTarget.commentUserId);
        submitting=true;
        OkHttpExecutor.queryCommunity("/Comment/AddArticleComment", true, jsonObj, new SubmitCommentCallback(this));
    }

    /**
     * Stores the comment, opens the keyboard on the input and sets the hint to "回复<nickname>:";
     * once the hint is no longer "写评论", submitComment sends the next comment as a reply to this
     * one.
     */
    void setReplyTarget(Article.CommentInfo commentInfo){
        replyTarget=commentInfo;
        showSoftInput(commentInput);
        if(!commentInput.getHint().equals(commentInfo.commentUserNickName)){
            commentInput.setHint("回复"+commentInfo.commentUserNickName+":");
        }
    }

    private void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
        // The rotation is built only once: a full turn every 1000 ms around the icon's centre,
        // repeating without end, and later calls just restart it.
        if(null==loadingAnimation){
            loadingAnimation=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setDuration(1000);
            loadingIcon.setAnimation(loadingAnimation);
        }
        loadingAnimation.start();
        contentView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    final void showContent(){
        if(null!=loadingAnimation){
            loadingAnimation.cancel();
        }
        loadingView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    final void showError(){
        if(null!=loadingAnimation){
            loadingAnimation.cancel();
        }
        loadingView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * start is the offset of the first comment to fetch and flag marks a pull-to-refresh. Offline,
     * loadComments(20,true) only ends the load-more spinner, while loadComments(0,false) shows the
     * error panel.
     */
    void loadComments(int start,boolean flag){
        if(!NetWorkUtil.networkCanUse(this)){
            if(0==start){
                showError();
            }
            if(flag&&0==start){
                commentList.refreshComplete();
            }
            if(start>0){
                commentList.loadMoreComplete();//加载更多出错
            }
            return;
        }
        // A refresh keeps the list on screen with its own indicator instead of the full-screen
        // loader.
        if(!flag){
            showLoading();
        }
        JsonObject jsonObj=new JsonObject();
        jsonObj.addProperty("aId",articleId);//文章ID
        jsonObj.addProperty("start",start);
        // Each request asks for 20 comments.
        jsonObj.addProperty("rows",20);
        OkHttpExecutor.queryCommunity("/Comment/ArticleCommentList", true, jsonObj, new CommentListCallback(this, start, flag));
    }
}
