/*
 * Binds recommended goods (HomeYLikeGoodss) into ListView rows. Each row shows image, name,
 * prices, sales count and several optional tags. getView inflates and scales a row once and caches
 * its nine views in a holder. Every bind sets both text and visibility on each optional view, so
 * recycled rows carry nothing over. setGoodsList swaps in a new list and triggers a redraw.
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
import com.fenrenix.m6go.entity.Main.HomeYLikeGoodss;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class RecommendGoodsAdapter extends BaseAdapter {

    private Context                     context;
    /**
     * Held by reference and replaced wholesale by setGoodsList.
     */
    private ArrayList<HomeYLikeGoodss> goodsList;

    public RecommendGoodsAdapter(Context context, ArrayList<HomeYLikeGoodss> list) {
        this.context = context;
        this.goodsList = list;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = View.inflate(context, R.layout.list_item_recommend_goods, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.tv_recommend_goods_discount_price);
            holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_recommend_goods_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_recommend_goods_name);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_recommend_goods_original_price);
            holder.saleTag = (TextView) convertView.findViewById(R.id.tv_recommend_goods_saletag);
            holder.propertyTag = (TextView) convertView.findViewById(R.id.tv_recommend_goods_property);
            holder.activityTag = (TextView) convertView.findViewById(R.id.tv_recommend_goods_activity);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_recommend_goods_type);
            holder.salesCount = (TextView) convertView.findViewById(R.id.tv_recommend_goods_goods_sales);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        HomeYLikeGoodss entity = goodsList.get(position);

        // An empty or null URL clears the image with a null Uri instead of leaving the previous
        // row's picture.
        if (!TextUtils.isEmpty(entity.photoUrl)) {
            holder.photo.setImageURI(Uri.parse(entity.photoUrl));
        } else {
            holder.photo.setImageURI((Uri) null);
        }
        holder.name.setText(entity.goodsName);

        ///判断售价和标题
        holder.discountPrice.setText(entity.price);
        // A count of zero or less hides the sales line. A count of 25 shows "销量: 25".
        if (entity.goodsSaledCount > 0) {
            holder.salesCount.setVisibility(View.VISIBLE);
            holder.salesCount.setText("销量: " + entity.goodsSaledCount);
        } else {
            holder.salesCount.setVisibility(View.GONE);
        }

        holder.discountPrice.getPaint().setAntiAlias(true);
        // With no SKU count string, the name is plain and the original price shows the market
        // price in grey. Otherwise the name is rebuilt as HTML, and the price depends on
        // isSignalSku.
        if (TextUtils.isEmpty(entity.skuCountStr)) {//如果不是多规格商品
            holder.name.setText(entity.goodsName);
            holder.originalPrice.setText(entity.marketPriceNew);
            holder.originalPrice.setTextColor(Color.parseColor("#777777"));

        } else {//如果是多规格商品
            // With skuCountStr "3 specs" and name "Milk", the text becomes the count, then a
            // space, then the name, each wrapped in its own font color.
            String content = "<font color=#ff4035>" + entity.skuCountStr + "</font>" +
                    " " + "<font color=#333333>" + entity.goodsName + "</font>";
            holder.name.setText(Html.fromHtml(content));
            // A single-SKU good shows its signal price in the highlight color. Otherwise the
            // market price is shown in grey, as in the plain case.
            if (entity.isSignalSku) {
                holder.originalPrice.setTextColor(Color.parseColor("#ff4035"));
                holder.originalPrice.setText(entity.signalPrice);
            } else {
                holder.originalPrice.setTextColor(Color.parseColor("#777777"));
                holder.originalPrice.setText(entity.marketPriceNew);
            }
        }

        //判断活动标签
        if (!TextUtils.isEmpty(entity.activityGoodsName)) {
            holder.activityTag.setVisibility(View.VISIBLE);
            holder.activityTag.setText(entity.activityGoodsName);
        } else {
            holder.activityTag.setVisibility(View.GONE);
        }

        ///判断新品和预售标签
        if (entity.saleTags == HomeYLikeGoodss.SALE_TAG_NEW) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("新品");
        } else if (entity.saleTags == HomeYLikeGoodss.SALE_TAG_PRESELL) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("预售");
        } else {
            holder.saleTag.setVisibility(View.GONE);
        }
        //判断直邮标签 (goodsProperty == 1 为直邮商品)
        if (entity.goodsProperty == HomeYLikeGoodss.PROPERTY_ZHIYOU) {
            holder.propertyTag.setVisibility(View.VISIBLE);
            holder.propertyTag.setText("直邮");
        } else {

            holder.propertyTag.setVisibility(View.GONE);
        }

        // Only a canBuyType of 2 shows the type icon. All other values hide it.
        if (entity.canBuyType == 2) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged makes the ListView rebind its visible
     * rows from the new list.
     */
    public void setGoodsList(ArrayList<HomeYLikeGoodss> goodsList) {
        this.goodsList = goodsList;
        this.notifyDataSetChanged();
    }

    /**
     * Views found once per inflated row.
     */
    static class GoodsViewHolder {

        SimpleDraweeView photo;
        TextView         name;
        TextView         originalPrice;
        TextView         discountPrice;
        TextView         propertyTag;
        ImageView        typeIcon;
        TextView         saleTag;
        TextView         activityTag;
        TextView         salesCount;
    }
}
