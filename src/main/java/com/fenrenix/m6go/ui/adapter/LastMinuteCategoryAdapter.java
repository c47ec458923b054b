/*
 * Lists sale categories by name and colours each row's text and background by the category's
 * isSelected flag. The adapter keeps the list it is given, not a copy. The caller can change
 * isSelected on those objects and call notifyDataSetChanged, or pass a new list to refresh, to
 * repaint the selection.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.LastMinuteCategory;

import java.util.ArrayList;
import java.util.List;

public class LastMinuteCategoryAdapter extends BaseAdapter {

	private List<LastMinuteCategory> categories;
	private LayoutInflater inflater;
	private Resources resources;

	public LastMinuteCategoryAdapter(List<LastMinuteCategory> categories, Context context) {
		this.categories = categories;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates against the parent so layout params apply, with false because the list
			// attaches the row itself.
			convertView = inflater.inflate(R.layout.list_item_last_minute_categoey, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_list_item_lmc_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LastMinuteCategory category = categories.get(position);
		holder.tvName.setText(category.catalogName);
		// Both branches set both colours because rows are recycled; a reused selected row would
		// otherwise keep its selected look.
		if (category.isSelected) {
			holder.tvName.setTextColor(resources.getColor(R.color.item_last_category_txt_selected_color));
			convertView.setBackgroundColor(resources.getColor(R.color.item_last_category_bg_selected_color));
		} else {
			holder.tvName.setTextColor(resources.getColor(R.color.item_last_category_txt_normal_color));
			convertView.setBackgroundColor(resources.getColor(R.color.spm_bg_color));
		}
		return convertView;

	}

	/**
	 * 刷新分类信息
	 * 
	 * @param tempCategories
	 */
	public void refresh(ArrayList<LastMinuteCategory> tempCategories) {

		// Keeps the new list by reference, so later changes the caller makes to it show on the
		// next notify.
		this.categories = tempCategories;
		notifyDataSetChanged();
	}

	/**
	 * 分类信息
	 */
	static class ViewHolder {
		TextView tvName; // 分类名称
	}
}
