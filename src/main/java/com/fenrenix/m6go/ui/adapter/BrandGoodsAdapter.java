/*
 * RecyclerView adapter for a grid of goods. onCreateViewHolder inflates each cell once and scales
 * it by screen width. onBindViewHolder fills the image, name and price from the SearchGoods at
 * that position. It also sets a click that passes the view, the item and the position to the
 * optional listener. The item count follows the shared list's current size.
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
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.List;

/**
 * 品牌商品网格：图片、名称、价格，点击交给 itemListener。列表按引用保存，调用方改动后 notify 即可。
 */
public class BrandGoodsAdapter extends RecyclerView.Adapter<BrandGoodsAdapter.BrandGoodsViewHolder> {
    private final Context context;
    private final List<SearchGoods> goodsList;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemDataClickListener<SearchGoods> itemListener;

    public BrandGoodsAdapter(Context context, List<SearchGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    public void setItemListener(OnItemDataClickListener<SearchGoods> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public BrandGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_goods, parent, false);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        return new BrandGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandGoodsViewHolder holder, final int position) {
        final SearchGoods goods = goodsList.get(position);
        // An empty or null photo URL is replaced by an empty string, so Uri.parse always receives
        // a non-null value.
        holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(goods.DefaultPhotoUrl) ? "" : goods.DefaultPhotoUrl));
        holder.name.setText(goods.GoodsName);
        // Price is shown as-is after the yuan sign; for example, 12.5 becomes ¥12.5 with no
        // formatting.
        holder.price.setText("¥" + goods.Price);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position; it captures the goods and position of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemDataClick(v, goods, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Looks up the three cell views once, when the holder is created.
     */
    static class BrandGoodsViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView price;

        BrandGoodsViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.brand_goods_image);
            name = (TextView) itemView.findViewById(R.id.brand_goods_name);
            price = (TextView) itemView.findViewById(R.id.brand_goods_price);
        }
    }
}
