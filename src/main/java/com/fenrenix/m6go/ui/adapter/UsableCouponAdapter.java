/*
 * Lists usable coupons in a RecyclerView and lets the user pick one, keeping the choice in the
 * hosting NewCouponsActivity's selectedCouponKey field rather than in the adapter. The key is the
 * coupon's sn, "&", and its coupon type; binding compares it with each row to choose the selected
 * or normal background. A click first resets the background of the previously selected visible
 * row, then toggles: clicking the selected coupon leaves only "&" plus its type, otherwise the key
 * becomes this coupon's. An empty or null list shows one placeholder row instead.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.NewOrderTickets;
import com.fenrenix.m6go.ui.activity.NewCouponsActivity;
import com.fenrenix.m6go.ui.util.CustomListView;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 优惠券列表 可用
 */

public class UsableCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewOrderTickets.UsableCoupon> usableCoupons;

    public UsableCouponAdapter(Context context, List<NewOrderTickets.UsableCoupon> usableCoupons) {
        this.context = context;
        this.usableCoupons = usableCoupons;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the placeholder has type 0; it is left unscaled while coupon rows are scaled to the
        // screen width.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_coupon_null,
                    parent,
                    false);
            holder = new NullCouponHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_coupon,
                    parent,
                    false);
            ViewScaler.scale(view, M6go.screenWidthScale);
            holder = new CouponHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the branch, so the placeholder at position 0 never indexes into
        // the empty or null list.
        if (holder instanceof NullCouponHolder) {
            ((NullCouponHolder) holder).nullText.setText("没有可用的优惠劵");
        } else if (holder instanceof CouponHolder) {
            final NewOrderTickets.UsableCoupon usableCoupon = usableCoupons.get(position);
            CouponHolder couponHolder = (CouponHolder) holder;
            couponHolder.moneyText.setText(TextUtils.isEmpty(usableCoupon.getcMoney()) ? "" : usableCoupon.getcMoney());
            couponHolder.termText.setText(TextUtils.isEmpty(usableCoupon.getCouponDisplay()) ? "" : usableCoupon.getCouponDisplay());
            couponHolder.descText.setText(TextUtils.isEmpty(usableCoupon.getDescription()) ? "" : usableCoupon.getDescription());
            couponHolder.sourceText.setText(TextUtils.isEmpty(usableCoupon.getCouponName()) ? "" : usableCoupon.getCouponName());
            couponHolder.timeText.setText(TextUtils.isEmpty(usableCoupon.getValidDate()) ? "" : usableCoupon.getValidDate());
            // The cast requires the adapter's context to be a NewCouponsActivity; any other
            // context throws ClassCastException here. Example: sn "A1" and type 2 form key "A1&2",
            // and this row is drawn selected only while the activity holds exactly that key.
            if (TextUtils.equals(((NewCouponsActivity) context).selectedCouponKey, String.valueOf(usableCoupon.getSn() + "&" + usableCoupon.getCouponType()))) {
                holder.itemView.setBackgroundResource(R.drawable.new_coupon_select);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.new_coupon_normal);
            }
            // The listener reads the activity's key at click time, not bind time, so it sees
            // selections made through other rows after this one was bound.
            holder.itemView.setOnClickListener(new CustomListView.ItemClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);

                    // reset the background of the previously selected item
                    if (!TextUtils.isEmpty(((NewCouponsActivity) context).selectedCouponKey)) {
                        // Scans the list for the coupon whose key equals the current selection to
                        // find which on-screen row to un-highlight; the break stops at the first
                        // match whose parent is a RecyclerView.
                        for (int i = 0; i < usableCoupons.size(); i++) {
                            NewOrderTickets.UsableCoupon pre = usableCoupons.get(i);


                            if (TextUtils.equals(((NewCouponsActivity) context).selectedCouponKey, String.valueOf(pre.getSn() + "&" + pre.getCouponType()))) {
                                if (v.getParent() != null) {
                                    if (v.getParent() instanceof RecyclerView) {
                                        RecyclerView recyclerView = (RecyclerView) v.getParent();
                                        int position = i;
                                        // The list index is offset by the layout manager's findFirstVisibleItemPosition()
                                        // result to pick a child of the RecyclerView.
                                        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                        // With the selected coupon at list index 5 and first
                                        // visible position 3, child 2 is taken. A selection
                                        // scrolled off screen gives an index outside the children,
                                        // for which getChildAt returns null, and its next bind
                                        // redraws it from the key.
                                        View child = recyclerView.getChildAt(position - firstItem);

                                        // The cast to CouponHolder relies on every child being a
                                        // coupon row, which holds whenever the list is non-empty
                                        // because the placeholder then never appears.
                                        if (child != null && recyclerView.getChildViewHolder(child) != null) {
                                            ((CouponHolder) recyclerView.getChildViewHolder(child)).itemView.setBackgroundResource(R.drawable.new_coupon_normal);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }


                    // clicking the selected item deselects it, keeping only the coupon type
                    if (TextUtils.equals(((NewCouponsActivity) context).selectedCouponKey, String.valueOf(usableCoupon.getSn() + "&" + usableCoupon.getCouponType()))) {
                        ((NewCouponsActivity) context).selectedCouponKey = "&" + usableCoupon.getCouponType();
                        // The clicked view is repainted directly because changing the key alone
                        // rebinds no row; e.g. clicking "A1&2" while it is selected leaves "&2"
                        // and a normal background.
                        v.setBackgroundResource(R.drawable.new_coupon_normal);
                    } else {
                        ((NewCouponsActivity) context).selectedCouponKey = String.valueOf(usableCoupon.getSn() + "&" + usableCoupon.getCouponType());
                        v.setBackgroundResource(R.drawable.new_coupon_select);
                    }

                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return usableCoupons == null || usableCoupons.size() == 0 ? 1 : usableCoupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same empty test as getItemCount, so position 0 of an empty list is the placeholder and
        // every other case is a coupon row.
        return position == 0 && (usableCoupons == null || usableCoupons.size() == 0) ? 0 : 1;
    }

    private class CouponHolder extends RecyclerView.ViewHolder {

        TextView moneyText;
        TextView termText;
        TextView descText;
        TextView sourceText;
        TextView timeText;

        CouponHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.text_coupon_money);
            termText = (TextView) itemView.findViewById(R.id.text_coupon_term);
            sourceText = (TextView) itemView.findViewById(R.id.text_coupon_source);
            descText = (TextView) itemView.findViewById(R.id.text_coupon_desc);
            timeText = (TextView) itemView.findViewById(R.id.text_coupon_time);
        }
    }

    private class NullCouponHolder extends RecyclerView.ViewHolder {
        TextView nullText;

        NullCouponHolder(View itemView) {
            super(itemView);
            nullText = (TextView) itemView.findViewById(R.id.text_coupon_null);
        }
    }
}
