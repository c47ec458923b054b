/*
 * Opens GoodsListNewActivity for the tapped brand, passing "from" as "BrandFragment", the brand
 * name as "title" and its brandId as "brandIds".
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.TypeBrands;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;

/**
 * 点击品牌：打开该品牌的商品列表
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
	private final BrandFragment fragment;

	BrandItemClickListener(BrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter maps the row position to its brand, so positions are not used to index the
		// brands list directly.
		TypeBrands brand = fragment.adapter.getBrand(position);
		Intent intent = new Intent(fragment.activity, GoodsListNewActivity.class);
		intent.putExtra("from", "BrandFragment");
		intent.putExtra("title", brand.brandName);
		intent.putExtra("brandIds", brand.brandId);
		fragment.startActivity(intent);
	}
}
