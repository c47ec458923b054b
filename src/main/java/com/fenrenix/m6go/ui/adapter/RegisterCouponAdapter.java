/*
 * Shows a list of coupon images, one SimpleDraweeView per RegisterCoupon, loaded from its imgUrl.
 * getView inflates a row once and caches the image view in a holder. Later binds only reset the
 * image URI. Rows are not passed through ViewScaler.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.RegisterCoupon;

import java.util.List;

public class RegisterCouponAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference.
     */
    private List<RegisterCoupon> coupons;
    private Context              context;
    private LayoutInflater       inflater;

    public RegisterCouponAdapter(List<RegisterCoupon> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder = null;
        if (convertView == null) {
            couponViewHolder = new CouponViewHolder();
            // Inflated against the parent without attaching it, so the layout root's XML layout
            // params apply to the row.
            convertView = inflater.inflate(R.layout.list_item_reg_success_info, parent, false);
            couponViewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_reg_success);
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }

        RegisterCoupon registerCoupon = coupons.get(position);
        // Set on every bind, so a recycled row switches to this coupon's image.
        couponViewHolder.image.setImageURI(Uri.parse(registerCoupon.imgUrl));

        return convertView;
    }

    static class CouponViewHolder {
        SimpleDraweeView image;
    }

}
