/*
 * Shows limited-time sale banners, each with an image and a day/hour/minute/second countdown. A
 * parallel list of strings gives each position's remaining milliseconds. When getView inflates a
 * fresh row, it records a CountdownBean tying that row's views to its remaining time. The handler
 * reads those beans: on each what=1 message it takes one second off every running bean and redraws
 * it. It then reposts itself one second later until no bean has a full second left.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CountdownBean;
import com.fenrenix.m6go.entity.LastMinute;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class LastMinuteAdapter extends BaseAdapter {
	private static final String TAG = "LastMinuteAdapter";
	private Context context;
	private int resource = R.layout.item_last_minute;
	private List<LastMinute> data = new ArrayList<LastMinute>();
	/**
	 * Remaining milliseconds per position, as numeric strings, indexed the same as data. It must
	 * have at least as many entries as data, or getView fails.
	 */
	private List<String> list;

	public LastMinuteAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		holder = new ViewHolder();
	}

	private ViewHolder holder;
	/**
	 * One bean per freshly inflated row, shared with the handler. Recycled rows add none, so each
	 * bean stays bound to its row's views and to the time of the position that first filled that
	 * row.
	 */
	List<CountdownBean> countdownbean = new ArrayList<CountdownBean>();

	public void resetData(List<LastMinute> newData) {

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

	/**
	 * Binds one sale row. The holder field is reassigned on every call, so it only ever refers to
	 * the row currently being bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, resource, null);
			RelayoutViewTool.relayoutViewWithScale(convertView,
					M6go.screenWidthScale);

			holder = new ViewHolder();
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
			holder.tv_minute = (TextView) convertView.findViewById(R.id.tv_minute);
			holder.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
			holder.layout_time = (LinearLayout) convertView.findViewById(R.id.layout_time);
			holder.txt_last_minute = (TextView) convertView.findViewById(R.id.txt_last_minute);
			holder.img_last_time_end = (ImageView) convertView.findViewById(R.id.img_last_time_end);
			// The holder is stored under a keyed tag because the plain tag is overwritten with the
			// LastMinute item further down.
			convertView.setTag(R.id.img_last_minute, holder);

			CountdownBean bean = new CountdownBean();

			// Parses the remaining time as milliseconds. A non-numeric string throws
			// NumberFormatException here.
			bean.setMiao(Long.parseLong(list.get(position)));
			bean.setTv_day(holder.tv_day);
			bean.setTv_hour(holder.tv_hour);
			bean.setTv_minute(holder.tv_minute);
			bean.setTv_second(holder.tv_second);
			bean.setLayout_time(holder.layout_time);
			bean.setTxt_last_minute(holder.txt_last_minute);
			bean.setImg_last_time_end(holder.img_last_time_end);
			countdownbean.add(bean);

		} else {
			holder = (ViewHolder) convertView.getTag(R.id.img_last_minute);
		}

		LastMinute lm = data.get(position);
		convertView.setTag(lm);

		ImageView img_lastminute = (ImageView) convertView
				.findViewById(R.id.img_last_minute);
		ImageDownLoad.downLoadImage(img_lastminute,
				data.get(position).lastMinuteImg,
				R.drawable.img_last_minute_test, 180);

		// Zero or less remaining shows the ended text.
		if (Long.parseLong(list.get(position)) <= 0) {

			holder.txt_last_minute.setText("本卖场已结束");
			holder.layout_time.setVisibility(View.GONE);
		} else {
			// Seconds are not filled here; they first appear on the next handler tick. For
			// example, 90,061,000 ms shows "01" day, "01" hour and "01" minute.
			holder.tv_day.setText(showDayTime(Long.parseLong(list.get(position))));
			holder.tv_hour.setText(showHourTime(Long.parseLong(list
					.get(position))));
			holder.tv_minute.setText(showMinuteTime(Long.parseLong(list
					.get(position))));
		}
		return convertView;
	}

	/**
	 * Whole days in diff (diff / 86,400,000), padded to two digits below 10, so 3 days gives "03".
	 */
	private String showDayTime(long diff) {
		Long days = diff / (1000 * 60 * 60 * 24);

		String day = null;
		if (days < 10) {
			day = 0 + "" + days;
		} else {
			day = "" + days;
		}
		return day;
	}

	private String showHourTime(long diff) {
		Long days = diff / (1000 * 60 * 60 * 24);

		// Hours left after whole days are removed, so 0 to 23. For example, 90,061,000 ms gives 1.
		long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		String hour = null;
		if (hours < 10) {
			hour = 0 + "" + hours;
		} else {
			hour = hours + "";
		}
		return hour;
	}

	private String showMinuteTime(long diff) {
		// Hours are counted in total rather than within the day; subtracting them leaves only the
		// minutes inside the current hour.
		long hours = diff / (1000 * 60 * 60);
		long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
		String minute = null;
		if (minutes < 10) {
			minute = 0 + "" + minutes;
		} else {
			minute = minutes + "";
		}
		return minute;
	}

	private String showSecondTime(long diff) {
		long hours = diff / (1000 * 60 * 60);
		long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
		// Seconds left after whole hours and minutes: 90,061,000 ms gives 1, padded to "01".
		long seconds = (diff - hours * (1000 * 60 * 60) - minutes * (1000 * 60))
				/ 1000;
		String second = null;
		if (seconds < 10) {
			second = 0 + "" + seconds;
		} else {
			second = seconds + "";
		}
		return second;
	}

	// 每秒刷新一次倒计时，全部结束后停止
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				boolean isContinue = false;
				// Visits every bean on each tick.
				for (int i = 0; i < countdownbean.size(); i++) {
					CountdownBean bean1 = countdownbean.get(i);
					long miao = bean1.getMiao();
					// Less than one second left counts as ended: the time block is hidden and the
					// ended text and end image are shown. The bean is not decremented, so it stays
					// ended on later ticks.
					if (miao < 1000) {

						bean1.getLayout_time().setVisibility(View.GONE);
						bean1.getTxt_last_minute().setText("本卖场已结束");
						bean1.getImg_last_time_end().setVisibility(View.VISIBLE);
					} else {
						// Any bean still running keeps the loop alive.
						isContinue = true;
						miao -= 1000;
						bean1.setMiao(miao);
						bean1.getTv_day().setText(showDayTime(miao));
						bean1.getTv_hour().setText(showHourTime(miao));
						bean1.getTv_minute().setText(showMinuteTime(miao));
						bean1.getTv_second().setText(showSecondTime(miao));
						countdownbean.set(i, bean1);
					}
				}
				// The next tick is queued only while some bean is still counting, so the loop
				// stops once all have ended.
				if (isContinue) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				}
				break;
			}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Row views reached by getView and copied into each new CountdownBean.
	 */
	final class ViewHolder {

		public TextView tv_day;
		public TextView tv_hour;
		public TextView tv_minute;
		public TextView tv_second;
		public LinearLayout layout_time;
		public TextView txt_last_minute;
		public ImageView img_last_time_end;

	}

}
