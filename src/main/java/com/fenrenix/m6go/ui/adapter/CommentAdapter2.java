/*
 * Binds a list of Article.CommentInfo entries to comment rows and forwards avatar and comment taps
 * to a CommentClickListener with the row position. The list is held by reference from the
 * constructor, so getItemCount and binding follow its current contents, and callers must use the
 * RecyclerView notify methods after changing it. Each bind overwrites the shared currentComment
 * field and reads the row's values from it, using a fallback avatar URI when the photo is empty
 * and showing reply views only when a reply-to name exists. Item views are scaled by
 * M6go.screenWidthScale when inflated.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.activity.M6CommentsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List<Article.CommentInfo> comments;
    /**
     * Scratch reference reassigned at the start of every bindItemViewHolder call; it only holds
     * the row currently being bound.
     */
    private Article.CommentInfo currentComment;

    /**
     * Optional; every click handler checks it for null at tap time, so taps before
     * setCommentClickListener are dropped.
     */
    private CommentClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns CommentViewHolder instances.
        bindItemViewHolder((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The activity serves as the Context for inflation; the list is kept as given, not copied.
     */
    public CommentAdapter2(M6CommentsActivity activity, List<Article.CommentInfo> comments) {
        this.context = activity;
        this.comments = comments;
    }

    public CommentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_comment_item, parent, false);
        // Scaled once at inflation, so recycled holders keep their scaled sizes without rescaling
        // on bind.
        ViewScaler.scaleView(itemView, M6go.screenWidthScale);

        return new CommentViewHolder(itemView);
    }

    public void bindItemViewHolder(final CommentViewHolder holder, final int position) {
        currentComment = comments.get(position);
        if (!TextUtils.isEmpty(currentComment.commentUserPhoto)) {
            holder.avatarImage.setImageURI(Uri.parse(currentComment.commentUserPhoto));
        } else {
            holder.avatarImage.setImageURI(Uri.parse("res:///2130837825"));
        }
        // Listeners capture the position passed to this bind; if items move without a rebind, a
        // tap reports that captured position.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onAvatarItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCommentItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Both branches set visibility explicitly because a recycled holder may still show the
        // reply views from an earlier row.
        if(TextUtils.isEmpty(currentComment.replyUserNickName)){
            holder.replyNickNameText.setVisibility(View.GONE);
            holder.replyLabel.setVisibility(View.GONE);
            holder.nickNameText.setText(currentComment.commentUserNickName);
        }else{
            holder.replyNickNameText.setVisibility(View.VISIBLE);
            holder.replyLabel.setVisibility(View.VISIBLE);
            holder.nickNameText.setText(currentComment.commentUserNickName);
            // The colon follows the target name, so the row reads commenter, reply label, then
            // target name with a colon.
            holder.replyNickNameText.setText(currentComment.replyUserNickName+":");

        }
        // Concatenating with an empty string turns any value into a String; a null commentContent
        // shows as the text null.
        holder.contentText.setText("" + currentComment.commentContent);
        // Tapping the nickname reports the same onCommentItemClick as tapping the comment layout.
        holder.nickNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCommentItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Same string conversion as the content, so a null time tip shows as null.
        holder.timeTipsText.setText("" + currentComment.commentTimeTips);

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setCommentClickListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView avatarImage;
        public LinearLayout commentLayout;
        public TextView nickNameText;
        public TextView replyLabel;
        public TextView replyNickNameText;
        public TextView contentText;
        public TextView timeTipsText;

        public CommentViewHolder(View itemView) {
            super(itemView);

            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_commentUserPhoto);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            nickNameText = (TextView) itemView.findViewById(R.id.tv_commentUserNickName);
            replyLabel = (TextView) itemView.findViewById(R.id.tv_reply);
            replyNickNameText = (TextView) itemView.findViewById(R.id.tv_replyUserNickName);
            contentText = (TextView) itemView.findViewById(R.id.tv_commentContent);
            timeTipsText = (TextView) itemView.findViewById(R.id.tv_commentTimeTips);
        }
    }

    /**
     * Both callbacks receive the tapped view and the adapter position captured at bind time.
     */
    public interface CommentClickListener {
        void onAvatarItemClick(View view, int position);

        void onCommentItemClick(View view, int position);
    }
}
