/*
 * Renders a horizontal strip of filter previews. Each bound row runs the shared source bitmap
 * through the filter that FilterFactory builds for the row's TagInfo id, rounds the result's
 * corners and shows it beside the tag name. Binding stores the TagInfo and the position on the
 * item view. The adapter is itself the click listener of every row, reads those two values back
 * and passes them to the optional listener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.library_m6go.util.ImageUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.camera.FilterFactory;
import com.fenrenix.m6go.ui.camera.TagInfo;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.DensityUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private Context context;
	private List<TagInfo> filters;
	private Bitmap sourceBitmap;
	/**
	 * Null until setListener is called; clicks before then do nothing beyond the trace calls.
	 */
	private OnItemDataClickListener<TagInfo> listener;
	
	public void setListener(OnItemDataClickListener<TagInfo> listener) {
		this.listener = listener;
	}

	public FilterAdapter(Context context, List<TagInfo> filters, Bitmap sourceBitmap) {
		this.context = context;
		this.filters = filters;
		this.sourceBitmap = sourceBitmap;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.recycle_item_filter, parent, false);
		// Scaled by the screen-width factor once, when the row is created.
		ViewScaler.scaleView(view, M6go.screenWidthScale);
		view.setOnClickListener(this);
		return new FilterViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TagInfo tagInfo = filters.get(position);
		// Keeps this holder out of the recycle pool, so its view is not rebound to another
		// position and the position-0 margin below is never carried to other rows.
		holder.setIsRecyclable(false);
		if (holder instanceof FilterViewHolder) {
			FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
			// Rendering happens synchronously during the bind. This holder's own GPUImage gets the
			// source bitmap and the id's filter, and getBitmapWithFilterApplied returns the
			// filtered bitmap, which is then given corners of 5 dp converted to pixels.
			filterViewHolder.gpuImage.setImage(sourceBitmap);
			jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuImageFilter = FilterFactory.createFilter(context, tagInfo.getId());
			filterViewHolder.gpuImage.setFilter(gpuImageFilter);
			Bitmap filterImage = filterViewHolder.gpuImage.getBitmapWithFilterApplied();
			Bitmap roundedCornerBitmap = ImageUtil.getRoundedCornerBitmap(filterImage, DensityUtil.dpToPx(context, 5.0F));
			filterViewHolder.filterImage.setImageBitmap(roundedCornerBitmap);
			filterViewHolder.filterName.setText(tagInfo.getName());
			
			// onClick reads these two tags back, so both must sit on itemView, the view that
			// carries the click listener.
			filterViewHolder.itemView.setTag(R.id.tag_view_object, tagInfo);
			filterViewHolder.itemView.setTag(R.id.tag_view_position, position);
			
			if (position == 0) { // 第一个控件在最左边的时候左边距为12px
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) filterViewHolder.itemView.getLayoutParams();
				// With screenWidthScale 1.5 the value passed to scaleSize is 12 × 1.5 = 18.
				lp.leftMargin = ViewScaler.scaleSize(12 * M6go.screenWidthScale);
				filterViewHolder.itemView.setLayoutParams(lp);
			}
		}
	}

	@Override
	public int getItemCount() {
		return filters.size();
	}

	class FilterViewHolder extends RecyclerView.ViewHolder {
		ImageView filterImage;
		TextView filterName;
		GPUImage gpuImage;

		public FilterViewHolder(View view) {
			super(view);
			filterImage = (ImageView) view.findViewById(R.id.small_filter);
			filterName = (TextView) view.findViewById(R.id.filter_name);
			// Each holder creates its own GPUImage from the adapter's context.
			gpuImage = new GPUImage(context);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (listener != null) {
			// The listener gets the clicked view plus the TagInfo and position stored on that view
			// during binding, and the trace engine's enter and exit calls bracket this call.
			listener.onItemDataClick(v, (TagInfo) v.getTag(R.id.tag_view_object), (Integer) v.getTag(R.id.tag_view_position));
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
