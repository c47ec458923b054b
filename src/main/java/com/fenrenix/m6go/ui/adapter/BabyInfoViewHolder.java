/*
 * Holds the widgets of one baby-info row, so the row's birthday, name, gender and remove handlers
 * can read and write through these fields.
 */
package com.fenrenix.m6go.ui.adapter;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 添加宝宝资料的一行
 */
class BabyInfoViewHolder {
	EditText nameEdit;
	RadioGroup genderGroup;
	RadioButton maleRadio;
	RadioButton femaleRadio;
	RadioButton otherRadio;
	TextView birthdayText;
	TextView removeText;
}
