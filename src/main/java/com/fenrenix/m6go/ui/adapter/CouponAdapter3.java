/*
 * Lists the coupons and red packets a user can apply. Entries with couponType 2 use the coupon
 * layout and every other type uses the red packet layout. The caller-owned selectedKeys list
 * records each selection as sn plus "&" plus couponType; getView reads it to set each check box,
 * and the click listeners write back to it. A tap toggles that row and first clears another
 * selected entry of the same view type, so one coupon and one red packet can stay selected when no
 * more than that were selected beforehand. Rows are recycled through ListView, with a holder kept
 * in each view's tag.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CouponAdapter3 extends BaseAdapter {


    /**
     * These holder fields are shared across all getView calls and overwritten on each binding, so
     * they point at the row bound last. The click listeners therefore look up their check box from
     * the clicked view instead.
     */
    CouponViewHolder couponHolder;
    RedPacketViewHolder redPacketHolder;
    private List<NewCoupon.UsableTableEntity> coupons;
    private Context context;
    /**
     * The list is held by reference, not copied, so adds and removes here are seen by the caller,
     * which reads the selection from this same list.
     */
    private List<String> selectedKeys;


    public CouponAdapter3(Context context, List<NewCoupon.UsableTableEntity> coupons, List<String> selectedKeys) {
        this.coupons = coupons;
        this.context = context;
        this.selectedKeys = selectedKeys;
    }


    /**
     * Clears the adapter's list, which is the caller's list passed to the constructor, then copies
     * in the new entries. Passing that same list instance here would empty it before addAll runs
     * and leave zero rows. selectedKeys is left unchanged, so keys for entries no longer listed
     * stay in it.
     */
    public void replaceData(List<NewCoupon.UsableTableEntity> time) {

        coupons.clear();
        coupons.addAll(time);
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // ListView passes only a convertView that was created for the same view type, so the tag
        // cast in each case matches the holder class that built it.
        int coupontype = getItemViewType(position);
        final NewCoupon.UsableTableEntity coupon = coupons.get(position);




        switch (coupontype) {
            case 0:
                // A fresh row is inflated and scaled, and its child views are looked up once. The
                // holder in the tag saves those findViewById calls when the row is reused.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_new_coupon,
                            parent, false);

                    ViewScaler.scaleView(convertView,M6go.screenWidthScale);
                    couponHolder = new CouponViewHolder();
                    couponHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linear_coupon_item_layout);
                    couponHolder.moneyView = (TextView) convertView.findViewById(R.id.text_coupon_money);
                    couponHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_coupon_select);
                    couponHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                    couponHolder.descriptionView = (TextView) convertView.findViewById(R.id.text_coupon_desc);
                    couponHolder.sourceView = (TextView) convertView.findViewById(R.id.text_coupon_source);
                    couponHolder.validTimeView = (TextView) convertView.findViewById(R.id.text_coupon_time);
                    couponHolder.leftImage = (ImageView) convertView.findViewById(R.id.img_coupon_left);
                    couponHolder.backgroundView = (RelativeLayout) convertView.findViewById(R.id.coupon_background);


                    convertView.setTag(couponHolder);
                } else {
                    couponHolder = (CouponViewHolder) convertView.getTag();
                }

                couponHolder.moneyView.setText(String.valueOf(coupon.getcMoney()));
                couponHolder.sourceView.setText(TextUtils.isEmpty(coupon.getCouponName()) ? ""
                        : coupon.getCouponName().trim());
                couponHolder.titleView.setText(TextUtils.isEmpty(coupon.getCouponDisplay()) ? ""
                        : coupon.getCouponDisplay().trim());
                String validDate = TextUtils.isEmpty(coupon.getValidDate()) ? ""
                        : coupon.getValidDate().trim();


                // Text from the first "(" to the end is drawn red. For "abc(3)", indexOf gives 3
                // and length gives 6, so "(3)" is colored. Without a "(" the plain string is
                // shown, which also covers the empty string used for a missing date.
                if(validDate.contains("(")){
                    SpannableStringBuilder mSpanText = new SpannableStringBuilder(validDate);
                    int s = validDate.indexOf("(");
                    int e = validDate.length();

                    //设置字体的前景色
                    mSpanText.setSpan(new ForegroundColorSpan(Color.RED), s, e,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    couponHolder.validTimeView.setText(mSpanText);

                }else{
                    couponHolder.validTimeView.setText(validDate);
                }


                couponHolder.descriptionView.setText(TextUtils.isEmpty(coupon.getDescription()) ? ""
                        : coupon.getDescription().trim());
                // The key must be built exactly as the listener builds it, because a different
                // separator or order would never match the stored selections.
                boolean ischecked = selectedKeys.contains(coupon.getSn()+ "&" + coupon.getCouponType());

                if (ischecked) {
                    couponHolder.checkBox.setChecked(true);
                } else {
                    couponHolder.checkBox.setChecked(false);
                }

                couponHolder.leftImage.setBackgroundResource(R.drawable.new_coupon_left_img);
                couponHolder.backgroundView.setBackgroundResource(R.drawable.new_coupon_background);


                // A new listener is set on every binding, which replaces the one left by an
                // earlier row when the view is recycled. It captures this row's position and
                // coupon.
                couponHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        int selectpoition = -1;


                        // Finds the first selected entry of view type 0 anywhere in the list,
                        // including rows that are off screen. Red packet selections are ignored
                        // here.
                        for (int i = 0; i < coupons.size(); i++) {

                            if (getItemViewType(i) == 0 && selectedKeys.contains(coupons.get(i).getSn() + "&"
                                    + coupons.get(i).getCouponType())) {

                                selectpoition = i;

                                break;

                            }

                        }

                        // Only another row's selection is dropped. When the selected entry is this
                        // row, it is left for the toggle below to remove, so a second tap
                        // deselects it.
                        if (selectpoition != -1 && selectpoition != position) {
                            selectedKeys.remove(coupons.get(selectpoition).getSn()+"&"
                            +coupons.get(selectpoition).getCouponType());

                            // Rebinding the visible rows clears the old check box wherever it is
                            // now shown, or leaves nothing to clear when it is off screen.
                            notifyDataSetChanged();

                        }


                        // The check box is taken from the clicked row layout rather than from
                        // couponHolder, whose field may now refer to a different row.
                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_coupon_select);

                        // Works as a toggle: with key k for this coupon, one tap adds k and checks
                        // the box, and the next tap removes k and clears it.
                        boolean isadd = selectedKeys.contains(coupon.getSn()+"&"+coupon.getCouponType());
                        if (isadd) {
                            selectedKeys.remove(coupon.getSn()+"&"+coupon.getCouponType());
                            checkBox.setChecked(false);
                        } else {
                            selectedKeys.add(coupon.getSn()+"&"+coupon.getCouponType());
                            checkBox.setChecked(true);
                        }
                        NBSEventTraceEngine.onClickEventExit();

                    }
                });
                break;
            // Every couponType other than 2 lands here, because getItemViewType maps all of them
            // to 1.
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_new_redpacket,parent,false);

                    ViewScaler.scaleView(convertView,M6go.screenWidthScale);
                    redPacketHolder = new RedPacketViewHolder();

                    redPacketHolder.itemLayout = (LinearLayout) convertView
                            .findViewById(R.id.linear_red_item_layout);
                    redPacketHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_red_select);
                    redPacketHolder.moneyView = (TextView) convertView.findViewById(R.id.text_red_money);
                    redPacketHolder.sourceView = (TextView) convertView.findViewById(R.id.text_red_source);
                    redPacketHolder.useTimeView = (TextView) convertView.findViewById(R.id.text_red_use_time);
                    redPacketHolder.descriptionView = (TextView) convertView.findViewById(R.id.text_red_description);

                    redPacketHolder.backgroundView = (RelativeLayout) convertView.findViewById(R.id.redpacket_background);
                    redPacketHolder.leftImage = (ImageView) convertView.findViewById(R.id.img_redpacket_left);


                    convertView.setTag(redPacketHolder);
                } else {
                    redPacketHolder = (RedPacketViewHolder) convertView.getTag();
                }

                redPacketHolder.moneyView.setText(String.valueOf(coupon.getcMoney()));
                redPacketHolder.sourceView.setText(TextUtils.isEmpty(coupon.getCouponName()) ? ""
                        : coupon.getCouponName().trim());

                String avialibledate = TextUtils.isEmpty(coupon.getValidDate()) ? ""
                        : coupon.getValidDate().trim();

                // Uses the same red coloring as the coupon case, from the first "(" to the end of
                // the string.
                if(avialibledate.contains("(")){
                    SpannableStringBuilder mSpanText = new SpannableStringBuilder(avialibledate);


                    int s = avialibledate.indexOf("(");
                    int e = avialibledate.length();

                    //设置字体的前景色
                    mSpanText.setSpan(new ForegroundColorSpan(Color.RED), s, e,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    redPacketHolder.useTimeView.setText(mSpanText);
                }else{
                    redPacketHolder.useTimeView.setText(avialibledate);
                }


                redPacketHolder.descriptionView.setText(TextUtils.isEmpty(coupon.getDescription()) ? ""
                        : coupon.getDescription().trim());

                redPacketHolder.leftImage.setBackgroundResource(R.drawable.new_redpacket_left_img);
                redPacketHolder.backgroundView.setBackgroundResource(R.drawable.new_redpacket_background);


                boolean isselected = selectedKeys.contains(coupon.getSn() + "&" + coupon.getCouponType());


                if (isselected) {
                    redPacketHolder.checkBox.setChecked(true);
                } else {
                    redPacketHolder.checkBox.setChecked(false);
                }

                redPacketHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        int selectedposition = -1;


                        // Mirrors the coupon search but is limited to view type 1, so choosing a
                        // red packet never clears a chosen coupon.
                        for (int i = 0; i < coupons.size(); i++) {

                            if (getItemViewType(i) == 1 && selectedKeys.contains(coupons.get(i).getSn() + "&"
                                    + coupons.get(i).getCouponType())) {

                                selectedposition = i;

                                break;

                            }

                        }

                        if (selectedposition != -1 && selectedposition != position) {
                            selectedKeys.remove(coupons.get(selectedposition).getSn()+"&"
                                    +coupons.get(selectedposition).getCouponType());

                            notifyDataSetChanged();

                        }




                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_red_select);
                        boolean isadd = selectedKeys.contains(coupon.getSn() + "&" + coupon.getCouponType());
                        if (isadd) {
                            selectedKeys.remove(coupon.getSn() + "&" + coupon.getCouponType());
                            checkBox.setChecked(false);
                        } else {
                            selectedKeys.add(coupon.getSn() + "&" + coupon.getCouponType());
                            checkBox.setChecked(true);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;

        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns, 0 and 1, so that ListView keeps
        // a separate recycle pool for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // couponType 2 selects the coupon layout; every other value, including types not handled
        // anywhere else, gets the red packet layout.
        if (coupons.get(position).getCouponType() == 2) return 0;

        else return 1;

    }


    /**
     * Holds the child views of one coupon row, found once when the row is inflated and kept in
     * that row's tag.
     */
    class CouponViewHolder {

        LinearLayout itemLayout;
        CheckBox checkBox;
        TextView moneyView;
        TextView titleView;
        TextView sourceView;
        TextView validTimeView;
        TextView descriptionView;
        ImageView leftImage;
        RelativeLayout backgroundView;

    }

    /**
     * Holds the child views of one red packet row. Unlike the coupon holder it has no title view,
     * and it shows the date in useTimeView.
     */
    class RedPacketViewHolder {

        LinearLayout itemLayout;
        CheckBox checkBox;
        TextView moneyView;
        TextView sourceView;
        TextView useTimeView;
        TextView descriptionView;
        ImageView leftImage;
        RelativeLayout backgroundView;

    }

}
