/*
 * Binds baby records to editable rows, each with a name field, a three-way gender choice, a
 * birthday label and a remove label. getView reuses rows through a holder kept in the row's tag. A
 * recycled row still carries listeners tied to the baby it showed before, so getView detaches
 * them, writes the new baby's values, and only then attaches fresh listeners built with this
 * adapter and the current baby or position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BabyInfo;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AddBabyInfoAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Adapter-owned copy that only setBabyInfos refills, so later changes to the list a caller
	 * passed in are not seen here.
	 */
	private ArrayList<BabyInfo> babyInfos = new ArrayList<BabyInfo>();
	
	public AddBabyInfoAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void setBabyInfos(ArrayList<BabyInfo> list) {
		babyInfos.clear();
		babyInfos.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return babyInfos.size();
	}
	@Override
	public Object getItem(int position) {
		return babyInfos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BabyInfoViewHolder holder = null;
		
		if (convertView == null) {
			holder = new BabyInfoViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_and_alter_baby, parent , false);
			
			// Scaling runs only on a freshly inflated row, so a recycled row is not scaled a
			// second time.
			ViewScaleUtil.scaleView(convertView, M6go.screenWidthScale);
			
			holder.nameEdit = (EditText) convertView.findViewById(R.id.addBabyNameEdit);
			holder.genderGroup = (RadioGroup) convertView.findViewById(R.id.addBabyGenderGroup);
			holder.maleRadio = (RadioButton) convertView.findViewById(R.id.addBabyGenderBoy);
			holder.femaleRadio = (RadioButton) convertView.findViewById(R.id.addBabyGenderGirl);
			holder.otherRadio = (RadioButton) convertView.findViewById(R.id.addBabyGenderOther);
			holder.birthdayText = (TextView) convertView.findViewById(R.id.addBabyBirthdayText);
			holder.removeText = (TextView) convertView.findViewById(R.id.marriedAndRemoveText);
			
			convertView.setTag(holder);
		} else {
			holder = (BabyInfoViewHolder)convertView.getTag();
		}
		BabyInfo baby = babyInfos.get(position);
		// Cleared before setChecked so that checking the radio for this baby does not reach the
		// listener still bound to the previous baby of a recycled row.
		holder.genderGroup.setOnCheckedChangeListener(null);
		// gender: 0 = male, 1 = female, anything else = other
		if (baby.mGender == 0)
			holder.maleRadio.setChecked(true);
		else if (baby.mGender == 1)
			holder.femaleRadio.setChecked(true);
		else
			holder.otherRadio.setChecked(true);
		// The EditText's own tag holds the watcher added on the last bind, or null on a new row,
		// in which case nothing is removed. It must go before setText, or the text change would
		// reach the watcher built for the old baby.
		if (holder.nameEdit.getTag() instanceof TextWatcher)
			holder.nameEdit.removeTextChangedListener((TextWatcher) holder.nameEdit.getTag());
		holder.nameEdit.setText(baby.mName);

		holder.genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this, baby));

		holder.birthdayText.setText(baby.mBirthdy);
		NameTextWatcher nameWatcher = new NameTextWatcher(this, baby, holder);
		holder.nameEdit.addTextChangedListener(nameWatcher);
		// Kept so the next bind of this row can find and remove this watcher.
		holder.nameEdit.setTag(nameWatcher);
		// 移除孩子按钮监听
		holder.removeText.setOnClickListener(new RemoveBabyClickListener(this, position));

		// A new Calendar holding the current time is made on every bind and handed to the birthday
		// listener.
		Calendar cal = Calendar.getInstance();
		holder.birthdayText.setOnClickListener(new BirthdayClickListener(this, holder, baby, cal));

		return convertView;
	}

}
