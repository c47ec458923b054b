/*
 * Binds sales to rows that show an image, a countdown badge, a title, a discount and a tip line.
 * The countdown comes from a separate list of millisecond values stored as strings, passed in the
 * constructor and read at the same position as the sales. That list must therefore have at least
 * as many entries as the sales list. resetData replaces only the sales and leaves the time list
 * unchanged.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Sale;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class SaleAdapter extends BaseAdapter {
	private static final String TAG = "SaleAdapter";

	private Context context;
	private int resource = R.layout.item_sale;
	private List<Sale> data = new ArrayList<Sale>();
	/**
	 * Holds the remaining time in milliseconds as decimal strings, indexed in parallel with data.
	 */
	private List<String> list;

	public SaleAdapter(Context context, List<String> list) {
		this.context = context; 
		this.list = list;   
	}

	public void resetData(List<Sale> newData) {
		data.clear();
		data.addAll(newData);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() { 
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, resource, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
		}

		Sale sale = data.get(position);
		convertView.setTag(sale);

		// 设置图片
		ImageView img_lastminute = (ImageView) convertView.findViewById(R.id.img_sale);
		// The drawable is shown as a placeholder until the image loads.
		ImageDownLoad.downLoadImage(img_lastminute, data.get(position).SaleImg, R.drawable.img_last_minute_test, 320);

		// 时间
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		// Long.parseLong throws NumberFormatException if the entry is not a plain integer.
		long hourTime =showHourTime(Long.parseLong(list.get(position))); 
		// A sale that has not started shows its booking tag in place of a countdown.
		if (sale.IsSaleing == Sale.SALE_PRE) { 
			tv_time.setText(sale.SaleBookingTag);
			tv_time.setBackgroundResource(R.drawable.tv_sale_notstarted);
		} else {
			// For example, 7,200,000 ms gives 2 hours and the hour badge. 90,000,000 ms gives 25
			// hours, which falls through to the day badge showing 1 day.
			if (hourTime < 24) {
				Log.i(TAG, "还剩" + hourTime + "个小时");
				tv_time.setText("仅" + showHourTime(Long.parseLong(list.get(position))) + "小时");
				tv_time.setBackgroundResource(R.drawable.tv_last_sale_time);
			} else {
				tv_time.setText("仅" + showDayTime(Long.parseLong(list.get(position))) + "天");
				tv_time.setBackgroundResource(R.drawable.tv_last_sale_time);
			}
		}
		// 设置标题
		TextView tv_sale_title = (TextView) convertView.findViewById(R.id.tv_sale_title);
		tv_sale_title.setText(sale.SaleTitle);
		// 设置折扣
		TextView tv_sale_zhekou = (TextView) convertView.findViewById(R.id.tv_sale_zhekou);
		tv_sale_zhekou.setText(sale.Zhekou);
		// 设置还未开始的提示语
		TextView tv_saletips = (TextView) convertView.findViewById(R.id.tv_saletips);
		// Only in-progress sales hide the tip. Other states leave its visibility as it was,
		// including on recycled rows.
		if (sale.IsSaleing == Sale.SALE_ING)
			tv_saletips.setVisibility(View.GONE);
		return convertView; 
	}

	/**
	 * Integer division rounds down, so 1.9 days of milliseconds shows as 1.
	 */
	private long showDayTime(long diff) {
		long days = diff / (1000 * 60 * 60 * 24);
		return days;
	}

	/**
	 * Returns whole hours, raising anything under one hour to 1. For example, 1,800,000 ms (30
	 * minutes) gives 0 hours and then 1, while 5,400,000 ms gives 1.
	 */
	private long showHourTime(long diff) {
		Long days = diff / (1000 * 60 * 60 * 24);
		long hours = diff / (1000 * 60 * 60);
		long minute = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
		if (days == 0 && hours == 0 && minute < 60)
			hours = 1;
		return hours;
	}

	/**
	 * Returns the minutes past the whole hour as two digits. For example, 3,780,000 ms is 1 h 3
	 * min, which gives "03".
	 */
	private String showMinuteTime(long diff) {
		long hours = diff / (1000 * 60 * 60);
		long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
		String minute;
		if (minutes < 10) {
			minute = "0" + minutes;
		} else {
			minute = minutes + "";
		}
		return minute;
	}

	/**
	 * Returns the seconds past the whole minute as two digits. For example, 3,785,000 ms is 1 h 3
	 * min 5 s, which gives "05".
	 */
	private String showSecondTime(long diff) {
		long hours = diff / (1000 * 60 * 60);
		long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (diff - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
		String second;
		if (seconds < 10) {
			second = "0" + seconds;
		} else {
			second = seconds + "";
		}
		return second;
	}
}
