/*
 * Lists payment methods in a ListView, each row with a remote icon, title, description and a
 * radio-style mark for the selected one. Rows are recycled via a holder kept in the view tag, and
 * every bind sets both the radio image and the recommendation label, so a reused row never keeps
 * the previous item's state.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.PayDetail;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.List;

public class PayDetailAdapter extends BaseAdapter
{
	// 布局id
	private int layoutId = R.layout.list_item_order_pay_details;

	private Context context;
	private List<PayDetail> payDetails;

	public PayDetailAdapter(Context context, List<PayDetail> payDetails)
	{
		this.context = context;
		this.payDetails = payDetails;
	}

	@Override
	public int getCount()
	{
		return payDetails.size();
	}

	@Override
	public Object getItem(int position)
	{
		return payDetails.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final PayDetailViewHolder holder;

		// Only a fresh row is inflated and scaled; a recycled convertView already carries its
		// holder from an earlier call.
		if (convertView == null)
		{
			holder = new PayDetailViewHolder();

			convertView = View.inflate(context, layoutId, null);

			ViewScaler.scale(convertView, M6go.screenWidthScale);

			holder.flagView = (ImageView) convertView.findViewById(R.id.iv_list_item_order_pay_flag);
			holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.iv_list_item_order_pay_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_list_item_order_pay_title);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_list_item_order_pay_desc);
			holder.recommendText =(TextView) convertView.findViewById(R.id.tv_list_item_order_pay_recommentLogo);
			convertView.setTag(holder);
		} else
		{
			holder = (PayDetailViewHolder) convertView.getTag();
		}

		// The icon string is parsed to a Uri and handed to the drawee view, which loads the image.
		holder.iconView.setImageURI(Uri.parse(payDetails.get(position).payDetailIcon));
		holder.titleText.setText(payDetails.get(position).payDetailTitle);
		holder.descText.setText(payDetails.get(position).payDetailDesc);

		// Selection comes from each item's isSelected flag; this adapter never changes it, so a
		// new choice shows only after the owner updates the flags and the list redraws.
		if(payDetails.get(position).isSelected)
			holder.flagView.setImageResource(R.drawable.radio_selected);
		else
			holder.flagView.setImageResource(R.drawable.radio_unselected);

		// The recommendation label shows only for the row titled exactly "微信支付"; any other title
		// hides it with GONE so it takes no space.
		if("微信支付".equals(payDetails.get(position).payDetailTitle))
			holder.recommendText.setVisibility(View.VISIBLE);
		else
			holder.recommendText.setVisibility(View.GONE);
		return convertView;
	}

	static class PayDetailViewHolder
	{
		ImageView flagView;
		SimpleDraweeView iconView;
		TextView titleText;
		TextView descText;
		TextView recommendText;
	}
}
