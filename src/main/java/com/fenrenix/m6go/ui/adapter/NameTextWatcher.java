/*
 * Copies the name typed into a row's EditText into that row's baby record.
 */
package com.fenrenix.m6go.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrenix.m6go.entity.BabyInfo;

/**
 * 宝宝名字输入：用户在该行输入时写回宝宝资料（重用的行被赋值时不写）
 */
class NameTextWatcher implements TextWatcher {
	private final BabyInfo baby;
	private final BabyInfoViewHolder holder;

	NameTextWatcher(AddBabyInfoAdapter adapter, BabyInfo baby, BabyInfoViewHolder holder) {
		this.baby = baby;
		this.holder = holder;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Setting the text while binding also fires afterTextChanged; requiring focus stops that
		// from overwriting a record with text that came from another row.
		if (holder.nameEdit.hasFocus()) {
			baby.mName = s.toString();
		}
	}
}
