/*
 * Drives the flash-sale countdown in two phases tracked by the activity's isSaleEnding flag: first
 * to the session start, then to its end. Each tick writes days, hours, minutes and seconds to the
 * banner. Each finish refreshes the list, and the first one also starts the second timer.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.fenrenix.m6go.entity.FlashSales;

/**
 * 场次倒计时：天（不足一天时隐藏）、时、分、秒。到开始时改为倒数到本场结束并刷新，
 * 到结束时回到第一场刷新
 */
class SaleCountDownTimer extends CountDownTimer {
	private final FlashShopActivity activity;
	private final long initialMillis;
	// the session this timer counts for: showSales leaves currentSale at the last session
	private final FlashSales sale;

	SaleCountDownTimer(FlashShopActivity activity, long millisInFuture, int countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.initialMillis = millisInFuture;
		this.sale = activity.currentSale;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Example: 90061000 ms is 90061 s, which shows as 01 day, 01 hour, 01 minute, 01 second.
		long second = millisUntilFinished / 1000;
		long day = second / 86400;
		int visibility = day < 1 ? View.GONE : View.VISIBLE;
		activity.bannerTextOne.setVisibility(visibility);
		activity.bannerTextFive.setVisibility(visibility);
		activity.bannerTextOne.setText(twoDigits(day));
		activity.bannerTextTwo.setText(twoDigits(second % 86400 / 3600));
		activity.bannerTextThree.setText(twoDigits(second % 3600 / 60));
		activity.bannerTextFour.setText(twoDigits(second % 60));
	}

	private static String twoDigits(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	@Override
	public void onFinish() {
		if (!activity.isSaleEnding) {
			// Time to the end is end minus server now minus the time this timer already ran: end
			// 10000, now 1000 and initial 4000 give 5000 ms.
			long countdown = Long.parseLong(sale.SaleEndDateStr) - Long.parseLong(sale.NowDateStr) - initialMillis;
			activity.countdownTimer = new SaleCountDownTimer(activity, countdown, 1000);
			activity.countdownTimer.start();
			activity.countdownLabel.setText("距离本场结束：");
			activity.isSaleEnding = true;
		} else {
			activity.locationNo = 1;
			activity.saleId = 0;
		}
		activity.listView.startRefresh();
	}
}
