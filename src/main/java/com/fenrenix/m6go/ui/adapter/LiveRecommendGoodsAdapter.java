/*
 * Shows recommended live goods in a RecyclerView, each item an image with an optional price.
 * setGoodsList copies the goods into the adapter's list. onCreateViewHolder inflates and scales
 * the item layout, and onBindViewHolder fills it from the goods at that position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.LiveGoods;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class LiveRecommendGoodsAdapter extends RecyclerView.Adapter {
    private Context context;

    private ArrayList<LiveGoods> goodsList = new ArrayList<>();

    public LiveRecommendGoodsAdapter(Context context) {
        this.context = context;
    }

    public LiveGoodsViewHolder createGoodsViewHolder(ViewGroup vp, int vt) {
        LiveGoodsViewHolder holder;
        // Inflated with View.inflate and no parent, using the adapter's stored context rather than
        // the parent's.
        View view = View.inflate(context, R.layout.item_live_recommend_good, null);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        holder = new LiveGoodsViewHolder(view);
        return holder;
    }

    public void bindGoodsViewHolder(LiveGoodsViewHolder holder, int position) {
        LiveGoods goods = goodsList.get(position);

        holder.image.setImageURI(Uri.parse(goods.photoUrl));
        //价格为空时不显示价格
        if (TextUtils.isEmpty(goods.price)) {
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(String.valueOf("¥" + goods.price));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsViewHolder((LiveGoodsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, so RecyclerView only hands back a holder
        // earlier created for that same position.
        return position;
    }

    class LiveGoodsViewHolder
            extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public SimpleDraweeView image;
        public TextView price;

        public LiveGoodsViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl);
            image = (SimpleDraweeView) view.findViewById(R.id.img);
            price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

    public void setGoodsList(ArrayList<LiveGoods> goodsList) {
        this.goodsList.clear();
        // A null or empty argument leaves the list cleared rather than failing, and the list still
        // refreshes to show no items.
        if (null != goodsList && goodsList.size() > 0) {
            this.goodsList.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

}
