/*
 * Shows sales tips as rows, each with a title, a colored amount and an optional message in
 * parentheses. The adapter keeps a reference to the caller's list and has no method to replace it.
 * getView uses a ViewHolder kept in the row tag, so the child views and the amount's default
 * colors are looked up only once per inflated row.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderSalesTipsList;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.List;

public class OrderSaleTipsAdapter extends BaseAdapter {

	/**
	 * This is the caller's list, not a copy. Its size and items are read again on every getCount
	 * and getView call.
	 */
	private List<OrderSalesTipsList> salesTipsLists;
	private LayoutInflater inflater;
	private Context context;

	public OrderSaleTipsAdapter(List<OrderSalesTipsList> salesTipsLists,
			Context context) {
		super();
		this.salesTipsLists = salesTipsLists;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return salesTipsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return salesTipsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Passing the parent with attach=false keeps the parent's layout params without adding
			// the row to the parent yet.
			convertView = inflater.inflate(R.layout.list_order_tips, parent, false);
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
			holder.tvTipsAmount = (TextView) convertView.findViewById(R.id.tv_list_order_tip_amount);
			// The layout's own colors are saved before any tip changes them, so the else branch
			// below can restore them.
			holder.defaultAmountColors = holder.tvTipsAmount.getTextColors();
			holder.tvTipsMsg = (TextView) convertView.findViewById(R.id.tv_list_order_tip_msg);
			holder.tvTipsTitle = (TextView) convertView.findViewById(R.id.tv_list_order_tip_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		OrderSalesTipsList tip = salesTipsLists.get(position);
		
		holder.tvTipsAmount.setText(tip.TipAmount + "元");
		String tipMsg = "";
		// A null or empty message shows nothing. A message such as "x" is shown as "(x)".
		if(tip.TipMessage != null && !"".equals(tip.TipMessage)){
			tipMsg = "(" + tip.TipMessage + ")";
		}
		holder.tvTipsMsg.setText(tipMsg);
		holder.tvTipsTitle.setText(tip.TipTitle + ": ");
		// Color value "1" gives red and "2" green; any other value restores the layout's default
		// color.
		if("1".equals(tip.TipAmountColorValue)){
			holder.tvTipsAmount.setTextColor(context.getResources().getColor(R.color.list_order_tips_tv_red));
		}else if("2".equals(tip.TipAmountColorValue)){
			holder.tvTipsAmount.setTextColor(context.getResources().getColor(R.color.list_order_tips_tv_green));
		}else{
			// The default must be restored because a recycled row may still carry red or green
			// from an earlier tip.
			holder.tvTipsAmount.setTextColor(holder.defaultAmountColors);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView tvTipsTitle;
		TextView tvTipsAmount;
		TextView tvTipsMsg;
		ColorStateList defaultAmountColors;
	}
}
