/*
 * Fills a list of recommended goods, each row showing a picture, a name, a price, a second price
 * line and optional badges. setGoods swaps in the caller's list and notifies. getView inflates and
 * scales a row once and caches its child views in a ViewHolder tag. On every call it rewrites each
 * child from the GuessGoods at that position. Both images go through the shared ImageLoader with
 * one set of display options built in the constructor.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GuessGoods;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class ShopCartRecommListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference after setGoods, not copied, so changes to the caller's list show here once
     * the adapter is notified.
     */
    private List<GuessGoods> goods = new ArrayList<GuessGoods>();
    private DisplayImageOptions options;
    private Context context;

    public ShopCartRecommListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Loading, empty-URI and failure all show the same drawable. RGB_565 uses 2 bytes per
        // pixel instead of 4. Resetting before loading clears a recycled view's old picture, so it
        // never shows another row's image while the new one loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_loading)
                .showImageForEmptyUri(R.drawable.img_default_loading)
                .showImageOnFail(R.drawable.img_default_loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        return this.goods.size();
    }

    @Override
    public Object getItem(int position) {
        return this.goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_guess_like, parent, false);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.picture = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_guess_like_pic);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_list_item_guess_like_market_price);
            holder.name = (TextView) convertView.findViewById(R.id.tv_list_item_guess_like_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_list_item_guess_like_price);
            holder.activityPicture = (SimpleDraweeView) convertView.findViewById(R.id.iv_guess_like_activity);
            holder.saleTag = (TextView) convertView.findViewById(R.id.tv_guess_like_saleTag);
            holder.property = (TextView) convertView.findViewById(R.id.tv_guess_like_property);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_guess_like_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GuessGoods good = goods.get(position);

        holder.price.setText(good.price);
        ImageLoader.getInstance().displayImage(good.photoUrl, holder.picture, options);

        holder.marketPrice.getPaint().setAntiAlias(true);

        // Each branch sets both the name and the market price text and colour, so a recycled row
        // never keeps values from its previous item. With no SKU count, the plain name and
        // marketPriceNew in grey are shown.
        if (TextUtils.isEmpty(good.skuCountStr)) {
            holder.name.setText(good.goodsName);
            holder.marketPrice.setText(good.marketPriceNew);
            holder.marketPrice.setTextColor(Color.parseColor("#777777"));
        } else {
            // The SKU count is drawn in red, followed by the name in dark grey. For skuCountStr
            // "2" and goodsName "Tea", the name reads "2 Tea" with only "2" in red.
            String str = "<font color=#ff4035>" + good.skuCountStr + "</font> <font color=#333333>" + good.goodsName + "</font>";
            holder.name.setText(Html.fromHtml(str));

            // A single-SKU good replaces the market price line with signalPrice in red; otherwise
            // the line stays marketPriceNew in grey.
            if (good.isSignalSku) {
                holder.marketPrice.setTextColor(Color.parseColor("#ff4035"));
                holder.marketPrice.setText(good.signalPrice);
            } else {
                holder.marketPrice.setTextColor(Color.parseColor("#777777"));
                holder.marketPrice.setText(good.marketPriceNew);
            }
        }

        // The activity badge loads only for a non-empty URL and is hidden otherwise, so a reused
        // row drops a previous item's badge.
        if (!TextUtils.isEmpty(good.activityGoodsImgUrl)) {
            holder.activityPicture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(good.activityGoodsImgUrl, holder.activityPicture, options);
        } else {
            holder.activityPicture.setVisibility(View.GONE);
        }
        // Only the new and presale tags get a label, "新品" for new and "预售" for presale; any other
        // saleTags value hides it.
        if (good.saleTags == GuessGoods.SALE_TAG_NEW) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("新品");
        } else if (good.saleTags == GuessGoods.SALE_TAG_PRESELL) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("预售");
        } else {
            holder.saleTag.setVisibility(View.GONE);
        }
        // The direct-mail label shows only for PROPERTY_ZHIYOU and is hidden for every other
        // property value.
        if (good.goodsProperty == GuessGoods.PROPERTY_ZHIYOU) { //是否是直邮
            holder.property.setVisibility(View.VISIBLE);
            holder.property.setText("直邮");
        } else {
            holder.property.setVisibility(View.GONE);
        }
        // Only canBuyType 2 shows the type icon; every other value hides it.
        if (good.canBuyType == 2) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setGoods(List<GuessGoods> goods) {
        this.goods = goods;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        SimpleDraweeView picture;
        TextView price;
        TextView name;
        TextView marketPrice;
        SimpleDraweeView activityPicture;
        TextView saleTag;
        TextView property;
        ImageView typeIcon;
    }
}
