/*
 * Renders BrandMilk entries as tiles showing brandAreaTitle, with a triangle marker on at most one
 * tile, the one whose position equals the stored index. resetData replaces the data and the
 * selected index together and refreshes, so the marker only moves through that call. Every tile
 * view is tagged with its entry's brand so click handlers can read it.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BrandMilk;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class BrandAreaAdapter extends BaseAdapter {

	private int resource = R.layout.item_btypes1;
	private Context context = null;
	private List<BrandMilk> data = new ArrayList<BrandMilk>();

	/**
	 * 构造函数
	 */
	public BrandAreaAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * -1 means nothing is selected; a value outside 0..count-1 also marks no tile.
	 */
	private int index = -1;

	/**
	 * 重置循环数据
	 * 
	 * @param newData
	 *            结果数据
	 * @param index
	 *            选中的位置，-1 表示无选中
	 */
	public void resetData(List<BrandMilk> newData,int index) {
		
		this.index = index;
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
			// Inflated without a parent and scaled once; recycled views keep their scaling.
			convertView = View.inflate(context, resource, null);
			// 重新布局控件
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
		}
		
		BrandMilk bm = data.get(position);
		// Re-tagged on every bind because a recycled view still holds the tag of the row it showed
		// before.
		convertView.setTag(bm.brand);
		
		ImageView view = (ImageView) convertView.findViewById(R.id.img_cover_it1);
		View view_triangle = convertView.findViewById(R.id.view_triangle_it1);
		// With index 2, only position 2 shows the triangle and all others hide it. Every path sets
		// the visibility because views are recycled.
		if(index == -1){
			view_triangle.setVisibility(View.GONE);
		}else{
			if(index == position){
				view_triangle.setVisibility(View.VISIBLE);
			}else{
				view_triangle.setVisibility(View.GONE);
			}
		}
		
		TextView txt_type_name = (TextView) convertView.findViewById(R.id.txt_type_name_it1);
		txt_type_name.setText(bm.brandAreaTitle);
		
		return convertView;
	}
}
