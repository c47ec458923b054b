/*
 * Binds search-result goods into tiles for the guess-you-like list and forwards tile taps to an
 * OnItemClickListener along with the tapped position. Each bind sets the picture, name, price and
 * market price. It then shows or hides the activity badge, sale tag, property label and sold-out
 * icon based on the goods' fields. Every optional view is set in both directions because holders
 * are recycled; otherwise a tile could keep a badge left over from earlier goods.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.listener.OnItemClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 搜索页，猜您喜欢
 */
public class GuessLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<SearchGoods> goodsList;  //商品集合

    private OnItemClickListener itemClickListener;  //item条目点击监听

    /**
     * 构造方法
     */
    public GuessLikeAdapter(Context context, List<SearchGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_guess_like, null);
        ViewScaler.scaleView(v, M6go.screenWidthScale);
        GuessLikeViewHolder holder = new GuessLikeViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GuessLikeViewHolder) {
            GuessLikeViewHolder viewHolder = (GuessLikeViewHolder) holder;
            SearchGoods goods = goodsList.get(position);
            //设置图片
            viewHolder.pictureView.setImageURI(goods.DefaultPhotoUrl != null ? Uri.parse(goods.DefaultPhotoUrl) : Uri.parse(""));
            //设置商品名、商品价格、商品原价
            viewHolder.priceText.setText(goods.Price != null ? goods.Price : "");
            viewHolder.marketPriceText.getPaint().setAntiAlias(true);

            // Without a sku-count string, the name is shown as plain text and the market price
            // uses the same neutral color as the non-single-sku branch below.
            if (TextUtils.isEmpty(goods.skuCountStr)) {
                viewHolder.nameText.setText(goods.GoodsName);
                viewHolder.marketPriceText.setText(goods.marketPriceNew);
                viewHolder.marketPriceText.setTextColor(Color.parseColor("#777777"));
            } else {
                // With a sku-count string, the count is drawn ahead of the name in the accent
                // color. Html.fromHtml turns the font tags into styled text.
                String textHtml = "<font color=#ff4035>" + goods.skuCountStr + "</font> <font color=#333333>" + goods.GoodsName + "</font>";
                viewHolder.nameText.setText(Html.fromHtml(textHtml));

                // Single-sku goods show signalPrice in the accent color in place of the market
                // price. All other goods fall back to marketPriceNew.
                if (goods.isSignalSku) {
                    viewHolder.marketPriceText.setTextColor(Color.parseColor("#ff4035"));
                    viewHolder.marketPriceText.setText(goods.signalPrice);
                } else {
                    viewHolder.marketPriceText.setTextColor(Color.parseColor("#777777"));
                    viewHolder.marketPriceText.setText(goods.marketPriceNew);
                }
            }

            //商品活动归属图片，不为空时显示
            if (!TextUtils.isEmpty(goods.activityGoodsImgUrl)) {
                viewHolder.activityImage.setVisibility(View.VISIBLE);
                viewHolder.activityImage.setImageURI(goods.activityGoodsImgUrl != null ? Uri.parse(goods.activityGoodsImgUrl) : Uri.parse(""));
            } else {
                viewHolder.activityImage.setVisibility(View.GONE);
            }

            //商品营销标签 1:新品 2:预售
            if (goods.saleTags == SearchGoods.SALE_TAG_NEW) {
                viewHolder.saleTagText.setVisibility(View.VISIBLE);
                viewHolder.saleTagText.setText("新品");
            } else if (goods.saleTags == SearchGoods.SALE_TAG_PRESELL) {
                viewHolder.saleTagText.setVisibility(View.VISIBLE);
                viewHolder.saleTagText.setText("预售");
            } else {
                // Any saleTags value other than the two constants hides the tag.
                viewHolder.saleTagText.setVisibility(View.GONE);
            }

            //商品特性 1:直邮
            if (goods.goodsProperty == SearchGoods.PROPERTY_ZHIYOU) {
                viewHolder.propertyText.setVisibility(View.VISIBLE);
                viewHolder.propertyText.setText("直邮");
            } else {
                viewHolder.propertyText.setVisibility(View.GONE);
            }

            //购买方式为2时显示图标
            if (goods.canBuyType == SearchGoods.SOLD_OUT) {
                viewHolder.buyTypeIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.buyTypeIcon.setVisibility(View.GONE);
            }

            //设置监听
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // position is the value captured at bind time. The listener field is read at
                    // tap time, so a listener set after binding is still used.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows goodsList, which is held by reference from the constructor, so the
        // caller changes the data and then notifies the adapter.
        return goodsList.size();
    }

    /**
     * 点击item
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class GuessLikeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Declared as ImageView but filled with a SimpleDraweeView. Its overriding
         * setImageURI(Uri) is the one that runs when onBindViewHolder calls through the ImageView
         * type.
         */
        ImageView pictureView;
        TextView nameText;
        TextView priceText;
        TextView marketPriceText;
        ImageView activityImage;
        TextView saleTagText;
        TextView propertyText;
        ImageView buyTypeIcon;

        public GuessLikeViewHolder(View itemView) {
            super(itemView);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_list_item_guess_like_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_list_item_guess_like_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_list_item_guess_like_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_list_item_guess_like_market_price);
            activityImage = (ImageView) itemView.findViewById(R.id.iv_guess_like_activity);
            saleTagText = (TextView) itemView.findViewById(R.id.tv_guess_like_saleTag);
            propertyText = (TextView) itemView.findViewById(R.id.tv_guess_like_property);
            buyTypeIcon = (ImageView) itemView.findViewById(R.id.iv_guess_like_type);
        }
    }
}
