/*
 * Shows exchangeable goods with name, original price, price and an image, plus a toggle button on
 * each row. A tap flips the good's isSelected, redraws the list, adds or removes the good in a
 * static SparseArray keyed by row position, and shows a toast. Because selectedGoods is static, it
 * is shared by every instance and outlives any one adapter; other code reads or replaces it
 * through the static accessors. The goods list is kept by reference, so the caller's changes
 * appear after notifyDataSetChanged.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ExchangeGood;
import com.fenrenix.m6go.ui.util.ImageDownLoad;

import java.util.List;

/**
 * 兑换商品适配器
 * 
 */
public class ExchangeGoodsAdapter extends BaseAdapter {

	private List<ExchangeGood> goods;
	/**
	 * Key is the row position at click time and value is the good; one map is shared by all
	 * instances.
	 */
	private static SparseArray<ExchangeGood> selectedGoods = new SparseArray<ExchangeGood>();
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Caches the child views so findViewById runs once per inflated row; it is stored as the row's
	 * tag.
	 */
	static class ViewHolder {

		private LinearLayout btnExchange; // 兑换按钮
		private ImageView ivGoodImg; // 商品图片
		private TextView tvGoodName; // 商品名称
		private TextView tvGoodOriginalPrice; // 商品原价
		private TextView tvGoodPrice; // 商品价格
		private TextView tvExchange; // 兑换按钮文字
	}

	public ExchangeGoodsAdapter(List<ExchangeGood> goods, Context context) {
		this.goods = goods;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A new row is inflated against the parent without attaching, and its holder is built. A
		// recycled row reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_exchange_good, parent, false);
			holder.btnExchange = (LinearLayout) convertView.findViewById(R.id.btn_item_exchange_good);
			holder.ivGoodImg = (ImageView) convertView.findViewById(R.id.iv_item_exchange_good_img);
			holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_item_exchange_good_name);
			holder.tvGoodOriginalPrice = (TextView) convertView.findViewById(R.id.tv_item_exchange_good_original_price);
			holder.tvGoodPrice = (TextView) convertView.findViewById(R.id.tv_item_exchange_good_price);
			holder.tvExchange = (TextView) convertView.findViewById(R.id.tv_item_exchange_good);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener below captures this row's good and position.
		final ExchangeGood good = goods.get(position);
		holder.tvGoodName.setText(good.goodsName);
		holder.tvGoodOriginalPrice.setText(String.valueOf(good.originalPrice));
		holder.tvGoodPrice.setText(String.valueOf(good.price));

		// Color, text and background are all set in both branches because a recycled row may show
		// the other state.
		if (good.isSelected) {
			holder.tvExchange.setTextColor(context.getResources().getColor(R.color.item_exchange_good_bg_blue_color));
			holder.tvExchange.setText(R.string.exchange_good_item_cancel);
			holder.tvExchange.setBackgroundResource(R.drawable.item_exchange_good_bg_blue);
		} else {
			holder.tvExchange.setTextColor(context.getResources().getColor(R.color.white));
			holder.tvExchange.setText(R.string.exchange_good_item);
			holder.tvExchange.setBackgroundResource(R.drawable.item_exchange_good_bg_red);
		}

		// The placeholder drawable is passed alongside the URL in case the image fails to load.
		ImageDownLoad.downLoadImage(holder.ivGoodImg, good.defaultPhotoUrl, R.drawable.reg_success_default, 160);

		// A new listener is set on every bind and replaces the old one, so a recycled button acts
		// on the row it currently shows.
		holder.btnExchange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// E.g. tapping the unselected good at position 3 sets isSelected, redraws so the
				// button shows the cancel style, and stores key 3; tapping again clears the flag
				// and removes key 3.
				if (good.isSelected) {
					good.isSelected = false;
					notifyDataSetChanged(); // 刷新数据
					selectedGoods.remove(position);
					Toast.makeText(context, R.string.exchange_good_item_remove, Toast.LENGTH_SHORT).show();
				} else {
					good.isSelected = true;
					notifyDataSetChanged(); // 刷新数据
					selectedGoods.put(position, good);
					Toast.makeText(context, R.string.exchange_good_item_put, Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	public static SparseArray<ExchangeGood> getSelectedGoods() {
		return selectedGoods;
	}

	/**
	 * Replaces the map for all instances; later taps write into the new map.
	 */
	public static void setSelectedGoods(SparseArray<ExchangeGood> selectedGoods) {
		ExchangeGoodsAdapter.selectedGoods = selectedGoods;
	}

}
