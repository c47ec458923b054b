/*
 * Bundles the views of one countdown display with its remaining time in milliseconds, so a single
 * object can be handed to code that updates the day, hour, minute and second text. The getters and
 * setters only store and return references, and nothing here computes or formats time.
 */
package com.fenrenix.m6go.entity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// 名称 读秒
public class CountdownBean {
	/**
	 * The fields are package-private, so code in this package can read or assign them directly
	 * without the accessors.
	 */
	LinearLayout layout_time;
	/**
	 * Boxed Long, so it stays null until setMiao is called, and unboxing it before then throws
	 * NullPointerException.
	 */
	Long miao;// 毫秒
	TextView tv_day, tv_hour, tv_minute, tv_second;
	ImageView img_last_time_end;
	TextView txt_last_minute;

	public ImageView getImg_last_time_end() {
		return img_last_time_end;
	}

	public void setImg_last_time_end(ImageView img_last_time_end) {
		this.img_last_time_end = img_last_time_end;
	}

	public TextView getTxt_last_minute() {
		return txt_last_minute;
	}

	public void setTxt_last_minute(TextView txt_last_minute) {
		this.txt_last_minute = txt_last_minute;
	}

	public LinearLayout getLayout_time() {
		return layout_time;
	}

	public void setLayout_time(LinearLayout layout_time) {
		this.layout_time = layout_time;
	}

	public Long getMiao() {
		return miao;
	}

	public void setMiao(Long miao) {
		this.miao = miao;
	}

	public TextView getTv_day() {
		return tv_day;
	}

	public void setTv_day(TextView tv_day) {
		this.tv_day = tv_day;
	}

	public TextView getTv_hour() {
		return tv_hour;
	}

	public void setTv_hour(TextView tv_hour) {
		this.tv_hour = tv_hour;
	}

	public TextView getTv_minute() {
		return tv_minute;
	}

	public void setTv_minute(TextView tv_minute) {
		this.tv_minute = tv_minute;
	}

	public TextView getTv_second() {
		return tv_second;
	}

	public void setTv_second(TextView tv_second) {
		this.tv_second = tv_second;
	}
	
}
