/*
 * Feeds a goods list in which one row can hold a grid of brands instead of a product. setData
 * copies the goods and brands lists and adds an empty placeholder entry so a row is reserved for
 * the grid. getView picks, by list length and position, whether a row shows the brand grid or a
 * product. It then fills product rows through bindGoods, which works on the holder field that
 * getView has just set. A tap in the brand grid is passed to the activity as the grid position.
 */
package com.fenrenix.m6go.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.entity.SearchGoodsBrands;
import com.fenrenix.m6go.ui.activity.GoodsListNewActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdapter2 extends BaseAdapter {

	private int layoutId = R.layout.item_good_new;
	private List<SearchGoods> goodsList = new ArrayList<>();
	private ArrayList<SearchGoodsBrands> brandList = new ArrayList<>();
	private GoodsListNewActivity activity;
	/**
	 * Shared between getView and bindGoods: getView assigns it for the current row, and bindGoods
	 * writes into it. bindGoods therefore fills whichever row getView handled last.
	 */
	SearchGoodsViewHolder holder;

	public SearchGoodsAdapter2(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * The placeholder is added to the caller's own sgoodsList before the copy, so that list also
	 * grows by one. With no brands, no placeholder is added.
	 */
	public void setData(List<SearchGoods> sgoodsList, ArrayList<SearchGoodsBrands> brandList2) {
		// an empty entry reserves the slot for the brand grid
		if (brandList2.size() != 0) {
			sgoodsList.add(new SearchGoods());
		}
		this.goodsList.clear();

		this.goodsList.addAll(sgoodsList);
		this.brandList.clear();
		this.brandList.addAll(brandList2);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row gets its holder and its own brand-grid adapter. Recycled rows reuse both
		// through the tag.
		if (convertView == null) {
			holder = new SearchGoodsViewHolder();
			convertView = View.inflate(activity, layoutId, null);
			ViewScaler.scaleView(convertView, M6go.screenWidthScale);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.info);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_gridViewLay);
			holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.img_cover_ig);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.isVideo);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.txt_good_name_ig);
			holder.priceText = (TextView) convertView.findViewById(R.id.txt_price_ig);
			holder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_sale_marketprice);

			holder.activityImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_list_activity);
			holder.saleTagText = (TextView) convertView.findViewById(R.id.iv_goods_list_saleTag);
			holder.propertyText = (TextView) convertView.findViewById(R.id.iv_goods_list_property);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_goods_list_type);
			holder.typeGridView = (GridView) convertView.findViewById(R.id.type_gridView);
			// A ColorDrawable of 0 is fully transparent, so tapped grid cells get no selection
			// highlight.
			holder.typeGridView.setSelector(new ColorDrawable(0));
			holder.typeAdapter = new GoodsListAdapterNewType(activity);
			holder.typeGridView.setAdapter(holder.typeAdapter);
			convertView.setTag(holder);
		} else {

			holder = (SearchGoodsViewHolder) convertView.getTag();
		}

		// the brand grid takes the last row for short lists, otherwise position 6
		if (goodsList.size() <= 6) {
			if (brandList.size() == 0) {
				SearchGoods goods = goodsList.get(position);
				holder.infoLayout.setVisibility(View.VISIBLE);
				holder.typeLayout.setVisibility(View.GONE);
				bindGoods(goods);
			} else {
				// With 4 goods plus the placeholder, the size is 5: positions 0 to 3 show goods
				// and position 4, the placeholder, shows the grid. If the placeholder is the only
				// entry, the size is 1, so it is bound as an ordinary item.
				if (position == goodsList.size() - 1 && goodsList.size() != 1) {
					holder.infoLayout.setVisibility(View.INVISIBLE);
					holder.typeLayout.setVisibility(View.VISIBLE);
					holder.typeAdapter.setBrands(brandList);

				} else {
					SearchGoods goods = goodsList.get(position);
					bindGoods(goods);

				}

			}
		} else {

			if (brandList.size() == 0) {
				SearchGoods goods = goodsList.get(position);
				holder.infoLayout.setVisibility(View.VISIBLE);
				holder.typeLayout.setVisibility(View.GONE);
				bindGoods(goods);
			} else {
				// With 9 goods plus the placeholder, the size is 10: positions 0 to 5 show goods 0
				// to 5, position 6 shows the grid, and positions 7 to 9 show goods 6 to 8. The
				// placeholder at index 9 is never read.
				if (position == 6) {
					holder.infoLayout.setVisibility(View.GONE);
					holder.typeLayout.setVisibility(View.VISIBLE);
					holder.typeAdapter.setBrands(brandList);
				} else {
					SearchGoods goods = position < 6 ? goodsList.get(position) : goodsList.get(position - 1);
					bindGoods(goods);

				}

			}
		}
		// Set on every bind. pos is the index of the tapped cell in the brand grid, not the list
		// position.
		holder.typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				activity.onBrandSelected(pos);
			}
		});
		return convertView;

}

	static class SearchGoodsViewHolder {
		LinearLayout infoLayout, typeLayout;

		SimpleDraweeView coverImage, activityImage;

		ImageView videoIcon, typeIcon;

		TextView goodsNameText, priceText, marketPriceText, saleTagText, propertyText;

		GridView typeGridView;
		GoodsListAdapterNewType typeAdapter;
	}

	public void bindGoods(SearchGoods goods) {

		// Resets the visibility that a recycled grid row may have left, so the product layout
		// shows again.
		holder.infoLayout.setVisibility(View.VISIBLE);
		holder.typeLayout.setVisibility(View.GONE);
		if (goods.isExistVideo == 1) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}
		// A null or empty cover URL becomes an empty Uri instead of passing null to Uri.parse.
		holder.coverImage.setImageURI(Uri.parse(TextUtils.isEmpty(goods.DefaultPhotoUrl) ? "" : goods.DefaultPhotoUrl));

		holder.priceText.setText(goods.Price);
		holder.marketPriceText.getPaint().setAntiAlias(true);// 抗锯齿
		// Without a SKU count, the plain name and the market price show in gray. With one, the
		// count shows in red before the name.
		if (TextUtils.isEmpty(goods.skuCountStr)) {
			holder.goodsNameText.setText(goods.GoodsName);
			holder.marketPriceText.setText(goods.marketPriceNew);
			holder.marketPriceText.setTextColor(Color.parseColor("#777777"));
		} else {
			String countStr = String.format("<font color=#f52525>%s</font> <font color=#333333>%s</font>",
					goods.skuCountStr, goods.GoodsName);
			holder.goodsNameText.setText(Html.fromHtml(countStr));
			// For an item marked isSignalSku, the red signalPrice replaces the gray market price.
			if (goods.isSignalSku) {
				holder.marketPriceText.setTextColor(Color.parseColor("#f52525"));
				holder.marketPriceText.setText(goods.signalPrice);
			} else {
				holder.marketPriceText.setTextColor(Color.parseColor("#777777"));
				holder.marketPriceText.setText(goods.marketPriceNew);
			}
		}

		if (!TextUtils.isEmpty(goods.activityGoodsImgUrl)) {
			holder.activityImage.setVisibility(View.VISIBLE);
			holder.activityImage.setImageURI(goods.activityGoodsImgUrl);
		} else {
			holder.activityImage.setVisibility(View.GONE);
		}

		// Only the new and presale tags show a label. Any other value hides the tag view so a
		// recycled row does not keep an old label.
		if (goods.saleTags == SearchGoods.SALE_TAG_NEW) {
			holder.saleTagText.setVisibility(View.VISIBLE);
			holder.saleTagText.setText("新品");
		} else if (goods.saleTags == SearchGoods.SALE_TAG_PRESELL) {
			holder.saleTagText.setVisibility(View.VISIBLE);
			holder.saleTagText.setText("预售");
		} else {
			holder.saleTagText.setVisibility(View.GONE);
		}

		if (goods.goodsProperty == SearchGoods.PROPERTY_ZHIYOU) {
			holder.propertyText.setVisibility(View.VISIBLE);
			holder.propertyText.setText("直邮");
		} else {
			holder.propertyText.setVisibility(View.GONE);
		}

		// The type icon shows only for sold-out goods.
		if (goods.canBuyType == SearchGoods.SOLD_OUT) {
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
	}

}
