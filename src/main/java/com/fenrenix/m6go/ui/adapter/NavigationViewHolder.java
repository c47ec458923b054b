/*
 * Holds one navigation cell's image view together with its owning adapter, so code bound to the
 * cell can reach the adapter.
 */
package com.fenrenix.m6go.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.R;

/**
 * 首页导航格子：一张导航图片
 */
public class NavigationViewHolder extends RecyclerView.ViewHolder {
	final MainRecommendAdapter adapter;
	SimpleDraweeView navigationImage;

	NavigationViewHolder(MainRecommendAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		// The view is looked up once per holder.
		navigationImage = (SimpleDraweeView) itemView.findViewById(R.id.item_main_recommend_image);
	}
}
