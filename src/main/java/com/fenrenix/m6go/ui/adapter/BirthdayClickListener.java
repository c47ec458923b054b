/*
 * Opens a date picker that starts at the given Calendar's date. On confirmation, it writes the
 * chosen date as yyyy-MM-dd into the baby record and shows it in the row's birthday text.
 */
package com.fenrenix.m6go.ui.adapter;

import android.app.DatePickerDialog;
import android.view.View;

import com.fenrenix.m6go.entity.BabyInfo;

import java.util.Calendar;

/**
 * 选择宝宝生日（yyyy-MM-dd），选定后显示在该行
 */
class BirthdayClickListener implements View.OnClickListener {
	private final AddBabyInfoAdapter adapter;
	private final BabyInfoViewHolder holder;
	private final BabyInfo baby;
	private final Calendar cal;

	BirthdayClickListener(AddBabyInfoAdapter adapter, BabyInfoViewHolder holder, BabyInfo baby, Calendar cal) {
		this.adapter = adapter;
		this.holder = holder;
		this.baby = baby;
		this.cal = cal;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(adapter.context, (view, year, month, day) -> {
			// DatePicker months are zero-based, so one is added: picking 5 March 2020 gives month
			// 2 and the string 2020-03-05.
			baby.mBirthdy = String.format("%d-%02d-%02d", year, month + 1, day);
			holder.birthdayText.setText(baby.mBirthdy);
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}
}
