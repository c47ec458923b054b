/*
 * Shows the goods of an order that can be reviewed or shown off, one row per good, and sends each
 * row's taps to other screens. setGoods replaces the list and redraws it, createItemHolder
 * inflates and scales a row, and bindItem fills the row and wires its clicks. A tap on the image
 * or name opens a goods detail screen. The share button hands the good to the hosting
 * CommentGoodsActivity, and the comment button opens the review screen with the activity's order
 * id and rules URL. The adapter reads and writes state on that activity, so it must be created
 * with one.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CommentRulesAndGoods;
import com.fenrenix.m6go.ui.activity.CommentGoodsActivity;
import com.fenrenix.m6go.ui.activity.CommentGoodsDetailActivity;
import com.fenrenix.m6go.ui.activity.CycleGoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 评论晒单商品列表
 */
public class CommentGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Backing list owned by the adapter; setGoods copies into it, so later changes to the caller's
     * list don't show until setGoods is called again.
     */
    private ArrayList<CommentRulesAndGoods.CommmentGood> goodsList = new ArrayList<>();
    private Context context;
    /**
     * Same object as context, cast in the constructor; its eventParams map, orderId, commentRules
     * and share methods are used from the click handlers.
     */
    private CommentGoodsActivity activity;

    /**
     * Holds the five views of one item_comment_goods row, looked up once when the row is inflated.
     */
    class CommentGoodsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView goodsImage;
        TextView nameView;
        TextView priceView;
        TextView shareButton;
        TextView commentButton;

        public CommentGoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.img_goods);
            nameView = (TextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_good_price);
            shareButton = (TextView) itemView.findViewById(R.id.tv_good_mai);
            commentButton = (TextView) itemView.findViewById(R.id.tv_good_comment);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns CommentGoodsViewHolder instances.
        bindItem((CommentGoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommentGoodsAdapter(Context context) {

        this.context = context;
        // Throws ClassCastException if the adapter is built from any other Context.
        activity = (CommentGoodsActivity) context;
    }

    public CommentGoodsViewHolder createItemHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_comment_goods, parent, false);

        //视图适应比例
        ViewScaler.scale(layout, M6go.screenWidthScale);

        return new CommentGoodsViewHolder(layout);
    }

    public void bindItem(CommentGoodsViewHolder holder, final int position) {

        // good is captured as final so every listener set below acts on the good bound at this
        // time.
        final CommentRulesAndGoods.CommmentGood good = goodsList.get(position);

        holder.goodsImage.setImageURI(Uri.parse(good.goodsImg));

        //商品名称
        holder.nameView.setText(good.goodsName);

        //商品价格
        holder.priceView.setText(String.valueOf(good.price));

        //打开商品详情
        holder.goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openGoodsDetail(good);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openGoodsDetail(good);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //是否已经晒单
        if (good.isShare) {
            // Already shared: the button shows grey text and is neither selected nor clickable.
            holder.shareButton.setText("已晒单");
            holder.shareButton.setClickable(false);
            holder.shareButton.setSelected(false);
            holder.shareButton.setTextColor(Color.parseColor("#c0c0c0"));
        } else {
            // Not yet shared: darker text, selected and clickable, with a listener that starts the
            // share flow.
            holder.shareButton.setText("去晒单");
            holder.shareButton.setClickable(true);
            holder.shareButton.setSelected(true);
            holder.shareButton.setTextColor(Color.parseColor("#666666"));
            //点击去晒单
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // eventParams is a map shared with the activity, so it is cleared first to
                    // keep an earlier event's key out of this one; share and comment taps log the
                    // same event id and differ only by their param key.
                    activity.eventParams.clear();
                    activity.eventParams.put("good_toshow", "点击去晒单");
                    MobclickAgent.onEvent(context, "SELF_click_comment_share_buy", activity.eventParams);
                    // The chosen good is handed to the activity before startShare is called.
                    activity.setShareGood(good);
                    activity.startShare();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }


        //是否已经评论
        if (good.isComment) {
            // Comment state mirrors the share state: grey and inactive once reviewed, active with
            // a listener otherwise.
            holder.commentButton.setText("已评价");
            holder.commentButton.setClickable(false);
            holder.commentButton.setSelected(false);
            holder.commentButton.setTextColor(Color.parseColor("#c0c0c0"));
        } else {
            holder.commentButton.setText("去评价");
            holder.commentButton.setClickable(true);
            holder.commentButton.setSelected(true);
            holder.commentButton.setTextColor(Color.parseColor("#666666"));
            //点击去评论
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    activity.eventParams.clear();
                    activity.eventParams.put("good_tocomment", "点击去评论");
                    MobclickAgent.onEvent(context, "SELF_click_comment_share_buy", activity.eventParams);
                    // orderDetailId is read from the list by position at tap time, not from the
                    // captured good, and passed on as a String.
                    openCommentDetail(good, String.valueOf(goodsList.get(position).orderDetailId));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Replaces every row and redraws the whole list; a null argument throws from addAll.
     */
    public void setGoods(ArrayList<CommentRulesAndGoods.CommmentGood> goods) {
        goodsList.clear();
        goodsList.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * 跳转到商品评论的详情页面
     */
    public void openCommentDetail(CommentRulesAndGoods.CommmentGood commmentGood, String orderDetailId) {

        // The whole good travels as a Serializable in a Bundle, next to the activity's order id
        // and this item's order detail id.
        Intent intent = new Intent(context, CommentGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("good", commmentGood);
        intent.putExtras(bundle);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("orderDetailId", orderDetailId);

        //跳转参数
        if (activity.commentRules != null && activity.commentRules.commentRemarkUrl != null) {
            intent.putExtra("rulesUrl", activity.commentRules.commentRemarkUrl);
        }

        context.startActivity(intent);
    }

    /**
     * 打开商品得详情页
     */
    private void openGoodsDetail(CommentRulesAndGoods.CommmentGood good) {

        Intent intent = null;

        // Source type 4 opens the cycle goods screen and every other value opens the regular goods
        // screen; both get the same extras below.
        if (good.serviceGoodsSourceType == 4) {
            intent = new Intent(context, CycleGoodsDetailsActivity.class);
        } else {
            intent = new Intent(context, GoodsDetailsActivity.class);
        }

        intent.putExtra("goodsSourceType", good.serviceGoodsSourceType);

        intent.putExtra("goodsStockDetailId", good.goodsSkuId);

        intent.putExtra("goodsId", good.goodsId);

        //页面来源
        intent.putExtra("pageSource", "App_OrderDetail");

        // isFilterSkuStock is always sent as 0 from this screen.
        intent.putExtra("isFilterSkuStock", 0);

        context.startActivity(intent);
    }
}
