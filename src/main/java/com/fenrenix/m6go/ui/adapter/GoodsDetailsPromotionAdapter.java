/*
 * Binds promotion entries into RecyclerView rows: a bracketed label, a title, an optional arrow
 * and a group of gift rows. onBindViewHolder hands each position to fillViewHolder. For every
 * appended gift, fillViewHolder builds a small row in code: a bordered Fresco thumbnail followed
 * by a "×count" text. Tapping a gift row opens GoodsDetailsActivity for that gift's goods and SKU.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsDetailsPromotion;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.DensityUtil;
import com.fenrenix.m6go.ui.widget.FlowLayout;

import java.util.List;

public class GoodsDetailsPromotionAdapter extends RecyclerView.Adapter<GoodsDetailsPromotionAdapter.PromotionViewHolder> {

    private Context context;
    private List<GoodsDetailsPromotion> promotions;
    private LayoutInflater inflater;

    public GoodsDetailsPromotionAdapter(List<GoodsDetailsPromotion> promotions, Context context) {
        this.promotions = promotions;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_goods_details_promotions, parent, false);
        PromotionViewHolder holder = new PromotionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        // Binding is kept in a public method so it can also be called outside the RecyclerView
        // callback.
        fillViewHolder(holder, position);
    }

    public void fillViewHolder(PromotionViewHolder holder, int position) {
        final GoodsDetailsPromotion promotion = promotions.get(position);
        // The label is wrapped in brackets; for example, a label of "gift" shows as "[gift]".
        holder.label.setText(String.format("[%s]", promotion.promotionLable));
        holder.title.setText(promotion.promotionTitle);
        // The arrow shows only when isClickUrl is exactly 1. INVISIBLE rather than GONE keeps its
        // space, so row layout stays the same either way.
        if (promotion.isClickUrl == 1)
            holder.arrowImage.setVisibility(View.VISIBLE);
        else
            holder.arrowImage.setVisibility(View.INVISIBLE);
        // Holders are recycled, so the gift rows of the previously bound promotion are removed
        // before new ones are added. A null appendGoodsList leaves the area empty.
        holder.giftLayout.removeAllViews();
        if (promotion.appendGoodsList != null) {
            // goods is final so each click listener keeps its own gift.
            for (final GoodsDetailsPromotion.AppendGoods goods : promotion.appendGoodsList) {
                // Each gift row is horizontal and centred vertically, with 5dp of top padding
                // above a 50dp square thumbnail and its count text.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setPadding(0, DensityUtil.dipToPx(context, 5), 0, 0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);


                SimpleDraweeView iv = new SimpleDraweeView(context);
                iv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 50), DensityUtil.dipToPx(context, 50)));
                GenericDraweeHierarchyBuilder builder =
                        new GenericDraweeHierarchyBuilder(context.getResources());
                // FIT_XY stretches the photo to fill the 50dp square whatever its aspect ratio,
                // after a 300 ms fade-in.
                GenericDraweeHierarchy hierarchy = builder
                        .setFadeDuration(300)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build();

                RoundingParams roundingParams = new RoundingParams();
                // The border width follows screenWidthScale so it matches the rest of the scaled
                // layout; a scale of 1.5 gives a border of 1.5.
                roundingParams.setBorder(ContextCompat.getColor(context, R.color.qian_qian_gray), 1.0f * M6go.screenWidthScale);
                hierarchy.setRoundingParams(roundingParams);
                iv.setHierarchy(hierarchy);
                // A null or empty photo becomes an empty Uri, so null is never passed to
                // Uri.parse.
                iv.setImageURI(Uri.parse(TextUtils.isEmpty(goods.goodsPhoto) ? "" : goods.goodsPhoto));
                linearLayout.addView(iv);

                TextView giftNumTextView = new TextView(context);
                giftNumTextView.setTextColor(ContextCompat.getColor(context, R.color.text_light_gray));
                giftNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The count text sits 10dp to the right of the thumbnail and uses 11sp text.
                lpParams.leftMargin = (DensityUtil.dipToPx(context, 10));
                giftNumTextView.setLayoutParams(lpParams);
                // A goodsCount of 2 shows as "×2".
                giftNumTextView.setText(String.valueOf("×" + goods.goodsCount));

                linearLayout.addView(giftNumTextView);

                holder.giftLayout.addView(linearLayout);


                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goodsId and skuId are strings parsed to ints when the row is tapped. A
                        // value that is not numeric throws NumberFormatException at that point.
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", Integer.parseInt(goods.goodsId));
                        intent.putExtra("goodsStockDetailId", Integer.parseInt(goods.skuId));
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }


    /**
     * Looks up the four child views once per inflated row so each bind can reuse them.
     */
    class PromotionViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        TextView title;

        ImageView arrowImage;

        FlowLayout giftLayout;

        PromotionViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_list_item_goods_details_promotions_label);
            title = (TextView) view.findViewById(R.id.tv_list_item_goods_details_promotions_title);
            arrowImage = (ImageView) view.findViewById(R.id.left_img);
            giftLayout = (FlowLayout) view.findViewById(R.id.goodGift_flowlayout);
        }
    }

}
