/*
 * Lists usable red packets in a RecyclerView and tracks one choice through the hosting
 * NewRedPicketsActivity's selectedRedPacketKey field, formed as sn, "&", coupon type. Each bind
 * paints a row selected or normal by comparing its key with that field. A tap first un-highlights
 * the visible row holding the old key, then either cuts the choice down to "&" plus the type when
 * the tapped row was already selected, or stores the tapped row's key. A null or empty list yields
 * a single placeholder row with a fixed message.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.fenrenix.m6go.ui.activity.NewRedPicketsActivity;
import com.fenrenix.m6go.ui.activity.RedPacketAddActivity;
import com.fenrenix.m6go.ui.util.CustomListView;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 可用的优惠券
 */

public class UsableRedPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewOrderTickets.UsableCoupon> usableCoupons;

    public UsableRedPacketAdapter(Context context, List<NewOrderTickets.UsableCoupon> usableCoupons) {
        this.context = context;
        this.usableCoupons = usableCoupons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 arises only for the placeholder of an empty list; real rows are scaled to the
        // screen width after inflation.
        if (viewType == 0) {
            View nullView = LayoutInflater.from(context).inflate(R.layout.item_new_redpacket_null, parent, false);
            holder = new NullRedPacketHolder(nullView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_redpacket, parent, false);
            ViewScaler.scale(view, M6go.screenWidthScale);
            holder = new RedPacketHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches follow the holder class, and only RedPacketHolder rows read the list, so the
        // placeholder at position 0 does not touch an empty list. For an AddRedPacketHolder a tap
        // opens RedPacketAddActivity.
        if (holder instanceof AddRedPacketHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent intent = new Intent(context, RedPacketAddActivity.class);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else if (holder instanceof NullRedPacketHolder) {
            ((NullRedPacketHolder) holder).nullText.setText("没有可用的红包");
        } else if (holder instanceof RedPacketHolder) {
            final NewOrderTickets.UsableCoupon usableCoupon = usableCoupons.get(position);
            RedPacketHolder redPacketHolder = (RedPacketHolder) holder;
            // Null or empty fields are shown as empty text, so a reused holder drops the previous
            // packet's values.
            redPacketHolder.moneyText.setText(TextUtils.isEmpty(usableCoupon.getcMoney()) ? "" : usableCoupon.getcMoney());
            redPacketHolder.sourceText.setText(TextUtils.isEmpty(usableCoupon.getCouponName()) ? "" : usableCoupon.getCouponName());
            redPacketHolder.descText.setText(TextUtils.isEmpty(usableCoupon.getDescription()) ? "" : usableCoupon.getDescription());
            redPacketHolder.timeText.setText(TextUtils.isEmpty(usableCoupon.getValidDate()) ? "" : usableCoupon.getValidDate());

            // Needs a NewRedPicketsActivity context, otherwise the cast throws. For sn "B7" and
            // type 1 the key is "B7&1", and the row is highlighted only while the activity's field
            // equals it.
            if (TextUtils.equals(((NewRedPicketsActivity) context).selectedRedPacketKey, String.valueOf(usableCoupon.getSn() + "&" + usableCoupon.getCouponType()))) {
                holder.itemView.setBackgroundResource(R.drawable.new_packet_selected);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.new_packet_normal);
            }
            // Selection state is read from the activity when the tap happens, so it reflects taps
            // on other rows made after this row was bound.
            holder.itemView.setOnClickListener(new CustomListView.ItemClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);

                    // reset the background of the previously selected item
                    if (!TextUtils.isEmpty(((NewRedPicketsActivity) context).selectedRedPacketKey)) {
                        // An empty key means nothing is selected and the scan is skipped;
                        // otherwise the list is searched for the entry holding the stored key.
                        for (int i = 0; i < usableCoupons.size(); i++) {
                            NewOrderTickets.UsableCoupon pre = usableCoupons.get(i);

                            // The first matching entry gives the adapter position of the
                            // highlighted row; the break below ends the scan there.
                            if (TextUtils.equals(((NewRedPicketsActivity) context).selectedRedPacketKey, String.valueOf(pre.getSn() + "&" + pre.getCouponType()))) {
                                if (v.getParent() != null) {
                                    if (v.getParent() instanceof RecyclerView) {
                                        RecyclerView recyclerView = (RecyclerView) v.getParent();
                                        int position = i;
                                        // The list index is offset by the layout manager's findFirstVisibleItemPosition()
                                        // result to pick a child of the RecyclerView.
                                        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                        // Adapter position minus first visible position gives the
                                        // child index: the key at position 4 with position 2 first
                                        // on screen reads child 2. If that row is off screen the
                                        // index falls outside the children and getChildAt returns
                                        // null, so nothing is reset and its next bind repaints it
                                        // from the key.
                                        View child = recyclerView.getChildAt(position - firstItem);

                                        // Casting to RedPacketHolder relies on the list being
                                        // non-empty here, since the placeholder row is then never
                                        // shown.
                                        if (child != null && recyclerView.getChildViewHolder(child) != null) {
                                            ((RedPacketHolder) recyclerView.getChildViewHolder(child)).itemView.setBackgroundResource(R.drawable.new_packet_normal);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // clicking the selected item deselects it, keeping only the coupon type
                    if (TextUtils.equals(((NewRedPicketsActivity) context).selectedRedPacketKey, String.valueOf(usableCoupon.getSn() + "&" + usableCoupon.getCouponType()))) {
                        ((NewRedPicketsActivity) context).selectedRedPacketKey = "&" + usableCoupon.getCouponType();
                        // The key change does not notify the adapter, so the tapped view's
                        // background is set by hand. Tapping "B7&1" while selected stores "&1";
                        // tapping it otherwise stores "B7&1".
                        v.setBackgroundResource(R.drawable.new_packet_normal);
                    } else {
                        ((NewRedPicketsActivity) context).selectedRedPacketKey = String.valueOf(usableCoupon.getSn() + "&" + usableCoupon.getCouponType());
                        v.setBackgroundResource(R.drawable.new_packet_selected);
                    }

                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, an empty list counts as 1 row, and the type check below makes that row type
        // 0; five packets give five rows of type 1.
        return usableCoupons == null || usableCoupons.size() == 0 ? 1 : usableCoupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && (usableCoupons == null || usableCoupons.size() == 0) ? 0 : 1;
    }

    private class RedPacketHolder extends RecyclerView.ViewHolder {

        TextView sourceText;
        TextView descText;
        TextView moneyText;
        TextView timeText;

        public RedPacketHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.text_red_money);
            sourceText = (TextView) itemView.findViewById(R.id.text_red_source);
            descText = (TextView) itemView.findViewById(R.id.text_red_description);
            timeText = (TextView) itemView.findViewById(R.id.text_red_use_time);
        }
    }

    private class AddRedPacketHolder extends RecyclerView.ViewHolder {

        protected AddRedPacketHolder() {
            super(null);
        }
    }

    private class NullRedPacketHolder extends RecyclerView.ViewHolder {
        TextView nullText;

        public NullRedPacketHolder(View itemView) {
            super(itemView);
            nullText = (TextView) itemView.findViewById(R.id.text_redpacket_null);
        }
    }
}
