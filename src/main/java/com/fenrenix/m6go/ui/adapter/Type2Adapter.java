/*
 * Backs a second-level category ListView. resetData copies in the new catalog list and the
 * selected position. getView sets each row's tag to its Catalog2, sets its name text, and gives it
 * a selected or unselected background depending on whether the position equals index.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Catalog2;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类列表，每行的 tag 为它的 Catalog2；index 为选中行，-1 表示无选中
 */
public class Type2Adapter extends BaseAdapter
{
	private Context       context;
	private int           resource = R.layout.item_types2;
	private List<Catalog2> data    = new ArrayList<Catalog2>();
	private int           index    = -1;

	public Type2Adapter(Context context)
	{
		this.context = context;
	}

	public void resetData(List<Catalog2> newData, int index)
	{
		this.index = index;
		data.clear();
		// The elements are copied into the adapter's own list, so the caller's list can change
		// without affecting the display until the next reset.
		data.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(context, resource, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
		}
		Catalog2 catalog2 = data.get(position);
		convertView.setTag(catalog2);

		// Both branches set a background because recycled rows keep their previous one; for
		// example, resetData(list, 0) makes only the first row selected.
		if (index == position)
			convertView.setBackgroundResource(R.drawable.activity_type_selected);
		else
			convertView.setBackgroundResource(R.drawable.activity_type_no_selected);

		TextView txt_type_name = (TextView) convertView.findViewById(R.id.txt_type_name_it2);
		txt_type_name.setText(catalog2.catalogName);
		return convertView;
	}
}
