/*
 * Lists coupons that cannot be used in a RecyclerView, every one drawn in the disabled colour and
 * background, and shows a single placeholder row when there are none. getItemCount and
 * getItemViewType use the same null-or-empty test, so the placeholder is the one row of type 0 and
 * real coupons are type 1. onCreateViewHolder picks the layout from that type. onBindViewHolder
 * dispatches on the holder's class.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.NewOrderTickets;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, which counts the same as empty. The reference is kept as given.
     */
    private List<NewOrderTickets.NoUsableCoupon> coupons;
    private Context context;

    public CouponAdapter(Context context, List<NewOrderTickets.NoUsableCoupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 0 means the list is empty, so the placeholder layout is inflated; unlike coupon
        // rows it is not passed through ViewScaler.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_coupon_null, parent, false);
            holder = new NullCouponViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_coupon, parent, false);
            ViewScaler.scaleView(view, M6go.screenWidthScale);
            holder = new CouponViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only coupon holders read from the list; the placeholder at position 0 never calls get,
        // so an empty or null list is not indexed.
        if (holder instanceof CouponViewHolder) {
            NewOrderTickets.NoUsableCoupon coupon = coupons.get(position);
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;

            // A null or empty field is replaced by "" before display. The same rule applies to
            // each text below.
            couponViewHolder.moneyText.setText(TextUtils.isEmpty(coupon.getcMoney()) ? "" : coupon.getcMoney());
            // Both amount texts and the row background always use the disabled look, because this
            // list holds only coupons that are not usable.
            couponViewHolder.renminbiText.setTextColor(ContextCompat.getColor(context, R.color.good_top_img_unenable_color));
            couponViewHolder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.good_top_img_unenable_color));
            couponViewHolder.termText.setText(TextUtils.isEmpty(coupon.getCouponDisplay()) ? "" : coupon.getCouponDisplay());
            couponViewHolder.descText.setText(TextUtils.isEmpty(coupon.getDescription()) ? "" : coupon.getDescription());
            couponViewHolder.sourceText.setText(TextUtils.isEmpty(coupon.getCouponName()) ? "" : coupon.getCouponName());
            couponViewHolder.timeText.setText(TextUtils.isEmpty(coupon.getValidDate()) ? "" : coupon.getValidDate());
            holder.itemView.setBackgroundResource(R.drawable.new_coupon_unenable);
        } else if (holder instanceof NullCouponViewHolder) {
            NullCouponViewHolder nullCouponViewHolder = (NullCouponViewHolder) holder;
            // The placeholder reads "no unusable coupons".
            nullCouponViewHolder.nullText.setText("没有不可用的优惠劵");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row for the placeholder, so 0 coupons give 1 and 4
        // coupons give 4.
        return (coupons != null && coupons.size() != 0) ? coupons.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position: it is 1 for every row when coupons exist and 0 for the lone
        // placeholder otherwise.
        return (coupons != null && coupons.size() != 0) ? 1 : 0;
    }

    /**
     * Holds the six text views of a coupon row, looked up once when the holder is created.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView renminbiText;
        TextView moneyText;
        TextView termText;
        TextView sourceText;
        TextView descText;
        TextView timeText;

        CouponViewHolder(View itemView) {
            super(itemView);
            renminbiText = (TextView) itemView.findViewById(R.id.text_coupon_renmingbi);
            moneyText = (TextView) itemView.findViewById(R.id.text_coupon_money);
            termText = (TextView) itemView.findViewById(R.id.text_coupon_term);
            sourceText = (TextView) itemView.findViewById(R.id.text_coupon_source);
            descText = (TextView) itemView.findViewById(R.id.text_coupon_desc);
            timeText = (TextView) itemView.findViewById(R.id.text_coupon_time);
        }
    }

    /**
     * Holds only the message text of the empty-list row.
     */
    private class NullCouponViewHolder extends RecyclerView.ViewHolder {
        TextView nullText;

        NullCouponViewHolder(View itemView) {
            super(itemView);
            nullText = (TextView) itemView.findViewById(R.id.text_coupon_null);
        }
    }
}
