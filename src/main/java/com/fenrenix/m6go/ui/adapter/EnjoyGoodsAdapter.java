/*
 * Fills a list with MobileEnjoyGoods rows showing picture, discount, name, price and saving.
 * getView inflates and scales a row only when none is recycled, keeps its views in a
 * GoodsViewHolder tag, and rebinds every field on each call. setGoodsList swaps in a new list and
 * triggers a redraw.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MobileEnjoyGoods;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class EnjoyGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and never copied; getCount needs it non-null.
     */
    private ArrayList<MobileEnjoyGoods> goodsList;

    public EnjoyGoodsAdapter(Context context, ArrayList<MobileEnjoyGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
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
        GoodsViewHolder holder;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            // Inflated with no parent, so the layout's root size attributes are not resolved
            // against the list.
            convertView = View.inflate(context, R.layout.list_item_mobile_enjoy, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_mobile_enjoy_img);
            holder.discountText = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_discount);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_price);
            holder.saveMoneyText = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_save_money);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        MobileEnjoyGoods goods = goodsList.get(position);
        holder.discountText.setText(goods.ZheKou);
        holder.nameText.setText(goods.GoodsName);
        // Both price and saving are prefixed with the yuan sign; a SaveMoney of 5 shows "比电脑省¥5",
        // that is, cheaper than on a computer by ¥5.
        holder.priceText.setText("¥" + goods.Price);
        holder.saveMoneyText.setText("比电脑省¥" + goods.SaveMoney);
        // The photo URL string is parsed into a Uri, and the drawee view loads the image from it.
        holder.image.setImageURI(Uri.parse(goods.DefaultPhotoUrl));
        return convertView;
    }

    /**
     * Replaces the reference instead of copying, so later changes the caller makes to this list
     * appear at the next redraw.
     */
    public void setGoodsList(ArrayList<MobileEnjoyGoods> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    static class GoodsViewHolder {
        SimpleDraweeView image;
        TextView discountText;
        TextView nameText;
        TextView priceText;
        TextView saveMoneyText;
    }
}
