/*
 * Shows the goods attached to an article in a RecyclerView and opens a goods detail screen when a
 * row is tapped. setGoods replaces the backing list and refreshes the view. onCreateViewHolder and
 * onBindViewHolder pass straight through to the public inflateItem and bindItem, which work on the
 * child views that GoodsHolder looks up once per row.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 文章中商品适配器
 */
public class M6ArticleInGoodsAdapter extends RecyclerView.Adapter<M6ArticleInGoodsAdapter.GoodsHolder> {

    private Context context;
    /**
     * Owned by the adapter: setGoods copies entries into it, so later changes to the caller's list
     * do not show until setGoods is called again.
     */
    private ArrayList<Article.ArticleGoods> goodsList = new ArrayList<>();

    public M6ArticleInGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public GoodsHolder inflateItem(ViewGroup parent, int viewType) {
        // Inflated without a parent, then scaled by the screen-width factor before the holder
        // looks up its child views.
        View view = View.inflate(context, R.layout.item_article_detail_in_goods, null);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        GoodsHolder holder = new GoodsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(GoodsHolder holder, final int position) {
        Article.ArticleGoods article = goodsList.get(position);
        holder.photoView.setImageURI(Uri.parse(article.goodsPhoto));
        // String concatenation shows a null name as the text "null" instead of throwing, and the
        // price gets a yen sign prefix, so a price of 12.5 shows as ¥12.5.
        holder.nameView.setText("" + article.goodsName);
        holder.priceView.setText("¥" + article.price);

        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // The goods id is read from the list at click time, using the position captured
                // when the row was bound, and is passed under the key goodsId.
                intent.putExtra("goodsId", goodsList.get(position).goodsId);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public void setGoods(ArrayList<Article.ArticleGoods> goods) {
        goodsList.clear();
        // A null or empty argument leaves the list empty, so the RecyclerView shows no rows after
        // the refresh.
        if (goods != null && goods.size() > 0) {
            goodsList.addAll(goods);
        }
        notifyDataSetChanged();
    }

    public class GoodsHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photoView;
        public TextView nameView;
        public TextView priceView;
        public RelativeLayout goodsLayout;

        public GoodsHolder(View itemView) {
            super(itemView);
            goodsLayout = (RelativeLayout) itemView.findViewById(R.id.rl_good);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.img_good);
            nameView = (TextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_good_price);
        }
    }
}
