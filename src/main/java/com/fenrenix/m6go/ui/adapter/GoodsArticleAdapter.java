/*
 * Shows the images of a goods article in a RecyclerView inside GoodsDetailsActivity. setImages
 * replaces the list and redraws it. Each bound image loads its URL and, on tap, calls the
 * activity's onArticleImageClicked without passing which image was tapped. Because getItemViewType
 * returns the position, every row is its own view type, so its holder is never reused for another
 * position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsArticles;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 商品内容文章适配器。
 */
public class GoodsArticleAdapter extends RecyclerView.Adapter {

    //商品图片
    private ArrayList<GoodsArticles.Img> images = new ArrayList<>();

    private Context context;
    /**
     * Cast from context in the constructor, so the adapter works only inside GoodsDetailsActivity.
     */
    private GoodsDetailsActivity activity;

    class GoodsArticleViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView goodsImage;

        public GoodsArticleViewHolder(View itemView) {
            super(itemView);
            goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.goods_img);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((GoodsArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GoodsArticleAdapter(Context context) {

        this.context = context;
        activity = (GoodsDetailsActivity) context;
    }

    public GoodsArticleViewHolder createItemHolder(ViewGroup parent, int viewType) {

        View layout = LayoutInflater.from(context).inflate(R.layout.goods_mai_article_item_img, parent, false);

        //视图适应比例
        ViewScaler.scale(layout, M6go.screenWidthScale);

        return new GoodsArticleViewHolder(layout);
    }

    public void bindItem(GoodsArticleViewHolder holder, int position) {

        if (images != null && images.size() > 0) {

            //设置图片
            holder.goodsImage.setImageURI(Uri.parse(images.get(position).imgUrl));

            holder.goodsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    activity.onArticleImageClicked();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A distinct type per position keeps RecyclerView from giving a holder bound to one image
        // to a different position; in return a new holder is created for each position shown.
        return position;
    }

    /**
     * Copies the given images in and redraws; a null argument throws from addAll.
     */
    public void setImages(ArrayList<GoodsArticles.Img> images) {
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }
}
