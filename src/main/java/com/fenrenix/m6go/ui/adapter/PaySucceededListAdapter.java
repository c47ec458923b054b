/*
 * Binds each OrderRecommend to a recommendation row: cover, price, name, market or single-SKU
 * price, activity image, sale and property tags and a buy-type icon. setData copies the items into
 * the adapter's own list, and getView reads that list by position through a holder kept in each
 * row's tag. Tapping a row opens GoodsDetailsActivity for that item's goods id.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderRecommendGoods;
import com.fenrenix.m6go.entity.OrderRecommendGoods.OrderRecommend;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods recommended on the payment result screen. setData replaces the whole list.
 */
public class PaySucceededListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Layout inflated for every new row.
     */
    private int itemLayoutId = R.layout.item_pay_succeeded_good;

    private ArrayList<OrderRecommend> recommends = new ArrayList<>();


    /**
     * Copies the element references, so later changes to the caller's list do not reach the
     * adapter until setData runs again.
     */
    public void setData(List<OrderRecommend> recommends) {
        this.recommends.clear();
        this.recommends.addAll(recommends);
        this.notifyDataSetChanged();
    }

    public PaySucceededListAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaySucceededViewHolder holder;

        // Only new rows inflate, scale and look up children; recycled rows get their holder back
        // from the tag.
        if(null == convertView){
            holder = new PaySucceededViewHolder();
            convertView = View.inflate(context, itemLayoutId, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder.goodsLayout = (LinearLayout)convertView.findViewById(R.id.ll_pay_succeeded_goods);
            holder.coverImage = (SimpleDraweeView)convertView.findViewById(R.id.img_cover_ig);
            holder.goodsNameText = (TextView)convertView.findViewById(R.id.txt_good_name_ig);
            holder.priceText = (TextView)convertView.findViewById(R.id.txt_price_ig);
            holder.marketPriceText = (TextView)convertView.findViewById(R.id.tv_sale_marketprice);
            holder.activityImage = (SimpleDraweeView)convertView.findViewById(R.id.iv_pay_succeeded_activity);
            holder.saleTag = (TextView)convertView.findViewById(R.id.iv_pay_succeeded_saleTag);
            holder.propertyTag = (TextView)convertView.findViewById(R.id.iv_pay_succeeded_property);
            holder.typeIcon = (ImageView)convertView.findViewById(R.id.iv_pay_succeeded_ype);
            convertView.setTag(holder);
        }else {
            holder = (PaySucceededViewHolder)convertView.getTag();
        }

        // Below, an empty or null photoUrl is swapped for an empty string, so Uri.parse is never
        // given null.
        OrderRecommend orderRecommend = recommends.get(position);
        //图片
        holder.coverImage.setImageURI(Uri.parse(TextUtils.isEmpty(orderRecommend.photoUrl) ? "" : orderRecommend.photoUrl));

        //商品价格
        holder.priceText.setText(orderRecommend.price);

        //市场价
        holder.marketPriceText.getPaint().setAntiAlias(true); // 开启抗锯齿

        // With no SKU count, the name is plain and the market price grey. With a count, the name
        // becomes HTML with the count in red (#ff4035) before the name in #333333. A single-SKU
        // item then shows signalPrice in that same red in place of the market price, and any other
        // item keeps the grey market price.
        if (TextUtils.isEmpty(orderRecommend.skuCountStr)) {
            holder.goodsNameText.setText(orderRecommend.goodsName);
            holder.marketPriceText.setText(orderRecommend.marketPriceNew);
            holder.marketPriceText.setTextColor(Color.parseColor("#777777"));
        }
        else {
            String htmlString = "<font color=#ff4035>" + orderRecommend.skuCountStr + "</font> <font color=#333333>" + orderRecommend.goodsName + "</font>";
            holder.goodsNameText.setText(Html.fromHtml(htmlString));
            if (orderRecommend.isSignalSku) {
                holder.marketPriceText.setTextColor(Color.parseColor("#ff4035"));
                holder.marketPriceText.setText(orderRecommend.signalPrice);
            }
            else {
                holder.marketPriceText.setTextColor(Color.parseColor("#777777"));
                holder.marketPriceText.setText(orderRecommend.marketPriceNew);
            }
        }

        // 设置商品活动的图片
        if (!TextUtils.isEmpty(orderRecommend.activityGoodsImgUrl))
        {
            // Shown only when an activity image URL exists, and hidden otherwise, since a recycled
            // row may still hold another item's image.
            holder.activityImage.setVisibility(View.VISIBLE);
            holder.activityImage.setImageURI(orderRecommend.activityGoodsImgUrl);
        }
        else
        {
            holder.activityImage.setVisibility(View.GONE);
        }

        // 设置商品上面的几个标签
        if (orderRecommend.saleTags == OrderRecommendGoods.SALE_TAG_NEW)
        {
            // Only SALE_TAG_NEW and SALE_TAG_PRESELL show the sale label, each with its own text;
            // any other value hides it.
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("新品");
        }
        else if (orderRecommend.saleTags == OrderRecommendGoods.SALE_TAG_PRESELL)
        {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("预售");
        }
        else
        {
            holder.saleTag.setVisibility(View.GONE);
        }

        // Only PROPERTY_ZHIYOU shows the property label.
        if (orderRecommend.goodsProperty == OrderRecommendGoods.PROPERTY_ZHIYOU)
        {
            holder.propertyTag.setVisibility(View.VISIBLE);
            holder.propertyTag.setText("直邮");
        }
        else
        {
            holder.propertyTag.setVisibility(View.GONE);
        }

        // Only canBuyType 2 shows the type icon; every other value hides it.
        if (orderRecommend.canBuyType == 2)
        {
            holder.typeIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.typeIcon.setVisibility(View.GONE);
        }

        // The listener reads recommends at click time with the bound position, so it opens
        // whatever item sits there when tapped. goodsStockDetailId is always sent as 0, and
        // pageSource marks the payment result page.
        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", recommends.get(position).goodsId);
                intent.putExtra("pageSource", "App_PayResult_GuessYouLike");
                intent.putExtra("goodsStockDetailId", 0);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }


    /**
     * Child views of one row, looked up once at inflation and kept as the row's tag.
     */
    static class PaySucceededViewHolder{
        LinearLayout goodsLayout;
        SimpleDraweeView coverImage;
        TextView goodsNameText;
        TextView priceText;
        TextView marketPriceText;
        SimpleDraweeView activityImage;
        TextView saleTag;
        TextView propertyTag;
        ImageView typeIcon;
    }
}
