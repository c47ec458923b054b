/*
 * Shows catalog entries as rows, each with an image and a name, and can highlight one position
 * with a selected background. resetData replaces the rows, setSelectPosition moves the highlight
 * and setTextLeftPadding indents the names, and each of them triggers a full redraw. Each row's
 * tag holds the catalog's catalog2s, so a click handler can read them from the view.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Catalog;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class Type1Adapter extends BaseAdapter
{
	private Context    context;
	private int        resource                     = R.layout.item_types1;
	private List<Catalog> data                      = new ArrayList<Catalog>();
	private int        index                       = -1;
	/**
	 * The last offset accepted by setTextLeftPadding; getView indents the names by 76% of it.
	 */
	private int        textLeftPadding             = 0;
	/**
	 * -1 means no row is highlighted.
	 */
	private int        selectPosition              = -1;

	public Type1Adapter(Context context)
	{
		this.context = context;
	}

	public void resetData(List<Catalog> newData, int index)
	{
		this.index = index;
		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
	}

	public void resetData(List<Catalog> newData, boolean hasImg,int index)
	{
		this.index = index;
		data.clear();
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
		Catalog catalog = data.get(position);
		// Tagging the view with catalog2s rather than the catalog lets a click handler reach the
		// sub-entries directly.
		convertView.setTag(catalog.catalog2s);

		ImageView img_cover = (ImageView) convertView.findViewById(R.id.img_cover_it1);

		ImageDownLoad.downLoadImage(img_cover, catalog.catalogImg, R.drawable.d_goods, 100);

		LinearLayout layout_select = (LinearLayout) convertView.findViewById(R.id.layout_select_it1);

		// Both branches set a background, so a recycled view never keeps an old highlight; with
		// selectPosition -1, every row is unselected.
		if (selectPosition >= 0 && selectPosition == position)
			layout_select.setBackgroundResource(R.drawable.activity_type_selected);
		else
			layout_select.setBackgroundResource(R.drawable.activity_type_no_selected);

		TextView txt_type_name = (TextView) convertView.findViewById(R.id.txt_type_name_it1);
		// Example: a textLeftPadding of 50 gives 50 × 0.76 = 38.0, so the left padding is 38
		// pixels; fractions are truncated.
		txt_type_name.setPadding((int) (textLeftPadding * 0.76), 0, 0, 0);
		txt_type_name.setText(catalog.catalogName);
		return convertView;
	}

	public void setTextLeftPadding(int offset)
	{
		// Differences of 5 or less are ignored, which avoids a redraw for a small move. Example:
		// with 20 stored, offset 24 gives -4 and nothing changes, while offset 26 gives -6, so 26
		// is stored and the rows redraw.
		int temp = this.textLeftPadding - offset;

		if (temp > 5 || temp < -5)
		{
			this.textLeftPadding = offset;
			notifyDataSetChanged();
		}
	}

	public void setSelectPosition(int position)
	{
		this.selectPosition = position;
		notifyDataSetChanged();
	}

}
