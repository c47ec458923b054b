/*
 * Binds search-result goods to rows of the fast-goods layout. A row shows the image, price, sales
 * count, the name with an optional SKU count, an original or single-SKU price, and optional
 * activity, sale-tag, direct-mail and sold-out markers. Rows are reused through a holder kept in
 * the view tag, so every optional view gets its visibility set in both branches on each bind.
 * setGoods swaps the list and redraws.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class SearchGoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchGoods> goods;

    public SearchGoodsAdapter(Context context, ArrayList<SearchGoods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchGoodsHolder holder;
        if (convertView == null) {
            holder = new SearchGoodsHolder();
            convertView = View.inflate(context, R.layout.list_item_fast_goods, null);
            // Scaled once at inflation; reused rows skip this step.
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_discount_price);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_fast_goods_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_name);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_original_price);
            holder.saleTag = (TextView) convertView.findViewById(R.id.tv_fast_goods_saletag);
            holder.sales = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_sales);
            holder.property = (TextView) convertView.findViewById(R.id.tv_fast_goods_property);
            holder.activity = (TextView) convertView.findViewById(R.id.tv_fast_goods_activity);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_fast_goods_type);
            convertView.setTag(holder);
        } else {
            holder = (SearchGoodsHolder) convertView.getTag();
        }

        SearchGoods goods = this.goods.get(position);
        // With an empty photo URL the image view is cleared on this bind.
        if (!TextUtils.isEmpty(goods.DefaultPhotoUrl)) {
            holder.image.setImageURI(Uri.parse(goods.DefaultPhotoUrl));
        } else {
            holder.image.setImageURI((Uri) null);
        }
        // A count of zero or less hides the label instead of showing "销量: 0".
        if (goods.goodsSaledCount > 0) {
            holder.sales.setVisibility(View.VISIBLE);
            holder.sales.setText("销量: " + goods.goodsSaledCount);
        } else {
            holder.sales.setVisibility(View.GONE);
        }

        holder.discountPrice.setText(goods.Price);
        holder.discountPrice.getPaint().setAntiAlias(true);//抗锯齿
        // The original-price color is set in every branch because a reused row may still carry the
        // red of a single-SKU item.
        if (TextUtils.isEmpty(goods.skuCountStr)) {
            //没有单品数量
            holder.name.setText(goods.GoodsName);
            holder.originalPrice.setText(goods.marketPriceNew);
            holder.originalPrice.setTextColor(Color.parseColor("#777777"));
        } else {
            //有单品数量
            String nameStr = "<font color=#ff4035>" + goods.skuCountStr + "</font> <font color=#333333>" + goods.GoodsName + "</font>";
            holder.name.setText(Html.fromHtml(nameStr));
            // With a SKU count present, isSignalSku picks the single-SKU price in red over the
            // market price in gray.
            if (goods.isSignalSku) {
                //单品价
                holder.originalPrice.setTextColor(Color.parseColor("#ff4035"));
                holder.originalPrice.setText(goods.signalPrice);
            } else {
                //原价
                holder.originalPrice.setTextColor(Color.parseColor("#777777"));
                holder.originalPrice.setText(goods.marketPriceNew);
            }
        }

        if (!TextUtils.isEmpty(goods.activityGoodsName)) {
            holder.activity.setVisibility(View.VISIBLE);
            holder.activity.setText(goods.activityGoodsName);
        } else {
            holder.activity.setVisibility(View.GONE);
        }

        // Only the new and presale codes show a label; any other saleTags value hides it.
        if (goods.saleTags == SearchGoods.SALE_TAG_NEW) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("新品");
        } else if (goods.saleTags == SearchGoods.SALE_TAG_PRESELL) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("预售");
        } else {
            holder.saleTag.setVisibility(View.GONE);
        }

        // Only PROPERTY_ZHIYOU shows the direct-mail label.
        if (goods.goodsProperty == SearchGoods.PROPERTY_ZHIYOU) {
            holder.property.setVisibility(View.VISIBLE);
            holder.property.setText("直邮");
        } else {
            holder.property.setVisibility(View.GONE);
        }

        // Only SOLD_OUT shows the icon; any other canBuyType value hides it.
        if (goods.canBuyType == SearchGoods.SOLD_OUT) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps the caller's list reference as given and redraws the visible rows.
     */
    public void setGoods(ArrayList<SearchGoods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    static class SearchGoodsHolder {
        SimpleDraweeView image;
        TextView name, discountPrice, originalPrice, sales, saleTag, property, activity;
        ImageView typeIcon;
    }
}
