/*
 * Writes a row's checked gender button into the baby record: the boy id gives 0 and the girl id
 * gives 1. Any other id gives 2, including the -1 that RadioGroup reports when the check is
 * cleared.
 */
package com.fenrenix.m6go.ui.adapter;

import android.widget.RadioGroup;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BabyInfo;

/**
 * 宝宝性别选择：0男 1女 2其他
 */
class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final BabyInfo baby;

	GenderChangeListener(AddBabyInfoAdapter adapter, BabyInfo baby) {
		this.baby = baby;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.addBabyGenderBoy) {
			baby.mGender = 0;
		} else if (checkedId == R.id.addBabyGenderGirl) {
			baby.mGender = 1;
		} else {
			baby.mGender = 2;
		}
	}
}
