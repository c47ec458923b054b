/*
 * Lists coupons that can be used on an order and lets the user toggle any number of them. The
 * selection lives in the activity's selectedPositions as row positions: getView reads it to set
 * each checkbox, and the row click writes it. resetData swaps in a new list and empties the
 * selection, so no stored position points into the old list.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.NewCoupon;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单可用的优惠券：点一行选中/取消，选中的序号记在 CouponNewActivity.selectedPositions
 */
class UsableCouponAdapter extends BaseAdapter {
    private final CouponNewActivity activity;
    private final List<NewCoupon.UsableTableEntity> coupons = new ArrayList<NewCoupon.UsableTableEntity>();

    /**
     * Copies the elements into the adapter's own list, so later adds or removes on the caller's
     * list do not change what is shown.
     */
    UsableCouponAdapter(CouponNewActivity activity, List<NewCoupon.UsableTableEntity> coupons) {
        this.activity = activity;
        this.coupons.addAll(coupons);
    }

    /**
     * The row views are not refreshed here; they keep showing the old data until the caller calls
     * notifyDataSetChanged.
     */
    void resetData(List<NewCoupon.UsableTableEntity> list) {
        coupons.clear();
        coupons.addAll(list);
        activity.selectedPositions.clear();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_new_coupon, parent, false);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
        }
        NewCoupon.UsableTableEntity coupon = coupons.get(position);
        ((TextView) convertView.findViewById(R.id.text_coupon_money)).setText(coupon.getcMoney());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(coupon.getCouponDisplay());
        ((TextView) convertView.findViewById(R.id.text_coupon_source)).setText(coupon.getCouponName());
        ((TextView) convertView.findViewById(R.id.text_coupon_desc)).setText(coupon.getDescription());
        ((TextView) convertView.findViewById(R.id.text_coupon_time)).setText(coupon.getValidDate());
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_coupon_select);
        // The checkbox is made non-clickable so a tap on it goes to the row's listener and does
        // not toggle the box apart from selectedPositions.
        checkBox.setClickable(false);
        // Recycled rows take their checked state from selectedPositions on every bind, so a reused
        // view never carries over another row's tick.
        checkBox.setChecked(activity.selectedPositions.contains(position));
        convertView.setOnClickListener(v -> {
            // remove(Integer) removes by value, not by index, and returns false when the position
            // was not selected, which then adds it. With [2] selected, tapping row 2 leaves [],
            // and tapping row 5 gives [2, 5].
            if (!activity.selectedPositions.remove(Integer.valueOf(position))) {
                activity.selectedPositions.add(position);
            }
            checkBox.setChecked(activity.selectedPositions.contains(position));
        });
        return convertView;
    }
}
