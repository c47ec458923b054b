/*
 * Backs a brand ListView. resetData copies in a new list and records which position is marked.
 * getView renders each brand's title, stores the Brand as the row tag, and shows the triangle
 * marker only on the marked row.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Brand;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the brands of one brand area. Each row's tag holds its Brand; index marks one row.
 */
public class BrandAdapter extends BaseAdapter {

	private int resource = R.layout.item_btypes2;
	private Context context = null;
	private List<Brand> data = new ArrayList<Brand>();
	/**
	 * Compared with position in getView; any value outside 0 to count-1 hides every marker.
	 */
	private int index = -1;

	public BrandAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @param index 选中的位置，-1 表示无选中
	 */
	public void resetData(List<Brand> newData, int index) {
		this.index = index;
		// The elements are copied into the adapter's own list, so later changes to newData do not
		// reach the adapter until resetData is called again.
		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, resource, null);
			// 重新布局控件
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
		}
		
		Brand brand = data.get(position);
		// The tag is reset on each bind, so a recycled row's tag always holds the Brand at its
		// current position.
		convertView.setTag(brand);
		
		View view_triangle = convertView.findViewById(R.id.view_triangle_it2);
		// Visibility is set both ways because a recycled row may still show the marker from its
		// previous position.
		view_triangle.setVisibility(index == position ? View.VISIBLE : View.GONE);
		
		TextView txt_brand_name = (TextView) convertView.findViewById(R.id.txt_type_name_it2);
		txt_brand_name.setText(brand.brandTitle);
		
		return convertView;
	}
}
