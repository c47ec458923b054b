/*
 * Shows recommended goods rows with cover, name, price, a second price line, and an optional
 * activity badge, sale tag, property tag and sold-out icon. setData copies the given items and
 * notifies observers. getView binds each GuessLike through a holder created once per inflated row.
 * Every optional element has both a show and a hide branch, so a recycled row never keeps the
 * previous item's badges or colors.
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
import com.fenrenix.m6go.entity.GuessLike;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds GuessLike items into item_list_guess_good. setData copies the given items into its own
 * list.
 */
public class GuessListAdapter extends BaseAdapter {

    private int layoutRes;
    private Context context;
    private ArrayList<GuessLike> likeList;


    public GuessListAdapter(Context context)
    {
        this.layoutRes      = R.layout.item_list_guess_good;
        this.likeList      = new ArrayList<GuessLike>();
        this.context        = context;
    }

    public void setData(List<GuessLike> likeList)
    {
        this.likeList.clear();
        this.likeList.addAll(likeList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return likeList.size();
    }

    @Override
    public Object getItem(int position) {
        return likeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(this.context, this.layoutRes, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);

            viewHolder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.img_cover_ig);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_good_name_ig);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price_ig);
            viewHolder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_sale_marketprice);
            viewHolder.activityImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_activity);
            viewHolder.saleTagText = (TextView) convertView.findViewById(R.id.iv_saleTag);
            viewHolder.propertyText = (TextView) convertView.findViewById(R.id.iv_property);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        GuessLike likeGoods = likeList.get(position);

        viewHolder.coverImage.setImageURI(Uri.parse(likeGoods.photoUrl));
        viewHolder.priceText.setText(likeGoods.price);
        // Antialiasing is set on the second price line's paint on every bind, for new and recycled
        // rows alike.
        viewHolder.marketPriceText.getPaint().setAntiAlias(true);

        // With no sku count text, the row shows the plain name and marketPriceNew in gray.
        // Otherwise the name becomes HTML with the count in red, then a space, then the name in
        // dark gray. For skuCountStr "3" and name "Milk", the markup is <font
        // color=#f52525>3</font> <font color=#333333>Milk</font>.
        if (TextUtils.isEmpty(likeGoods.skuCountStr)) {
            viewHolder.nameText.setText(likeGoods.goodsName);
            viewHolder.marketPriceText.setText(likeGoods.marketPriceNew);
            viewHolder.marketPriceText.setTextColor(Color.parseColor("#777777"));
        }else{
            String text = "<font color="+"#f52525"+">"+likeGoods.skuCountStr+"</font>"
                    +" <font color="+ "#333333" + ">" + likeGoods.goodsName+"</font>";
            viewHolder.nameText.setText(Html.fromHtml(text));

            // Single-sku items show signalPrice in red on the second price line; other items show
            // marketPriceNew in gray. Both branches set the color, because a recycled row may
            // still be red.
            if (likeGoods.isSignalSku) {
                viewHolder.marketPriceText.setTextColor(Color.parseColor("#f52525"));
                viewHolder.marketPriceText.setText(likeGoods.signalPrice);
            }else{
                viewHolder.marketPriceText.setTextColor(Color.parseColor("#777777"));
                viewHolder.marketPriceText.setText(likeGoods.marketPriceNew);
            }
        }
        // The activity badge is shown only for a non-empty image URL; TextUtils.isEmpty treats
        // null and the empty string alike, and both hide the badge.
        if (!TextUtils.isEmpty(likeGoods.activityGoodsImgUrl)) {
            viewHolder.activityImage.setVisibility(View.VISIBLE);
            viewHolder.activityImage.setImageURI(likeGoods.activityGoodsImgUrl);
        }else{
            viewHolder.activityImage.setVisibility(View.GONE);
        }

        // Only the SALE_TAG_NEW and SALE_TAG_PRESELL values show a label, each with its own text.
        // Any other saleTags value hides the label.
        if (likeGoods.saleTags == GuessLike.SALE_TAG_NEW) {
            viewHolder.saleTagText.setVisibility(View.VISIBLE);
            viewHolder.saleTagText.setText("新品");
        }else if (likeGoods.saleTags == GuessLike.SALE_TAG_PRESELL){
            viewHolder.saleTagText.setVisibility(View.VISIBLE);
            viewHolder.saleTagText.setText("预售");
        }else{
            viewHolder.saleTagText.setVisibility(View.GONE);
        }

        // The property label appears only for PROPERTY_ZHIYOU and is hidden for every other value.
        if (likeGoods.goodsProperty == GuessLike.PROPERTY_ZHIYOU) {
            viewHolder.propertyText.setVisibility(View.VISIBLE);
            viewHolder.propertyText.setText("直邮");
        }else{
            viewHolder.propertyText.setVisibility(View.GONE);
        }

        // The sold-out icon appears only when canBuyType equals SOLD_OUT and is hidden otherwise.
        if (likeGoods.canBuyType == GuessLike.SOLD_OUT){
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.typeIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused on later binds through the row's tag.
     */
    static class ViewHolder {
        SimpleDraweeView coverImage;
        SimpleDraweeView activityImage;
        TextView nameText;
        TextView priceText;

        TextView marketPriceText;
        TextView propertyText; // 直邮
        TextView saleTagText; // 新品、预售
        ImageView typeIcon;
    }
}
