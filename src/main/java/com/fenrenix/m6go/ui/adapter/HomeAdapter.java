/*
 * Feeds a Gallery with advert images and reports Integer.MAX_VALUE items so scrolling never
 * reaches an end. Each requested position is wrapped onto the real advert list with a modulo.
 * resetData swaps in a new list and tells the view to redraw. Cells are plain ImageViews, reused
 * when the Gallery passes one back.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Advert;
import com.fenrenix.m6go.ui.util.ImageDownLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页广告。
 * 
 */
public class HomeAdapter extends BaseAdapter {
	private Context context;
	private int dw;
	private int resource = R.layout.item_advert;
	private List<Advert> data = new ArrayList<Advert>();


	public HomeAdapter(Context context,int dw) {
		this.context = context;
		this.dw=dw;
	}

	public void resetData(List<Advert> newData) {
		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 无限循环滚动
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new ImageView fills the whole Gallery cell and is stretched with FIT_XY. A recycled one is
	 * only given a new image.
	 */
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ImageView img_advert;
		if (converView == null) {
			img_advert = new ImageView(context);
			img_advert
					.setLayoutParams(new Gallery.LayoutParams(
							android.view.ViewGroup.LayoutParams.FILL_PARENT,
							android.view.ViewGroup.LayoutParams.FILL_PARENT));
			img_advert.setScaleType(ImageView.ScaleType.FIT_XY);
			
		} else {
			img_advert = (ImageView) converView;
		}
		
		// Shifts a negative position up by one list length, so -1 with 3 adverts becomes 2.
		if (position<0) {
			position += data.size();
		}
		
		// Wraps the position onto the list, so 7 with 3 adverts shows advert 1. Any failure is
		// caught and logged, and the view is still returned. This includes the divide by zero when
		// the list is empty.
		try {
			ImageDownLoad.downLoadImage(img_advert, data.get(position%data.size()).ImgesUrl, R.drawable.d_advert, 640);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return img_advert;
	}
}
