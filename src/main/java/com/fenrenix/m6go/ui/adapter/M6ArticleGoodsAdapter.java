/*
 * Backs a RecyclerView of goods attached to an article. setArticleList copies the goods in, and
 * onCreateViewHolder inflates and scales an item and caches its widgets in an
 * ArticleGoodsViewHolder. onBindViewHolder delegates to bindArticleViewHolder, which sets a click
 * handler and writes the image, price, name, market price, activity image, sale tag, property and
 * type icon for the goods at that position. Clicks go to the optional OnItemPositionClickListener
 * with the bound position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleGoods;
import com.fenrenix.m6go.ui.listener.OnItemPositionClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 文章商品列表适配器
 */
public class M6ArticleGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Optional; when it is null, taps are traced but otherwise ignored.
     */
    private OnItemPositionClickListener itemClickListener;

    /**
     * Owned by the adapter and changed only by setArticleList, so the caller keeps its own list.
     */
    private ArrayList<ArticleGoods> articleList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createArticleViewHolder is the only creator of holders here, so every holder is an
        // ArticleGoodsViewHolder and the cast holds.
        bindArticleViewHolder((ArticleGoodsViewHolder) holder, position);
    }

    public M6ArticleGoodsAdapter(Context context) {
        this.context = context;
    }

    public ArticleGoodsViewHolder createArticleViewHolder(ViewGroup vp, int vt) {
        // Inflated with no parent and the adapter's context, then scaled once for screen width.
        View view = View.inflate(context, R.layout.item_recycler_view_article_goods, null);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        return new ArticleGoodsViewHolder(view);
    }

    public void bindArticleViewHolder(ArticleGoodsViewHolder holder, final int position) {
        // The listener is set before the null check below, so even a row whose goods entry is null
        // responds to taps. It passes 0 as the middle argument, along with the position captured
        // at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v,0,position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ArticleGoods goods = articleList.get(position);
        // A null entry returns early and leaves the widgets as a recycled holder last had them.
        if (goods == null) {
            return;
        }
        // If photoUrl is empty the image is cleared.
        if (!TextUtils.isEmpty(goods.photoUrl)) {
            holder.image.setImageURI(Uri.parse(goods.photoUrl));
        } else {
            holder.image.setImageURI((Uri) null);
        }
        // The price gets a "¥" prefix, so price "128" shows as "¥128".
        holder.price.setText("¥" + goods.price);
        holder.marketPrice.getPaint().setAntiAlias(true);

        // No skuCountStr gives the plain name and a grey marketPriceNew. Otherwise skuCountStr "X"
        // and goodsName "Y" form "<font color=#ff4035>X</font> <font color=#333333>Y</font>", and
        // for a single-SKU item the market price line shows signalPrice in red.
        if (TextUtils.isEmpty(goods.skuCountStr)) {
            holder.name.setText(goods.goodsName);
            holder.marketPrice.setText(goods.marketPriceNew);
            holder.marketPrice.setTextColor(Color.parseColor("#777777"));
        } else {
            String str1 = "<font color=#ff4035>" + goods.skuCountStr + "</font>";
            String str2 = " <font color=#333333>" + goods.goodsName + "</font>";
            holder.name.setText(Html.fromHtml(str1 + str2));
            if (goods.isSignalSku) {
                holder.marketPrice.setTextColor(Color.parseColor("#ff4035"));
                holder.marketPrice.setText(goods.signalPrice);
            } else {
                holder.marketPrice.setTextColor(Color.parseColor("#777777"));
                holder.marketPrice.setText(goods.marketPriceNew);
            }
        }
        //活动图片、预售直邮类型
        if (!TextUtils.isEmpty(goods.activityGoodsImgUrl)) {
            holder.activityImage.setVisibility(View.VISIBLE);
            holder.activityImage.setImageURI(goods.activityGoodsImgUrl);
        } else {
            holder.activityImage.setVisibility(View.GONE);
        }
        // SALE_TAG_NEW and SALE_TAG_PRESELL share the saleTag view with different labels; any
        // other value hides it.
        if (goods.saleTags == ArticleGoods.SALE_TAG_NEW) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("新品");
        } else if (goods.saleTags == ArticleGoods.SALE_TAG_PRESELL) {
            holder.saleTag.setVisibility(View.VISIBLE);
            holder.saleTag.setText("预售");
        } else {
            holder.saleTag.setVisibility(View.GONE);
        }
        if (goods.goodsProperty == ArticleGoods.PROPERTY_ZHIYOU) {
            holder.property.setVisibility(View.VISIBLE);
            holder.property.setText("直邮");
        } else {
            holder.property.setVisibility(View.GONE);
        }
        if (goods.canBuyType == 2) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument just clears the list. notifyDataSetChanged runs in either case, so the list
     * redraws.
     */
    public void setArticleList(ArrayList<ArticleGoods> articleList) {
        this.articleList.clear();

        if (null != articleList) {
            this.articleList.addAll(articleList);
        }

        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemPositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up every widget once at creation, so binding only has to set values.
     */
    public class ArticleGoodsViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView name;
        public TextView price;
        public TextView marketPrice;
        //活动图片、预售直邮类型
        public SimpleDraweeView activityImage;
        public TextView saleTag;
        public TextView property;
        public ImageView typeIcon;

        public ArticleGoodsViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_image);
            name = (TextView) itemView.findViewById(R.id.tv_item_name);
            price = (TextView) itemView.findViewById(R.id.tv_item_price);
            marketPrice = (TextView) itemView.findViewById(R.id.tv_item_marketPrice);
            activityImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_item_activity);
            saleTag = (TextView) itemView.findViewById(R.id.iv_article_item_saleTag);
            property = (TextView) itemView.findViewById(R.id.iv_article_item_property);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_article_item_type);
        }
    }
}
