/*
 * Shows coupons in a ListView. resetData copies the list and sets whether every title reads 代金券 or
 * 满减券. getView fills in the amount, title, description and expiry for each row. The use button
 * appears only when from equals OrderCommitActivity. There it reads 取消使用 for a coupon with State 2
 * and 使用 otherwise, carries the Coupon as its tag, and calls the click listener supplied at
 * construction.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Coupon;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表（代金券/满减券）。从提交订单页进来时每行有“使用”按钮，tag 为该优惠券；State 2 为已选中
 */
public class CouponListAdapter extends BaseAdapter {

	private Context context = null;
	private List<Coupon> list = new ArrayList<Coupon>();
	private OnClickListener useClickListener = null;
	/**
	 * Checked with equals on the constant, so a null value simply hides the use button.
	 */
	private String from;
	private boolean dai_jian = true;//true->代金券  false->满减券

	public CouponListAdapter(Context context, OnClickListener useClickListener, String from) {
		this.context = context;
		this.useClickListener = useClickListener;
		this.from = from;
	}

	/**
	 * 重置循环数据
	 * @param result 结果数据
	 * @param dai_jian true->代金券  false->满减券
	 */
	public void resetData(List<Coupon> result, boolean dai_jian) {
		list.clear();
		list.addAll(result);
		// One flag covers the whole list, so every row gets the same title.
		this.dai_jian = dai_jian;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, parent, false);
			// 重新布局控件
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
		}
		Coupon coupon = list.get(position);

		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tv_coupon_title = (TextView) convertView.findViewById(R.id.tv_coupon_title);
		TextView tv_coupon_desc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
		TextView tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
		TextView tv_coupon_use = (TextView) convertView.findViewById(R.id.tv_coupon_use);

		tv_price.setText("¥" + coupon.CMoney);
		tv_coupon_title.setText(dai_jian ? "代金券" : "满减券");
		tv_coupon_desc.setText(coupon.Description);
		tv_coupon_time.setText("有效期至" + coupon.ExpiryDate);

		// 只有从提交订单页来才能选用
		if("OrderCommitActivity".equals(from)){
			tv_coupon_use.setVisibility(View.VISIBLE);
			tv_coupon_use.setText(coupon.State == 2 ? "取消使用" : "使用");
			// The listener only receives the clicked view, so it must read this tag to know which
			// coupon was pressed.
			tv_coupon_use.setTag(coupon);
			tv_coupon_use.setOnClickListener(useClickListener);
		}else{
			tv_coupon_use.setVisibility(View.GONE);
			// The listener is removed as well as the button hidden, so a recycled row keeps no
			// handler from an earlier bind.
			tv_coupon_use.setOnClickListener(null);
		}
		return convertView;
	}
}
