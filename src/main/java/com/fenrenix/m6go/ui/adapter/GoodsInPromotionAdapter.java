/*
 * Binds promotion entries into RecyclerView rows, each showing a bracketed label, a title and one
 * row per appended gift. The gift rows are built in code: a 50dp bordered Fresco thumbnail
 * followed by a "×count" text. Unlike the goods-details promotion rows, these have no arrow and no
 * click handling, so they are display only.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenrenix.m6go.ui.util.DensityUtil;
import com.fenrenix.m6go.ui.widget.FlowLayout;

import java.util.List;

public class GoodsInPromotionAdapter extends RecyclerView.Adapter<GoodsInPromotionAdapter.GoodsInPromotionViewHolder> {

    private Context context;
    private List<GoodsDetailsPromotion> promotions;
    private LayoutInflater inflater;

    public GoodsInPromotionAdapter(List<GoodsDetailsPromotion> promotions, Context context) {
        this.promotions = promotions;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public GoodsInPromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_goods_in_promotions, parent, false);
        GoodsInPromotionViewHolder holder = new GoodsInPromotionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsInPromotionViewHolder holder, int position) {
        // Binding lives in a public method so callers can also fill a holder directly.
        fillViewHolder(holder, position);
    }

    public void fillViewHolder(GoodsInPromotionViewHolder holder, int position) {
        GoodsDetailsPromotion promotion = promotions.get(position);
        // A label of "gift" shows as "[gift]".
        holder.label.setText(String.format("[%s]", promotion.promotionLable));
        holder.title.setText(promotion.promotionTitle);
        // Recycled holders still hold the previous promotion's gift rows, so those are removed
        // before rebuilding. A null appendGoodsList leaves the area empty.
        holder.giftLayout.removeAllViews();
        if (promotion.appendGoodsList != null) {
            for (GoodsDetailsPromotion.AppendGoods goods : promotion.appendGoodsList) {
                // Each gift row is horizontal and centred vertically, with 5dp of top padding.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setPadding(0,DensityUtil.dipToPx(context, 5),0,0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);


                SimpleDraweeView iv = new SimpleDraweeView(context);
                // The thumbnail is a 50dp square. FIT_XY below stretches the photo to fill it
                // whatever its aspect ratio.
                iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dipToPx(context, 50), DensityUtil.dipToPx(context, 50)));
                GenericDraweeHierarchyBuilder builder =
                        new GenericDraweeHierarchyBuilder(context.getResources());
                GenericDraweeHierarchy hierarchy = builder
                        .setFadeDuration(300)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build();

                RoundingParams roundingParams = new RoundingParams();
                // The border width is multiplied by screenWidthScale, so a scale of 2 gives a
                // width of 2.
                roundingParams.setBorder(ContextCompat.getColor(context, R.color.qian_qian_gray), 1.0f * M6go.screenWidthScale);
                hierarchy.setRoundingParams(roundingParams);
                iv.setHierarchy(hierarchy);
                // A null or empty photo becomes an empty Uri instead of passing null to Uri.parse.
                iv.setImageURI(Uri.parse(TextUtils.isEmpty(goods.goodsPhoto) ? "" : goods.goodsPhoto));
                linearLayout.addView(iv);

                TextView giftNumTextView = new TextView(context);
                giftNumTextView.setTextColor(ContextCompat.getColor(context, R.color.text_light_gray));
                giftNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The count text sits 10dp right of the thumbnail in 11sp text.
                lpParams.leftMargin = (DensityUtil.dipToPx(context, 10));
                giftNumTextView.setLayoutParams(lpParams);
                // A goodsCount of 3 shows as "×3".
                giftNumTextView.setText(String.valueOf("×" + goods.goodsCount));

                linearLayout.addView(giftNumTextView);


                holder.giftLayout.addView(linearLayout);
            }
        }
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }


    /**
     * Caches the label, title and gift container so each bind avoids repeated lookups.
     */
    class GoodsInPromotionViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        TextView title;

        FlowLayout giftLayout;

        GoodsInPromotionViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_list_item_goods_details_promotions_label);
            title = (TextView) view.findViewById(R.id.tv_list_item_goods_details_promotions_title);
            giftLayout = (FlowLayout) view.findViewById(R.id.goodGift_flowlayout);
        }
    }

}
