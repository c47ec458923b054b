/*
 * Builds each product comment row from scratch: text fields, the avatar, a strip of comment
 * pictures and a row of star icons. Every image loads through Universal Image Loader with the
 * display options built once in the constructor. Those options show the same loading drawable
 * while loading, for an empty URI and on failure. Tapping the picture strip opens
 * ZoomPhotoActivity with the comment's full picture list.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private List<GoodsComment.Comment> comments;

    public GoodsCommentAdapter(List<GoodsComment.Comment> comments, Context context) {

        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // RGB_565 decodes without an alpha channel at two bytes per pixel. resetViewBeforeLoading
        // clears the target view first, so an earlier image does not show while the new one loads.
        // Memory and disk caching let rows that repeat a URL reuse the download.
        this.displayOptions = new DisplayImageOptions.Builder()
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
        // The list is kept by reference, so the caller must pass a non-null list and call
        // notifyDataSetChanged after changing it.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so nothing from an earlier
        // comment can carry over, and the code below never has to reset a child view.
        convertView = inflater.inflate(R.layout.list_item_goods_details_comments, parent, false);
        ViewScaler.scaleView(convertView, M6go.screenWidthScale);
        CircleImageView user_avatar = (CircleImageView) convertView.findViewById(R.id.iv_list_item_goods_details_comments_user_avatar);
        LinearLayout ll_comment_pics = (LinearLayout) convertView.findViewById(R.id.ll_list_item_goods_details_comments_pics);
        LinearLayout user_stars = (LinearLayout) convertView.findViewById(R.id.rb_list_item_goods_details_comments_user_stars);
        TextView comment_content = (TextView) convertView.findViewById(R.id.tv_list_item_goods_details_comments_content);
        TextView user_level = (TextView) convertView.findViewById(R.id.tv_list_item_goods_details_comments_user_level);
        TextView comment_time = (TextView) convertView.findViewById(R.id.tv_list_item_goods_details_comments_time);
        TextView user_name_tv = (TextView) convertView.findViewById(R.id.tv_list_item_goods_details_comments_user_name);
        // Final so the click listener below can capture it.
        final GoodsComment.Comment comment = comments.get(position);
        comment_content.setText(comment.content);
        comment_time.setText(comment.createTime);
        user_level.setText(comment.userLevel);
        user_name_tv.setText(comment.loginName);
        ImageLoader.getInstance().displayImage(comment.userHeadPic, user_avatar, displayOptions);
        ll_comment_pics.removeAllViews();
        // commentPicList must be non-null because its size is read directly. Each URL gets its own
        // inflated picture cell, scaled like the row.
        for (int i = 0, size = comment.commentPicList.size(); i < size; i++) {
            String url = comment.commentPicList.get(i);
            RelativeLayout rl = (RelativeLayout) View.inflate(context, R.layout.list_item_goods_details_comment_pics, null);
            ViewScaler.scaleView(rl, M6go.screenWidthScale);
            ImageView mImageView = (ImageView) rl.findViewById(R.id.iv_list_item_goods_details_comment_pic);
            ImageLoader.getInstance().displayImage(url, mImageView, displayOptions);
            ll_comment_pics.addView(rl);
            // This is the params object the strip assigned during addView, so changing its margin
            // after adding still takes effect. From the second picture on, each cell gets a left
            // gap of ViewScaler.scale(15 * screenWidthScale); with three pictures, only cells 1
            // and 2 get it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
            if (i != 0) {
                params.leftMargin = ViewScaler.scale(15 * M6go.screenWidthScale);
            }

            // The listener sits on the whole strip, not on a cell, so a tap anywhere opens the
            // zoom view at index 0. putStringArrayListExtra takes an ArrayList, so commentPicList
            // has that type.
            ll_comment_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        Intent intent = new Intent(context, ZoomPhotoActivity.class);
                        intent.putExtra("image_position", 0);
                        intent.putStringArrayListExtra("GOOD_DETAILS_LARGE_PHOTO_URLS", comment.commentPicList);
                        context.startActivity(intent);
                    }
                }
            });
        }
        user_stars.removeAllViews();
        // One star icon is added per unit of startCount, so zero or a negative count draws no
        // stars. The size of 30 by 30 and the right margin of 2 are given to
        // LinearLayout.LayoutParams in pixels.
        for (int i = 0; i < comment.startCount; i++) {
            LinearLayout.LayoutParams stars_params = new LinearLayout.LayoutParams(30, 30);
            stars_params.setMargins(0, 0, 2, 0);
            ImageView image = new ImageView(context);
            ViewScaler.scaleView(image, M6go.screenWidthScale);
            image.setBackgroundResource(R.drawable.goods_details_comment_star);
            user_stars.addView(image, stars_params);
        }
        return convertView;
    }
}
