/*
 * Presents the header views, then the wrapped adapter's items, then the footer views to a
 * RecyclerView as one list. A position is mapped by subtracting the header count, and anything
 * past the wrapped items is a footer. getItemViewType stores the position it was asked about in
 * lastPosition. onCreateViewHolder reads that value to pick which header or footer view to wrap,
 * so it depends on the type query for a position coming just before the holder is created. Only
 * wrapped items are bound; header and footer holders already hold their fixed view.
 */
package com.fenrenix.m6go.ui.adapter.wrapadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps an adapter and adds header and footer views around its items.
 */
public class HeaderFooterAdapter  extends RecyclerView.Adapter {
	private RecyclerView.Adapter wrappedAdapter;

	/**
	 * Stands in for a null header or footer list, so the counts read zero instead of failing.
	 */
	static final ArrayList<View> EMPTY_VIEWS = new ArrayList<View>();
	private ArrayList<View> headerViews;
	private ArrayList<View> footerViews;

	public HeaderFooterAdapter(ArrayList<View> headerViews,
							  ArrayList<View> footerViews, RecyclerView.Adapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;

		if (headerViews == null) {
			this.headerViews = EMPTY_VIEWS;
		} else {
			this.headerViews = headerViews;
		}

		if (footerViews == null) {
			this.footerViews = EMPTY_VIEWS;
		} else {
			this.footerViews = footerViews;
		}
	}

	public int getHeaderCount() {
		return headerViews.size();
	}

	public int getFooterCount() {
		return footerViews.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// All header positions report type -1 and all footer positions -2, so the holder wraps the
		// header or footer view at the position last asked for its type, and is not recycled.
		// Wrapped view types must avoid -1 and -2.
		if (viewType == -1) {
			RecyclerView.ViewHolder holder = new FixedViewHolder(headerViews.get(lastPosition));
			holder.setIsRecyclable(false);
			return holder;
		} else if (viewType == -2) {
			// Footer index is the position minus the headers minus the wrapped items; for example,
			// 2 headers, 5 items and position 7 give footer 0.
			int wrappedCount = wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
			RecyclerView.ViewHolder holder = new FixedViewHolder(
					footerViews.get(lastPosition - getHeaderCount() - wrappedCount));
			holder.setIsRecyclable(false);
			return holder;
		}
		return wrappedAdapter.onCreateViewHolder(parent, viewType);
	}

	/**
	 * Written by getItemViewType and read by onCreateViewHolder.
	 */
	private int lastPosition;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int numHeaders = getHeaderCount();
		// Header positions fall below this check and footer positions fail the count check below,
		// so neither is passed to the wrapped adapter.
		if (position >= numHeaders) {
			int adjPosition = position - numHeaders;
			if (wrappedAdapter != null) {
				if (adjPosition < wrappedAdapter.getItemCount()) {
					wrappedAdapter.onBindViewHolder(holder, adjPosition);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null wrapped adapter counts as zero items.
		if (wrappedAdapter != null) {
			return getHeaderCount() + getFooterCount()
					+ wrappedAdapter.getItemCount();
		}
		return getHeaderCount() + getFooterCount();
	}

	@Override
	public int getItemViewType(int position) {
		this.lastPosition = position;
		int numHeaders = getHeaderCount();
		if (position < numHeaders) {
			return -1;
		}
		{
			int adjPosition = position - numHeaders;
			if (wrappedAdapter != null) {
				if (adjPosition < wrappedAdapter.getItemCount()) {
					return wrappedAdapter.getItemViewType(adjPosition);
				}
			}
		}
		// Reached for every position past the wrapped items, and for every non-header position
		// when wrappedAdapter is null.
		return -2;
	}

	@Override
	public long getItemId(int position) {
		int numHeaders = getHeaderCount();
		if (wrappedAdapter != null && position >= numHeaders) {
			int adjPosition = position - numHeaders;
			if (adjPosition < wrappedAdapter.getItemCount()) {
				return wrappedAdapter.getItemId(adjPosition);
			}
		}
		// Headers and footers all report id -1.
		return -1;
	}

	private static class FixedViewHolder extends RecyclerView.ViewHolder {
		public FixedViewHolder(View itemView) {
			super(itemView);
		}
	}

}
