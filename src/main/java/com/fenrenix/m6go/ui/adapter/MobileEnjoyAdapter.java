/*
 * Binds mobile-exclusive goods to list rows, reusing each inflated row through a ViewHolder held
 * in the view's tag. getView writes the discount, name, price and the amount saved compared with
 * buying on a computer, then starts the image load. Every field is rewritten on every bind, so a
 * recycled row keeps nothing from its previous item. refresh swaps the backing list and notifies
 * the list view.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MobileEnjoyGoods;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 移动尊享- 适配器
 */
public class MobileEnjoyAdapter extends BaseAdapter{

	private static final String TAG = "MobileEnjoyAdapter";
	
	/**
	 * The caller's list, held by reference; getCount and getView fail if it is null.
	 */
	private ArrayList<MobileEnjoyGoods> data;
	private Context context;
	private DisplayImageOptions options;
	
	public MobileEnjoyAdapter(Context context, ArrayList<MobileEnjoyGoods> searchGoods) {
		this.context = context;
		this.data = searchGoods;
		
		// resetViewBeforeLoading clears a recycled ImageView before the new load, and the loading
		// drawable covers loading, empty URLs and failures.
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
		// Positions serve as ids, so they do not stay with an item across refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation, screen-width scaling and view lookups happen once per row; recycled rows come
		// back with their holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_mobile_enjoy, null);
			
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
			
			holder.ivGoodsImg = (ImageView)convertView.findViewById(R.id.iv_list_item_mobile_enjoy_img);
			holder.tvGoodsDiscount = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_discount);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_name);
			holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_price);
			holder.tvGoodsSaveMoney = (TextView) convertView.findViewById(R.id.tv_list_item_mobile_enjoy_save_money);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MobileEnjoyGoods good = data.get(position);
		
		// 设置折扣
		holder.tvGoodsDiscount.setText(good.ZheKou);
		// 设置描述
		holder.tvGoodsName.setText(good.GoodsName);
		// 设置价格
		holder.tvGoodsPrice.setText("¥"+good.Price);
		// 设置省钱
		holder.tvGoodsSaveMoney.setText("比电脑省¥"+good.SaveMoney);
		//加载图片
		ImageLoader.getInstance().displayImage(good.DefaultPhotoUrl, holder.ivGoodsImg, options);
		
		return convertView;
	}

	static class ViewHolder {
		ImageView ivGoodsImg;
		TextView tvGoodsName;
		TextView tvGoodsDiscount;
		TextView tvGoodsPrice;
		TextView tvGoodsSaveMoney;
	}
	
	/** 刷新数据 */
	public void refresh(ArrayList<MobileEnjoyGoods> data){
		// Replaces the reference, then notifyDataSetChanged makes the list query getCount and
		// getView again.
		this.data = data;
		notifyDataSetChanged();
	}
}
