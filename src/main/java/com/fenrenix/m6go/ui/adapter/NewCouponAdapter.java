/*
 * Shows a list of coupon and red-packet entries, each drawn in its not-usable style with its
 * selection box disabled and hidden. getItemViewType sorts each entry by its coupon type into one
 * of two layouts. getViewTypeCount tells the ListView there are two, so a recycled view passed to
 * getView always comes from the same layout and its tag casts to the matching holder.
 * replaceEntities swaps the contents of the list given to the constructor and triggers a redraw.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.NewCoupon;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.List;

public class NewCouponAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference: replaceEntities clears and refills this same object.
     */
    private List<NewCoupon.NousableTableEntity> entities;
    private Context context;
    /**
     * Holders from the most recent bind; each getView call overwrites the one it needs and uses it
     * only within that call.
     */
    NewCouponViewHolder couponHolder;
    RedPacketViewHolder redPacketHolder;

    public NewCouponAdapter(Context context, List<NewCoupon.NousableTableEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    public void replaceEntities(List<NewCoupon.NousableTableEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), so the ListView
     * keeps a separate recycle pool per layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Coupon type 2 maps to the coupon layout (0); every other value, e.g. 1 or 3, maps to the
        // red-packet layout (1).
        int couponType = entities.get(position).getCouponType();
        if (couponType == 2)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        NewCoupon.NousableTableEntity entity = entities.get(position);
        switch (type) {
            case 0: {
                // Inflated against the parent without attaching, so layout params come from the
                // list while the list adds the row itself; then scaled to the screen width.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_new_coupon, parent, false);
                    ViewScaler.scaleView(convertView, M6go.screenWidthScale);
                    couponHolder = new NewCouponViewHolder();
                    couponHolder.layout = (LinearLayout) convertView.findViewById(R.id.linear_coupon_item_layout);
                    couponHolder.moneyView = (TextView) convertView.findViewById(R.id.text_coupon_money);
                    couponHolder.unitView = (TextView) convertView.findViewById(R.id.text_coupon_renmingbi);
                    couponHolder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_coupon_select);
                    couponHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                    couponHolder.descView = (TextView) convertView.findViewById(R.id.text_coupon_desc);
                    couponHolder.sourceView = (TextView) convertView.findViewById(R.id.text_coupon_source);
                    couponHolder.timeView = (TextView) convertView.findViewById(R.id.text_coupon_time);
                    couponHolder.leftImage = (ImageView) convertView.findViewById(R.id.img_coupon_left);
                    couponHolder.backgroundView = (RelativeLayout) convertView.findViewById(R.id.coupon_background);
                    convertView.setTag(couponHolder);
                } else {
                    couponHolder = (NewCouponViewHolder) convertView.getTag();
                }
                couponHolder.moneyView.setText(String.valueOf(entity.getcMoney()));
                couponHolder.moneyView.setTextColor(ContextCompat.getColor(context, R.color.center_title_color));
                couponHolder.unitView.setTextColor(ContextCompat.getColor(context, R.color.center_title_color));
                // Text fields show an empty string when the value is null or empty and the trimmed
                // value otherwise, e.g. " Store coupon " becomes "Store coupon".
                couponHolder.sourceView.setText(TextUtils.isEmpty(entity.getCouponName()) ? "" : entity.getCouponName().trim());
                couponHolder.titleView.setText(TextUtils.isEmpty(entity.getCouponDisplay()) ? "" : entity.getCouponDisplay().trim());
                String timeStr = TextUtils.isEmpty(entity.getValidDate()) ? "" : entity.getValidDate().trim();
                couponHolder.timeView.setText(timeStr);
                couponHolder.descView.setText(TextUtils.isEmpty(entity.getDescription()) ? "" : entity.getDescription().trim());
                // The selection box is disabled and hidden yet keeps its space, and the not-usable
                // artwork is set on every bind, so a recycled row never keeps another look.
                couponHolder.selectBox.setEnabled(false);
                couponHolder.selectBox.setVisibility(View.INVISIBLE);
                couponHolder.leftImage.setBackgroundResource(R.drawable.new_coupon_notuse_left_img);
                couponHolder.backgroundView.setBackgroundResource(R.drawable.new_coupon_notuse_background);
                break;
            }
            case 1: {
                // The red-packet layout has no title field; apart from that it is built and scaled
                // like the coupon row.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_new_redpacket, parent, false);
                    ViewScaler.scaleView(convertView, M6go.screenWidthScale);
                    redPacketHolder = new RedPacketViewHolder();
                    redPacketHolder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_red_select);
                    redPacketHolder.moneyView = (TextView) convertView.findViewById(R.id.text_red_money);
                    redPacketHolder.sourceView = (TextView) convertView.findViewById(R.id.text_coupon_source);
                    redPacketHolder.useTimeView = (TextView) convertView.findViewById(R.id.text_red_use_time);
                    redPacketHolder.descView = (TextView) convertView.findViewById(R.id.text_red_description);
                    redPacketHolder.backgroundView = (RelativeLayout) convertView.findViewById(R.id.redpacket_background);
                    redPacketHolder.leftImage = (ImageView) convertView.findViewById(R.id.img_redpacket_left);
                    redPacketHolder.unitView = (TextView) convertView.findViewById(R.id.text_redPacket_renmingbi);
                    convertView.setTag(redPacketHolder);
                } else {
                    redPacketHolder = (RedPacketViewHolder) convertView.getTag();
                }
                redPacketHolder.moneyView.setText(String.valueOf(entity.getcMoney()));
                redPacketHolder.moneyView.setTextColor(ContextCompat.getColor(context, R.color.center_title_color));
                redPacketHolder.unitView.setTextColor(ContextCompat.getColor(context, R.color.center_title_color));
                // Same empty-or-trimmed rule as the coupon row for the name, date and description.
                redPacketHolder.sourceView.setText(TextUtils.isEmpty(entity.getCouponName()) ? "" : entity.getCouponName().trim());
                String timeStr = TextUtils.isEmpty(entity.getValidDate()) ? "" : entity.getValidDate().trim();
                redPacketHolder.useTimeView.setText(timeStr);
                redPacketHolder.descView.setText(TextUtils.isEmpty(entity.getDescription()) ? "" : entity.getDescription().trim());
                // Also drawn as not usable, sharing the coupon row's not-usable background.
                redPacketHolder.selectBox.setEnabled(false);
                redPacketHolder.selectBox.setVisibility(View.INVISIBLE);
                redPacketHolder.leftImage.setBackgroundResource(R.drawable.new_redpacket_notuse_left_img);
                redPacketHolder.backgroundView.setBackgroundResource(R.drawable.new_coupon_notuse_background);
                break;
            }
        }
        return convertView;
    }

    /**
     * Child views of a coupon row, found once per inflated view and kept in its tag.
     */
    class NewCouponViewHolder {
        LinearLayout layout;
        TextView moneyView;
        CheckBox selectBox;
        TextView titleView;
        TextView unitView;
        TextView descView;
        TextView sourceView;
        TextView timeView;
        RelativeLayout backgroundView;
        ImageView leftImage;
    }

    /**
     * Child views of a red-packet row; its date goes into useTimeView rather than a timeView.
     */
    class RedPacketViewHolder {
        TextView moneyView;
        CheckBox selectBox;
        TextView sourceView;
        TextView useTimeView;
        TextView descView;
        RelativeLayout backgroundView;
        ImageView leftImage;
        TextView unitView;
    }
}
