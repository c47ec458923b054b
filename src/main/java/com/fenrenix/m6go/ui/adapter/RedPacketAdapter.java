/*
 * Lists red packets in a ListView. In mode 1, each row can expand to show its platform and goods
 * limits. addPackets appends packets together with an equal number of false entries in
 * expandedStates, keeping the two lists index-aligned. getView reads the expanded flag by
 * position, so the open or closed state survives row recycling. In any other mode, rows are grey,
 * collapsed and disabled.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.RedPacket;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends BaseAdapter {

    private Context                 context;
    /**
     * Starts empty and is filled only through addPackets.
     */
    private List<RedPacket>         packets        = new ArrayList<RedPacket>();
    /**
     * One flag per packet at the same index, true while its limit section is open. getView and the
     * click listener both read and write it by position.
     */
    private ArrayList<Boolean>      expandedStates = new ArrayList<Boolean>();
    /**
     * 1 selects the interactive style; every other value shows the grey inactive style.
     */
    private int                     mode;

    public RedPacketAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * @param packets        要添加的红包
     * @param isClearBefore  是否先清空当前列表
     */
    public void addPackets(List<RedPacket> packets, boolean isClearBefore) {
        // Both lists are cleared together so they stay aligned. Without clearing, new packets are
        // appended after the existing ones.
        if (isClearBefore) {
            this.packets.clear();
            expandedStates.clear();
        }

        // With 3 packets already held and 4 added, the list ends with 7 flags; the new ones sit at
        // indexes 3 to 6, all false.
        for (int i = 0; i < packets.size(); i++) {
            expandedStates.add(false);
        }
        this.packets.addAll(packets);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packets.size();
    }

    @Override
    public Object getItem(int position) {
        return packets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RedPacketViewHolder holder = null;
        if (convertView == null) {
            holder = new RedPacketViewHolder();
            convertView = View.inflate(context, R.layout.item_red_packet2, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.red_packet_layout);
            holder.newTag = (TextView) convertView.findViewById(R.id.isNew);
            holder.priceBefore = (TextView) convertView.findViewById(R.id.tv_price_before);
            holder.priceNumber = (TextView) convertView.findViewById(R.id.tv_price_number);
            holder.validTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.couponName = (TextView) convertView.findViewById(R.id.couponName);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.limitLayout = (RelativeLayout) convertView.findViewById(R.id.limitLayout);
            holder.limitIcon = (ImageView) convertView.findViewById(R.id.img_limit_icon);
            holder.limitGoods = (TextView) convertView.findViewById(R.id.limitGoods);
            holder.limitPlatform = (TextView) convertView.findViewById(R.id.limitPlanfrom);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketViewHolder) convertView.getTag();
        }

        final RedPacket packet = packets.get(position);
        holder.priceNumber.setText(String.valueOf(packet.cMoney));
        holder.couponName.setText(packet.couponName);
        // The text is split at "(". "A (B)" shows "A " in dark grey and "(B)" in a second color.
        // Only the first two pieces are shown, and text with no "(" is shown as it is.
        String[] split = packet.validDate.split("\\(");
        if (split.length > 1) {
            String content = "<font color=\"#333333\">" + split[0] + "</font>";
            String time = "<font color=\"#ff4a4a\">" + "(" + split[1] + "</font>";
            holder.validTime.setText(Html.fromHtml(content + time));
        } else {
            holder.validTime.setText(packet.validDate);
        }
        //判断是否是新到的红包
        if (packet.isShowNew) {
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
        }
        if (mode == 1) {
            holder.priceNumber.setTextColor(context.getResources().getColor(R.color.text_coupon_color));
            holder.priceBefore.setTextColor(context.getResources().getColor(R.color.text_coupon_color));
            // When both limits are empty there is nothing to expand. The section and arrow are
            // hidden, and the row is disabled so taps do not run its listener.
            if (TextUtils.isEmpty(packet.couponPlatform) && TextUtils.isEmpty(packet.description)) {
                holder.limitLayout.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
                holder.layout.setEnabled(false);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.layout.setEnabled(true);
                // Each limit line is hidden when empty; otherwise it shows the trimmed text.
                if (TextUtils.isEmpty(packet.description)) {
                    holder.limitGoods.setVisibility(View.GONE);
                } else {
                    holder.limitGoods.setText(packet.description.trim());
                    holder.limitGoods.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(packet.couponPlatform)) {
                    holder.limitPlatform.setVisibility(View.GONE);
                } else {
                    holder.limitPlatform.setText(packet.couponPlatform.trim());
                    holder.limitPlatform.setVisibility(View.VISIBLE);
                }

                // Restores this packet's stored state, so a recycled view does not show the
                // previous packet's open section.
                if (expandedStates.get(position)) {
                    holder.limitLayout.setVisibility(View.VISIBLE);
                    holder.arrow.setBackgroundResource(R.drawable.arrow_up);
                } else {
                    holder.limitLayout.setVisibility(View.GONE);
                    holder.arrow.setBackgroundResource(R.drawable.arrow_down);
                }

                // Each bind installs a fresh listener that captures this binding's holder,
                // position and packet. The captured values therefore match the packet the row
                // currently shows.
                final RedPacketViewHolder finalHolder = holder;
                holder.layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Rechecks the mode and limits, flips the stored flag, and updates the
                        // section and arrow directly without notifyDataSetChanged.
                        if (mode == 1 && (!TextUtils.isEmpty(packet.couponPlatform) || !TextUtils.isEmpty(packet.description))) {
                            if (expandedStates.get(position)) {
                                expandedStates.set(position, false);
                                finalHolder.limitLayout.setVisibility(View.GONE);
                                finalHolder.arrow.setBackgroundResource(R.drawable.arrow_down);
                            } else {
                                expandedStates.set(position, true);
                                finalHolder.limitLayout.setVisibility(View.VISIBLE);
                                finalHolder.arrow.setBackgroundResource(R.drawable.arrow_up);
                            }
                        }
                    }
                });
            }
        } else {
            // The inactive style also hides the new tag, overriding the isShowNew check above.
            holder.priceNumber.setTextColor(Color.parseColor("#979797"));
            holder.priceBefore.setTextColor(Color.parseColor("#979797"));
            holder.arrow.setVisibility(View.GONE);
            holder.limitLayout.setVisibility(View.GONE);
            holder.newTag.setVisibility(View.GONE);
            holder.layout.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Views found once per inflated row.
     */
    static class RedPacketViewHolder {
        RelativeLayout layout;
        TextView       newTag, priceNumber, couponName, validTime, priceBefore;
        ImageView      arrow, limitIcon;
        RelativeLayout limitLayout;
        TextView       limitGoods;
        TextView       limitPlatform;

    }
}
