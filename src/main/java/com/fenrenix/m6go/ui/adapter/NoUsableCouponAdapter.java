/*
 * Fills a RecyclerView with coupons that cannot be used, or with one placeholder row when there
 * are none. getItemCount and getItemViewType agree on that case: a null or empty list gives a
 * count of 1 and view type 0, which onCreateViewHolder turns into the placeholder holder and
 * onBindViewHolder fills with a fixed message. Otherwise type 1 rows are inflated, scaled and
 * bound from the list with greyed colours and an unavailable-style background.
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

/**
 * 不可用的优惠券
 */

public class NoUsableCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewOrderTickets.NoUsableCoupon> noUsableCoupons;

    public NoUsableCouponAdapter(Context context, List<NewOrderTickets.NoUsableCoupon> noUsableCoupons) {
        this.context = context;
        this.noUsableCoupons = noUsableCoupons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 only occurs for the placeholder, so its layout is left unscaled while real coupon
        // rows are scaled to the screen width.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_redpacket_null, parent, false);
            holder = new NullRedPacketHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_redpacket, parent, false);
            ViewScaler.scale(view, M6go.screenWidthScale);
            holder = new RedPacketHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder's class rather than on position keeps the list lookup away from
        // the placeholder row, whose position 0 has no matching list element.
        if (holder instanceof RedPacketHolder) {
            NewOrderTickets.NoUsableCoupon noUsableCoupon = noUsableCoupons.get(position);
            RedPacketHolder redPacketHolder = (RedPacketHolder) holder;
            // Each empty or null field becomes an empty string, so a recycled holder never shows
            // the previous coupon's text.
            redPacketHolder.moneyText.setText(TextUtils.isEmpty(noUsableCoupon.getcMoney()) ? "" : noUsableCoupon.getcMoney());
            // Symbol and amount share the unavailable colour, and the background is set on every
            // bind, so every coupon row in this adapter looks unusable.
            redPacketHolder.symbolText.setTextColor(ContextCompat.getColor(context, R.color.good_top_img_unenable_color));
            redPacketHolder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.good_top_img_unenable_color));
            redPacketHolder.sourceText.setText(TextUtils.isEmpty(noUsableCoupon.getCouponName()) ? "" : noUsableCoupon.getCouponName());
            redPacketHolder.descText.setText(TextUtils.isEmpty(noUsableCoupon.getDescription()) ? "" : noUsableCoupon.getDescription());
            redPacketHolder.timeText.setText(TextUtils.isEmpty(noUsableCoupon.getValidDate()) ? "" : noUsableCoupon.getValidDate());
            redPacketHolder.itemView.setBackgroundResource(R.drawable.new_packet_unenable);
        } else if (holder instanceof NullRedPacketHolder) {
            ((NullRedPacketHolder) holder).nullText.setText("没有不可用的红包");
        }
    }

    @Override
    public int getItemCount() {
        // For example, an empty list gives 1 here and type 0 below, so exactly one placeholder row
        // shows; three coupons give 3 rows of type 1.
        return noUsableCoupons == null || noUsableCoupons.size() == 0 ? 1 : noUsableCoupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (noUsableCoupons == null || noUsableCoupons.size() == 0) ? 0 : 1;
    }

    public class RedPacketHolder extends RecyclerView.ViewHolder {

        TextView sourceText;
        TextView descText;
        TextView symbolText;
        TextView moneyText;
        TextView timeText;

        RedPacketHolder(View itemView) {
            super(itemView);
            symbolText = (TextView) itemView.findViewById(R.id.text_redPacket_renmingbi);
            moneyText = (TextView) itemView.findViewById(R.id.text_red_money);
            sourceText = (TextView) itemView.findViewById(R.id.text_red_source);
            descText = (TextView) itemView.findViewById(R.id.text_red_description);
            timeText = (TextView) itemView.findViewById(R.id.text_red_use_time);
        }
    }

    private class NullRedPacketHolder extends RecyclerView.ViewHolder {
        TextView nullText;

        NullRedPacketHolder(View itemView) {
            super(itemView);
            nullText = (TextView) itemView.findViewById(R.id.text_redpacket_null);
        }
    }
}
