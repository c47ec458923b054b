/*
 * Backs an address list from a private copy of Addr entries that resetData fills, rendering each
 * row with name, phone, a default marker and the joined address text. A boolean edit state
 * switches every row between two modes. In edit mode the delete icon shows and carries the row
 * position as its tag. Otherwise the whole row carries its Addr as tag and fires the edit
 * listener. Both listeners come from the constructor and are shared by all rows, so they must read
 * the clicked view's tag to know which entry was hit.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Owned by the adapter: resetData copies entries into it, so later changes to the caller's
	 * list are not seen until the next reset.
	 */
	private List<Addr> list = new ArrayList<Addr>();
	private boolean isEditState = false;
	private OnClickListener editClickListener = null; 
	private OnClickListener deleteClickListener = null;
	
	public AddressListAdapter(Context context, 
			OnClickListener editClickListener,
			OnClickListener deleteClickListener) {
		this.context = context;
		this.editClickListener = editClickListener;
		this.deleteClickListener = deleteClickListener;
	}

	/**
	 * 重置循环数据
	 * 
	 * @param result
	 *            结果数据
	 */
	public void resetData(List<Addr> result) {
		// The contents are replaced rather than appended. notifyDataSetChanged makes the list view
		// query getCount and getView again; without it, stale rows would stay on screen.
		list.clear();
		list.addAll(result);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new view is inflated and scaled; a recycled convertView was already scaled when
		// first created, so scaling it again would be wrong.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent,false);
			// 重新布局控件
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
		}
		Addr addr = list.get(position);
		
		LinearLayout address_layout = (LinearLayout) convertView.findViewById(R.id.address_layout);
		// Both branches set a color because a recycled row may still carry the previous row's
		// background.
		if(addr.Select){
			address_layout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}else{
			address_layout.setBackgroundColor(Color.WHITE);
		}
		
		TextView name_text = (TextView) convertView.findViewById(R.id.name_text);
		TextView phone_text = (TextView) convertView.findViewById(R.id.phone_text);
		TextView isDefault_text = (TextView) convertView.findViewById(R.id.isDefault_text);
		TextView address_text = (TextView) convertView.findViewById(R.id.address_text);
		ImageView del_address_img = (ImageView) convertView.findViewById(R.id.del_address_img);
		ImageView to_edit_img = (ImageView) convertView.findViewById(R.id.to_edit_img);
		
		// Each branch resets both icons' visibility, and edit mode clears the row listener,
		// because a recycled row may have been bound in the other mode.
		if(isEditState){
			del_address_img.setOnClickListener(deleteClickListener);
			address_layout.setOnClickListener(null);
			// The shared delete listener gets the row index from this tag.
			del_address_img.setTag(position);
			
			to_edit_img.setVisibility(View.GONE);
			del_address_img.setVisibility(View.VISIBLE);
		}else{
			// The shared edit listener gets the Addr object itself from this tag.
			address_layout.setTag(addr);
			address_layout.setOnClickListener(editClickListener);
			
			to_edit_img.setVisibility(View.VISIBLE);
			del_address_img.setVisibility(View.GONE);
		}
		
		
		name_text.setText(addr.TrueName);
		phone_text.setText(addr.HandPhone);
		
		int IsDefault = addr.IsDefault;
		// Only the value 1 shows the default label; any other value, such as 0, hides it.
		if(1 == IsDefault){
			isDefault_text.setVisibility(View.VISIBLE);
		}else{
			isDefault_text.setVisibility(View.GONE);
		}
				
		// Parts are joined with no separators, e.g. "A", "B", "C", "D" give "ABCD".
		String address = addr.ProvinceName + addr.CityName + addr.ZoneName + addr.DetailAddress;
		address_text.setText(address);

		return convertView;
	}

	public boolean isEditState() {
		return isEditState;
	}

	/**
	 * Only stores the flag; visible rows switch mode when getView next runs, such as after
	 * resetData or notifyDataSetChanged.
	 */
	public void setEditState(boolean isEditState) {
		this.isEditState = isEditState;
	}
}
