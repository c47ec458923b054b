/*
 * Binds each product review to a freshly inflated list row: its text fields, the reviewer's
 * avatar, a strip of review pictures and one star image per rating point. Every image goes through
 * the shared ImageLoader with the option set built once in the constructor. Tapping the picture
 * strip opens ZoomPhotoActivity with the review's full picture list. Row views and picture cells
 * are scaled by the app-wide screen width factor before any content is bound.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsComment;
import com.fenrenix.m6go.ui.activity.ZoomPhotoActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {


    private List<GoodsComment.Comment> comments;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private Context context;

    public CommentAdapter(List<GoodsComment.Comment> comments, Context context) {
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // One option set serves both avatars and review pictures. The same placeholder covers
        // loading, an empty URI and failure. RGB_565 uses half the bitmap memory of ARGB_8888, and
        // resetViewBeforeLoading clears the old picture before a new load starts.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_loading)
                .showImageForEmptyUri(R.drawable.img_default_loading)
                .showImageOnFail(R.drawable.img_default_loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so nothing from an
        // earlier binding can carry into this row, at the cost of inflating and scaling again as
        // the list scrolls.
        View view = inflater.inflate(R.layout.list_item_goods_details_comments, parent, false);
        ViewScaler.scaleView(view, M6go.screenWidthScale);

        CircleImageView userAvatarView = (CircleImageView) view.findViewById(R.id.iv_list_item_goods_details_comments_user_avatar);
        LinearLayout commentPicsLayout = (LinearLayout) view.findViewById(R.id.ll_list_item_goods_details_comments_pics);
        LinearLayout starsLayout = (LinearLayout) view.findViewById(R.id.rb_list_item_goods_details_comments_user_stars);
        TextView contentView = (TextView) view.findViewById(R.id.tv_list_item_goods_details_comments_content);
        TextView levelView = (TextView) view.findViewById(R.id.tv_list_item_goods_details_comments_user_level);
        TextView timeView = (TextView) view.findViewById(R.id.tv_list_item_goods_details_comments_time);
        TextView userNameView = (TextView) view.findViewById(R.id.tv_list_item_goods_details_comments_user_name);

        final GoodsComment.Comment comment = comments.get(position);
        contentView.setText(comment.content);
        timeView.setText(comment.createTime);
        levelView.setText(comment.userLevel);
        userNameView.setText(comment.loginName);
        ImageLoader.getInstance().displayImage(comment.userHeadPic, userAvatarView, imageOptions);
        commentPicsLayout.removeAllViews();
        // commentPicList must be non-null, because the for-each throws NullPointerException
        // otherwise. Each URL gets its own inflated picture cell, appended in list order.
        for (String commentPic : comment.commentPicList) {
            RelativeLayout commentRLayout = (RelativeLayout) View.inflate(context, R.layout.list_item_goods_details_comment_pics, null);
            ViewScaler.scaleView(commentRLayout, M6go.screenWidthScale);

            ImageView commentImageView = (ImageView) commentRLayout.findViewById(R.id.iv_list_item_goods_details_comment_pic);
            ImageLoader.getInstance().displayImage(commentPic, commentImageView, imageOptions);
            commentPicsLayout.addView(commentRLayout);
            // The listener is set on the whole picture strip, not on a single cell, so each pass
            // replaces the previous one. Any tap on the strip opens the zoom screen at index 0
            // with the complete list, and a review with no pictures gets no listener from this
            // loop.
            commentPicsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent imageIntent = new Intent(context,ZoomPhotoActivity.class);
                    imageIntent.putExtra("image_position",0);
                    // The whole picture list is passed, not the loop's current URL, so the zoom
                    // screen can page through every picture of this review.
                    imageIntent.putStringArrayListExtra("GOOD_DETAILS_LARGE_PHOTO_URLS", comment.commentPicList);
                    context.startActivity(imageIntent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        // Adds one star image per rating point: a startCount of 4 adds four 30 by 30 pixel images,
        // each with a 2 pixel right margin. A count of zero or less adds none.
        for (int i = 0; i < comment.startCount; i++) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(30, 30);
            ll.setMargins(0, 0, 2, 0);
            ImageView startView = new ImageView(context);
            ViewScaler.scaleView(startView, M6go.screenWidthScale);
            startView.setBackgroundResource(R.drawable.goods_details_comment_star);
            starsLayout.addView(startView, ll);
        }
        return view;
    }
}
