/*
 * Backs a list of hot recommended goods. setGoodsList copies the caller's goods into the adapter's
 * own list and refreshes, and getView turns each HotRecommGoods into a row. getView inflates and
 * scales a row only when the list offers no recycled view, and caches the row's widgets in a
 * HotGoodsViewHolder stored as the view's tag. Each bind then writes the image, price, name and
 * market price, plus the optional sales, activity, sale tag, property and sold-out widgets, from
 * the goods at that position.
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
import com.fenrenix.m6go.entity.HotRecommGoods;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class HotGoodsListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and replaced in place by setGoodsList, so it is never null and getCount
     * is 0 until data arrives.
     */
    private ArrayList<HotRecommGoods> goodsList = new ArrayList<>();
    /**
     * Used to inflate new rows, so the constructor must set it before the list asks for views.
     */
    private Context context;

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
        // Row ids are just positions, so the id of an item changes when the list content is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotGoodsViewHolder holder;
        // A null convertView means no recycled row is available. Only then is the layout inflated,
        // scaled once to screen width and its child views looked up.
        if (convertView == null) {
            holder = new HotGoodsViewHolder();
            convertView = View.inflate(context, R.layout.item_hot_goods, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.hot_goods_img);
            holder.name = (TextView) convertView.findViewById(R.id.hot_goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.hot_goods_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.hot_goods_market_price);
            holder.saleTag = (TextView) convertView.findViewById(R.id.tv_hot_goods_saletag);
            holder.property = (TextView) convertView.findViewById(R.id.tv_hot_goods_property);
            holder.activity = (TextView) convertView.findViewById(R.id.tv_hot_goods_activity);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_hot_goods_type);
            holder.sales = (TextView) convertView.findViewById(R.id.hot_goods_sales);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder set at first inflation, so findViewById is not
            // repeated.
            holder = (HotGoodsViewHolder) convertView.getTag();
        }
        HotRecommGoods goods = goodsList.get(position);

        holder.image.setImageURI(Uri.parse(goods.photoUrl));
        // Every optional widget below is set to VISIBLE or GONE on both branches because a holder
        // is reused across positions. Leaving out one branch would keep the previous row's state.
        if (goods.goodsSaledCount > 0) {
            holder.sales.setVisibility(View.VISIBLE);
            holder.sales.setText("销量: " + goods.goodsSaledCount);
        } else {
            holder.sales.setVisibility(View.GONE);
        }
        holder.price.setText(goods.price);
        // Anti-aliasing is switched on for the market price's Paint on each bind; that Paint
        // belongs to the reused TextView.
        holder.marketPrice.getPaint().setAntiAlias(true);

        // With no SKU count, the plain name and a grey market price are shown. Otherwise the name
        // becomes HTML: skuCountStr "X" and goodsName "Y" give "<font color=#ff4035>X</font> <font
        // color=#333333>Y</font>", a red count, a space, then a dark name.
        if (TextUtils.isEmpty(goods.skuCountStr)) {
            holder.name.setText(goods.goodsName);
            holder.marketPrice.setText(goods.marketPriceNew);
            holder.marketPrice.setTextColor(Color.parseColor("#777777"));
        } else {
            String str1 = "<font color=#ff4035>" + goods.skuCountStr + "</font>";
            String str2 = " <font color=#333333>" + goods.goodsName + "</font>";
            holder.name.setText(Html.fromHtml(str1 + str2));
            // For a single-SKU item, the red signalPrice takes the place of the grey
            // marketPriceNew.
            if (goods.isSignalSku) {
                holder.marketPrice.setTextColor(Color.parseColor("#ff4035"));
                holder.marketPrice.setText(goods.signalPrice);
            } else {
                holder.marketPrice.setTextColor(Color.parseColor("#777777"));
                holder.marketPrice.setText(goods.marketPriceNew);
            }
        }

        if (!TextUtils.isEmpty(goods.activityGoodsName)) {
            holder.activity.setVisibility(View.VISIBLE);
            holder.activity.setText(goods.activityGoodsName);
        } else {
            holder.activity.setVisibility(View.GONE);
        }
        // SALE_TAG_NEW and SALE_TAG_PRESELL share one TextView with different labels; any other
        // value hides it.
        if (goods.saleTags == HotRecommGoods.SALE_TAG_NEW) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("新品");
        } else if (goods.saleTags == HotRecommGoods.SALE_TAG_PRESELL) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("预售");
        } else {
            holder.saleTag.setVisibility(View.GONE);
        }
        if (goods.goodsProperty == HotRecommGoods.PROPERTY_ZHIYOU) {
            holder.property.setVisibility(View.VISIBLE);
            holder.property.setText("直邮");
        } else {
            holder.property.setVisibility(View.GONE);
        }
        // The type icon appears only for goods whose canBuyType is SOLD_OUT.
        if (goods.canBuyType == HotRecommGoods.SOLD_OUT) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public HotGoodsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears, then copies, so later changes to the caller's list do not affect the rows.
     * notifyDataSetChanged makes the list rebind.
     */
    public void setGoodsList(ArrayList<HotRecommGoods> goodsList) {
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
        notifyDataSetChanged();
    }

    class HotGoodsViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView price;
        TextView marketPrice;

        TextView saleTag;
        TextView property;
        TextView activity;
        ImageView typeIcon;

        TextView sales;
    }
}
