/*
 * Shows the goods of one Sales entry followed by one extra cell that opens more goods.
 * getItemCount adds one position past the end of saleGoodsList, and bindItemViewHolder switches
 * each recycled holder between the product view and the more text depending on whether its index
 * is that extra position. Taps on a product image log an analytics event with the index and open
 * GoodsDetailsActivity with the goods id, while taps on the more text log an event and call
 * OnMoreClickListener. sales and its saleGoodsList are read on every count and bind, so neither
 * may be null.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.SaleGoodsList;
import com.fenrenix.m6go.entity.Main.Sales;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

public class SpecialSellAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Public and read on every bind and count, so replacing it or changing its list alters what is
     * shown after the next notify.
     */
    public Sales sales;
    public int position;
    /**
     * May be null; the more cell then does nothing when tapped, and its analytics event is skipped
     * as well.
     */
    public OnMoreClickListener moreListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns GoodsViewHolder instances.
        bindItemViewHolder((GoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SpecialSellAdapter(Context context, Sales sales, int position, OnMoreClickListener listener) {
        super();

        this.sales = sales;
        this.position = position;
        this.context = context;
        this.moreListener = listener;
    }

    public GoodsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_special_sell_inner, parent, false);
        // Scaled once when inflated; rebinding a recycled holder does not rescale.
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        return new GoodsViewHolder(view);
    }

    public void bindItemViewHolder(GoodsViewHolder holder, final int index) {
        // The extra position equals the list size: with 5 goods, indexes 0 to 4 are products and
        // index 5 is the more cell.
        if(index == sales.saleGoodsList.size()) {
            holder.container.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.VISIBLE);
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if(moreListener != null) {
                        MobclickAgent.onEvent(context, "shouye_jinritemai_shangpingengduo_dianji");
                        moreListener.onMoreClick();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // Visibility is set in both branches because a holder recycled from the more cell
            // still has its product container hidden.
            holder.container.setVisibility(View.VISIBLE);
            holder.moreText.setVisibility(View.GONE);

            holder.imageView.setImageURI(Uri.parse(sales.saleGoodsList.get(index).defaultPhotoUrl));
            holder.nameText.setText(sales.saleGoodsList.get(index).goodsName);
            holder.priceText.setText(sales.saleGoodsList.get(index).price);

            // Captured as final so the click handler opens the goods bound here instead of reading
            // the list again at tap time.
            final SaleGoodsList goods = sales.saleGoodsList.get(index);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The index is sent to MobclickAgent as a string event value.
                    MobclickAgent.onEvent(context, "shouye_jinritemai_dianji", String.valueOf(index));
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    // GoodsDetailsActivity receives the id under the goodsId extra key.
                    intent.putExtra("goodsId", goods.goodsId);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of goods for the trailing more cell, so an empty list still
        // shows that cell.
        return sales.saleGoodsList.size() + 1;
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView nameText, priceText, moreText;
        public RelativeLayout container;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            imageView = (SimpleDraweeView)itemView.findViewById(R.id.sdv_home_special_sell_inner_image);
            nameText = (TextView)itemView.findViewById(R.id.tv_home_special_sell_inner_name);
            priceText = (TextView)itemView.findViewById(R.id.tv_home_special_sell_inner_price);
            moreText = (TextView)itemView.findViewById(R.id.tv_home_special_sell_inner_more);
            container = (RelativeLayout)itemView.findViewById(R.id.ll_home_special_sell_inner);
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
