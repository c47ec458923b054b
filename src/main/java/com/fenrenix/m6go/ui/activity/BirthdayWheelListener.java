/*
 * Any movement of a birthday wheel calls updateBirthday with the year, month and day wheels and
 * false. The wheel and values it is passed are ignored, so one instance can serve all three
 * wheels.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.ui.widget.wheelView.OnWheelChangedListener;
import com.fenrenix.m6go.ui.widget.wheelView.WheelView;

/**
 * 生日面板：年、月、日滚动后重新计算天数与生日
 */
class BirthdayWheelListener implements OnWheelChangedListener
{
	private final AddBabyInfoActivity activity;

	BirthdayWheelListener(AddBabyInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		activity.updateBirthday(activity.wvYear, activity.wvMonth, activity.wvDay, false);
	}
}
