/*
 * Binds SearchGoodsNew results to the same fast-goods row layout that the older search list uses.
 * A row shows the image, price, sales count, the name with an optional SKU count, an original or
 * single-SKU price, and optional activity, sale-tag, direct-mail and sold-out markers. A holder in
 * the view tag carries the view lookups across reuse. Each bind therefore sets the text, color and
 * visibility of every optional view explicitly. setGoods replaces the list and redraws.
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
import com.fenrenix.m6go.entity.SearchGoodsNew;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class SearchGoodsNewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchGoodsNew> goods;

    public SearchGoodsNewAdapter(Context context, ArrayList<SearchGoodsNew> goods) {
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
        // The position serves as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchGoodsNewHolder holder;
        if (convertView == null) {
            holder = new SearchGoodsNewHolder();
            convertView = View.inflate(context, R.layout.list_item_fast_goods, null);
            // Scaled once when the row is inflated; reused rows skip this step.
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_discount_price);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_fast_goods_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_name);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_original_price);
            holder.sales = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_sales);
            holder.saleTag = (TextView) convertView.findViewById(R.id.tv_fast_goods_saletag);
            holder.sales = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_sales);
            holder.property = (TextView) convertView.findViewById(R.id.tv_fast_goods_property);
            holder.activity = (TextView) convertView.findViewById(R.id.tv_fast_goods_activity);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_fast_goods_type);
            convertView.setTag(holder);
        } else {
            holder = (SearchGoodsNewHolder) convertView.getTag();
        }
        SearchGoodsNew sgn = goods.get(position);
        // An empty photo URL clears the image from any earlier bind.
        if (!TextUtils.isEmpty(sgn.defaultPhotoUrl)) {
            holder.image.setImageURI(Uri.parse(sgn.defaultPhotoUrl));
        } else {
            holder.image.setImageURI((Uri) null);
        }
        // The price text is shown exactly as received, with no currency prefix added.
        holder.discountPrice.setText(sgn.price);
        // A count of zero or less hides the sales label.
        if (sgn.goodsSaledCount > 0) {
            holder.sales.setVisibility(View.VISIBLE);
            holder.sales.setText("销量: " + sgn.goodsSaledCount);
        } else {
            holder.sales.setVisibility(View.GONE);
        }

        holder.discountPrice.getPaint().setAntiAlias(true);//抗锯齿
        //原价
        if (TextUtils.isEmpty(sgn.skuCountStr)) {
            //没有单品数量
            holder.name.setText(sgn.goodsName);
            // Without a SKU count the name is plain text and the market price shows in gray. The
            // gray is set again here because a reused row may still be red from a single-SKU item.
            holder.originalPrice.setText(sgn.marketPriceNew);
            holder.originalPrice.setTextColor(Color.parseColor("#777777"));
        } else {
            //有单品数量
            String nameStr = "<font color=#ff4035>" + sgn.skuCountStr + "</font> <font color=#333333>" + sgn.goodsName + "</font>";
            // The red SKU count and the gray name pass through fromHtml as two font spans, so
            // markup characters inside the name are interpreted too.
            holder.name.setText(Html.fromHtml(nameStr));
            // isSignalSku chooses the single-SKU price in red; otherwise the market price shows in
            // gray.
            if (sgn.isSignalSku) {
                holder.originalPrice.setTextColor(Color.parseColor("#ff4035"));
                holder.originalPrice.setText(sgn.signalPrice);
            } else {
                holder.originalPrice.setTextColor(Color.parseColor("#777777"));
                holder.originalPrice.setText(sgn.marketPriceNew);
            }
        }

        // An empty or null activity name hides the activity label.
        if (!TextUtils.isEmpty(sgn.activityGoodsName)) {
            holder.activity.setVisibility(View.VISIBLE);
            holder.activity.setText(sgn.activityGoodsName);
        } else {
            holder.activity.setVisibility(View.GONE);
        }

        // Only the new and presale codes produce a label; any other value hides it.
        if (sgn.saleTags == SearchGoodsNew.SALE_TAG_NEW) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("新品");
        } else if (sgn.saleTags == SearchGoodsNew.SALE_TAG_PRESELL) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("预售");
        } else {
            holder.saleTag.setVisibility(View.GONE);
        }

        // Only PROPERTY_ZHIYOU shows the direct-mail label.
        if (sgn.goodsProperty == SearchGoodsNew.PROPERTY_ZHIYOU) {
            holder.property.setVisibility(View.VISIBLE);
            holder.property.setText("直邮");
        } else {
            holder.property.setVisibility(View.GONE);
        }

        // The sold-out icon shows only for SOLD_OUT.
        if (sgn.canBuyType == SearchGoodsNew.SOLD_OUT) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps the caller's list reference as given and redraws the visible rows.
     */
    public void setGoods(ArrayList<SearchGoodsNew> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    static class SearchGoodsNewHolder {
        SimpleDraweeView image;
        TextView name, discountPrice, originalPrice, sales, saleTag, property, activity;
        ImageView typeIcon;
    }
}
