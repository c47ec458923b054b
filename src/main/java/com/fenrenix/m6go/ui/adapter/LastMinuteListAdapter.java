/*
 * Shows the goods in a limited-time sale: image, name, discount, sale price, struck-through market
 * price and an optional per-order limit. A label shows the time left, found by parsing the item's
 * current-time and end-time strings and keeping only the largest whole unit. Rows are recycled,
 * but views are looked up again on every bind, with no holder.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.LastMinuteGoodsList;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 限时卖场所包含的商品列表
 */
public class LastMinuteListAdapter extends BaseAdapter {
	
	/**
	 * Value of isShowLimitBuySingle that turns the purchase-limit label on.
	 */
	private static final int SHOW_LIMIT_BUY_SINGLE = 1;
	
	private Context context;

	private List<LastMinuteGoodsList> data = new ArrayList<LastMinuteGoodsList>();

	private List<String> list;
	

	

	public LastMinuteListAdapter(Context context) {
		this.context = context;
		this.list = list;
	}

	
	

	/**
	 * Copies the results into the adapter's own list before redrawing.
	 */
	public void resetData(List<LastMinuteGoodsList> result) {
		data.clear();
		data.addAll(result);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_lastminue_product_list, null);
			
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);

		}

		LastMinuteGoodsList lmg = data.get(position);
		// The row's tag is its goods item, replaced on each bind so a recycled row never carries a
		// stale item.
		convertView.setTag(lmg);
		
		ImageView img_goods_url = (ImageView) convertView.findViewById(R.id.img_goods_url);
		ImageDownLoad.downLoadImage(img_goods_url, lmg.defaultPhotoUrl, R.drawable.d_goods , 200);
		
		
		TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
		tv_goods_name.setText(lmg.goodsName);
		
		ImageView view = (ImageView) convertView.findViewById(R.id.iv_issnapup);
		
		TextView text_zhekounum = (TextView) convertView.findViewById(R.id.text_zhekounum);
		text_zhekounum.setText(lmg.zheKouNum+"折");
		
		TextView text_lastminute_time = (TextView) convertView.findViewById(R.id.text_lastminute_time);
		
		
		//计算时间差
		Log.i("Time", "开始时间："+lmg.nowDateStr+"结束时间："+lmg.lastMinuteEndDateStr);
		// Milliseconds from now to the end, or 0 if either string fails to parse.
		long diff = calculateTime(lmg.nowDateStr,lmg.lastMinuteEndDateStr);
		// Splits diff into whole days, hours within the day and minutes within the hour. For
		// example, 5,400,000 ms gives 0 days, 1 hour and 30 minutes.
		long day = diff / (1000 * 60 * 60 * 24);
		long hour = diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
		long minuteTime = diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60);
		Log.i("Time", "day:"+day+"\n"+"hour:"+hour+"\n"+"minuteTime:"+minuteTime);
		
		// Shows only the largest non-zero unit, rounded down: 1 day 23 hours shows "仅1天", and
		// 5,400,000 ms shows "仅1小时". A zero or negative diff leaves minuteTime below 1 and shows
		// "已过期"; for example, -3,600,000 ms gives 0 days, -1 hour and 0 minutes.
		if(day>=1){
			text_lastminute_time.setText("仅"+day+"天");
		}else if(hour<24&&hour>=1){
			text_lastminute_time.setText("仅"+hour+"小时");
		}else if(minuteTime<60&&minuteTime>=1){
			text_lastminute_time.setText("仅"+minuteTime+"分钟");
		}else if(minuteTime<1){
			
			text_lastminute_time.setText("已过期");
		}
		
		
		TextView text_limit_buysingle = (TextView) convertView.findViewById(R.id.text_limit_buysingle);
		// The label is hidden in the else branch so a recycled row does not keep another item's
		// limit.
		if(lmg.isShowLimitBuySingle==SHOW_LIMIT_BUY_SINGLE){
			
			text_limit_buysingle.setText("限购"+lmg.limitBuySingle+"件");
			text_limit_buysingle.setVisibility(View.VISIBLE);
		}else{
			text_limit_buysingle.setVisibility(View.GONE);
		}
		
		
		
		
		
		TextView tv_lastminute_price = (TextView) convertView.findViewById(R.id.tv_lastminute_price);
		tv_lastminute_price.setText(lmg.lastMinutePrice+"");
		
		TextView tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
		
		// setFlags replaces the paint's whole flag set, so anti-aliasing has to be turned back on
		// right after.
		tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_market_price.getPaint().setAntiAlias(true);//抗锯齿
		tv_market_price.setText(lmg.marketPrice+"");
		

		return convertView;
	}
	
	
	/**
	 * 计算时间差
	 * @param nowDateStr 当前时间
	 * @param lastMinuteEndDateStr 结束时间
	 * @return 两者相差的毫秒数，解析失败时为0
	 */
	private long calculateTime(String nowDateStr,String lastMinuteEndDateStr){
		long diff = 0;
		try {
			// Both strings must match this pattern exactly, or parse throws.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
           
			Date nDate = df.parse(nowDateStr);
			Date lDate  = df.parse(lastMinuteEndDateStr); 
			// Positive while the end time is later than the current time.
			diff = lDate.getTime() - nDate.getTime();
		} catch (ParseException e) {
			// A failed parse leaves diff at 0, which the label shows as expired.
			e.printStackTrace();
		}
		return diff;
	}
	
	/**
	 * Whole days in diff.
	 */
	private long showDayTime(long diff) {
		long days = diff / (1000 * 60 * 60 * 24);
		return days;
	}

	/**
	 * Total hours, not hours within the day. Under one hour it returns 1, so 1,800,000 ms gives 1.
	 */
	private long showHourTime(long diff) {
		Long days = diff / (1000 * 60 * 60 * 24);

		long hours = (diff  / (1000 * 60 * 60));
		long minute = (diff  - hours * (1000 * 60 * 60)) / (1000 * 60);
		if(days==0&&hours==0&&minute<60){
			hours=1;
		}
		return hours;
	}

	/**
	 * Minutes within the current hour: 5,400,000 ms gives 30.
	 */
	private long showMinuteTime(long diff) {
		long hours = diff / (1000 * 60 * 60);
		long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
		return minutes;
	}
}
