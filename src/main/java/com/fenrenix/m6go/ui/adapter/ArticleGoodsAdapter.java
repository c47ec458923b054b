/*
 * A RecyclerView adapter that binds each ArticleGoods item's photo, name and price into a row and
 * forwards row clicks, with the item and its position, to an optional OnItemDataClickListener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleGoods;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.List;

/**
 * 文章页下方的推荐商品，两列网格；列表按引用保存，调用方改完后 notify 即可
 */
public class ArticleGoodsAdapter extends RecyclerView.Adapter<ArticleGoodsAdapter.GoodsHolder> {
    private Context context;
    private List<ArticleGoods> goodsList;
    private OnItemDataClickListener<ArticleGoods> listener;

    public ArticleGoodsAdapter(Context context, List<ArticleGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    public void setOnItemClickListener(OnItemDataClickListener<ArticleGoods> listener) {
        this.listener = listener;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_view_article_goods, parent, false);
        // Each new view is scaled once when it is created; a rebound holder keeps that scaling.
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, final int position) {
        final ArticleGoods goods = goodsList.get(position);
        // An empty URI is used when there is no photo, so a recycled view drops the previous
        // item's image.
        holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(goods.photoUrl) ? "" : goods.photoUrl));
        holder.name.setText(goods.goodsName);
        // The price is joined to the yuan sign as is, with no formatting.
        holder.price.setText("¥" + goods.price);
        // A new listener is set on every bind, so a recycled holder always refers to its current
        // item. listener is read at click time, so setting it after binding still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured at bind time.
                    listener.onItemDataClick(v, goods, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class GoodsHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView name;
        public TextView price;

        public GoodsHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_image);
            name = (TextView) itemView.findViewById(R.id.tv_item_name);
            price = (TextView) itemView.findViewById(R.id.tv_item_price);
        }
    }
}
