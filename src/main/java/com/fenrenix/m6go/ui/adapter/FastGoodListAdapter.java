/*
 * Binds search goods to quick-order list rows, reusing each inflated row through a ViewHolder kept
 * in the view's tag. getView loads the image and fills the name, price, struck-through market
 * price and discount. It then rebuilds the feature-tag strip from GoodsNote, keeping at most three
 * tags of four characters or fewer. refresh swaps the backing list and notifies the list view.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 快速下单列表- 适配器
 */
public class FastGoodListAdapter extends BaseAdapter{

	private static final String TAG = "FastGoodListAdapter";
	
	/**
	 * The caller's list, held by reference; it must not be null, since getCount calls size on it.
	 */
	private ArrayList<SearchGoods> data;
	private Context context;
	private DisplayImageOptions options;
	
	public FastGoodListAdapter(Context context, ArrayList<SearchGoods> searchGoods) {
		this.context = context;
		this.data = searchGoods;
		
		// Same options for every row; resetViewBeforeLoading clears a recycled ImageView so an old
		// product's image does not stay visible during the new load.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default_loading)
		.showImageForEmptyUri(R.drawable.img_default_loading)
		.showImageOnFail(R.drawable.img_default_loading)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.displayer(new SimpleBitmapDisplayer())
		.build(); 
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
		// Ids are positions, so they do not stay with an item across refresh.
		return position;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_fast_goods, null);
			
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
			
			// The strike-through flag below is set only once per inflated row, because the paint
			// stays with the TextView when the row is recycled.
			holder.goodsDiscountPrice = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_discount_price);
			holder.goodsImg = (ImageView) convertView.findViewById(R.id.iv_list_item_fast_goods_img);
			holder.goodsName = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_name);
			holder.goodsOriginalPrice = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_original_price);
			holder.goodsNote = (LinearLayout) convertView.findViewById(R.id.ll_list_item_fast_goods_note);
			holder.goodsZheKou = (TextView) convertView.findViewById(R.id.tv_list_item_fast_goods_zhekou);
		
			// 设置删除线
			holder.goodsOriginalPrice.getPaint().setFlags(holder.goodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchGoods good = data.get(position);
		// 加载图片
		ImageLoader.getInstance().displayImage(good.DefaultPhotoUrl, holder.goodsImg, options);
		// 商品描述
		holder.goodsName.setText(good.GoodsName);
		// 优惠价格
		holder.goodsDiscountPrice.setText(String.valueOf(good.Price));
		// 原价
		holder.goodsOriginalPrice.setText("¥"+good.MarketPrice);
		// 优惠
		holder.goodsZheKou.setText(good.ZheKouNum);
		// 特色
		// 复用的行先清掉上一个商品的标签
		holder.goodsNote.removeAllViews();
		// begin counts tags actually added, not notes examined.
		int begin= 0;
		if (good.GoodsNote!=null&&good.GoodsNote.length>0) {
			for (int i = 0; i < good.GoodsNote.length; i++) {
				View view = View.inflate(context, R.layout.item_note, null);
				RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
				TextView txt_item = (TextView) view.findViewById(R.id.txt_item_in);
				// Example: notes {"包邮","进口商品特惠","正品","满减","新品"} add 包邮, 正品 and 满减; the
				// six-character note is skipped without counting, and 新品 is dropped because begin
				// has reached 3.
				if (good.GoodsNote[i].length() <=4&&begin<3) {//特色标签:标签数量不超过3个&每个标签字数不超过4
					txt_item.setText(good.GoodsNote[i]);
					holder.goodsNote.addView(view);
					begin++;
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView goodsImg;
		TextView goodsName;
		TextView goodsDiscountPrice;
		TextView goodsOriginalPrice;
		LinearLayout goodsNote;
		TextView goodsZheKou;
		
	}
	
	/** 刷新数据 */
	public void refresh(ArrayList<SearchGoods> data){
		this.data = data;
		notifyDataSetChanged();
	}
}
