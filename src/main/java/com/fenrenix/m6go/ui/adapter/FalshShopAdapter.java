/*
 * Binds flash-sale goods to list rows, reusing each inflated row through a ViewHolder kept in the
 * view's tag. getView fills the image, name, prices, discount and purchase limit. It then picks a
 * state from SaleStateType and the sold percentage in ScareBuyed: selling with a progress bar and
 * "马上抢", sold out with the out-of-stock image, or upcoming with the progress area hidden.
 * Visibility and backgrounds that only some states change are reset before the branch, so a
 * recycled row never keeps the previous item's state. refresh swaps in a new list and tells the
 * list view to redraw.
 */
package com.fenrenix.m6go.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FalshSaleGoods;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 逛闪购- 适配器
 */
public class FalshShopAdapter extends BaseAdapter{

	private static final String TAG = "FalshShopAdapter";
	
	/**
	 * The caller's list itself, held by reference and not copied; getCount, getItem and getView
	 * all read it, so it must not be null.
	 */
	private ArrayList<FalshSaleGoods> data;
	private Context context;
	/**
	 * Shared by every row: the loading drawable covers loading, an empty URL and failure, and
	 * resetViewBeforeLoading clears a recycled ImageView so the previous product's picture is not
	 * shown while the new one loads.
	 */
	private DisplayImageOptions options;
	
	public FalshShopAdapter(Context context, ArrayList<FalshSaleGoods> searchGoods) {
		this.context = context;
		this.data = searchGoods;
		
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
		// Positions serve as ids, so after refresh the same id can name a different item.
		return position;
	}

	/**
	 * The annotation covers setBackground in the upcoming branch, a call that needs API 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation, screen-width scaling and view lookups run only for a new row; a recycled row
		// gets its holder back from the tag and keeps the scaling already applied.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_falsh_shop, null);
			
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
			
			holder.ivGoodsOutImg = (ImageView) convertView.findViewById(R.id.goodsOut);
			holder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.iv_list_item_falsh_shop_img);
			holder.tvGoodsDiscount = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_discount);
			holder.llGoodsState = (LinearLayout) convertView.findViewById(R.id.ll_list_item_falsh_shop_state);
			holder.GoodsBuyedScaleLayout = (FrameLayout) convertView.findViewById(R.id.layout);
			holder.pgGoodsBuyedScale = (ProgressBar) convertView.findViewById(R.id.pg_list_item_falsh_shop_scale);
			holder.tvGoodsBuyedScale = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_buyed_scale);
			holder.tvGoodsDiscountPrice = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_discount_price);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_name);
			holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_original_price);
			holder.tvGoodsState = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_state);
			holder.tvGoodsLimitNumber = (TextView) convertView.findViewById(R.id.tv_list_item_falsh_shop_limit_number);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final FalshSaleGoods good = data.get(position);
		
		//加载图片
		ImageLoader.getInstance().displayImage(good.DefaultPhotoUrl, holder.ivGoodsImg, options);
		
		//设置描述
		holder.tvGoodsName.setText(good.GoodsName);
		//设置优惠价
		holder.tvGoodsDiscountPrice.setText(good.LastMinutePrice);
		//设置原价,设置中间线
		holder.tvGoodsPrice.setText("¥"+good.MarketPrice);
		// Adds strike-through to the paint's existing flags, and it runs again on every bind.
		holder.tvGoodsPrice.getPaint().setFlags(holder.tvGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		//设置优惠
		holder.tvGoodsDiscount.setText(good.ZheKouNum);
		//判断是否显示限购多少件
		if (good.IsShowLimitBuySingle==1) {
			holder.tvGoodsLimitNumber.setVisibility(View.VISIBLE);
			holder.tvGoodsLimitNumber.setText("限购" + good.LimitBuySingle + "件");
		}else {
			// INVISIBLE rather than GONE keeps the label's space, so rows with and without a limit
			// keep the same layout.
			holder.tvGoodsLimitNumber.setVisibility(View.INVISIBLE);
		}

		//设置抢购状态
		int buyedScale = Integer.parseInt(good.ScareBuyed);
		// These defaults undo what a recycled row may still show: the upcoming branch hides the
		// progress views and gives tvGoodsState a background, and the sold-out branch shows the
		// out-of-stock image.
		holder.GoodsBuyedScaleLayout.setVisibility(View.VISIBLE);
		holder.tvGoodsBuyedScale.setVisibility(View.VISIBLE);
		holder.pgGoodsBuyedScale.setVisibility(View.VISIBLE);
		holder.ivGoodsOutImg.setVisibility(View.INVISIBLE);
		holder.tvGoodsState.setBackgroundResource(0);
		// Any SaleStateType other than HAS_BEGIN falls to the upcoming branch.
		if (good.SaleStateType == FalshSaleGoods.HAS_BEGIN) { // 抢购中
			// At 100 or more the item counts as sold out: ScareBuyed "100" shows the out-of-stock
			// image, "100%" and "已抢光", while "45" shows "已抢购 45%", a progress of 45 and "马上抢".
			if (buyedScale >= 100 ) { // 已售罄
				holder.ivGoodsOutImg.setVisibility(View.VISIBLE);
				holder.tvGoodsBuyedScale.setText("100%");
				holder.pgGoodsBuyedScale.setProgress(0);
				holder.tvGoodsState.setText("已抢光");
				holder.tvGoodsBuyedScale.setTextColor(context.getResources().getColor(R.color.tv_falsh_shop_state_normal));
				holder.llGoodsState.setBackgroundResource(R.drawable.shape_btn_falsh_shop_saled);
			}else { // 未售罄
				holder.tvGoodsBuyedScale.setText("已抢购 " +buyedScale+"%");
				holder.pgGoodsBuyedScale.setProgress(buyedScale);
				holder.tvGoodsState.setText("马上抢");
				holder.llGoodsState.setBackgroundResource(R.drawable.shape_btn_falsh_shop_saleing);
				holder.tvGoodsBuyedScale.setTextColor(context.getResources().getColor(R.color.tv_falsh_shop_state_highlight));
			}
		}else {//即将开始
			// In the upcoming state the button look moves from llGoodsState to tvGoodsState, which
			// is why tvGoodsState's background is cleared before the branch.
			holder.llGoodsState.setBackground(null);
			holder.GoodsBuyedScaleLayout.setVisibility(View.GONE);
			holder.tvGoodsBuyedScale.setVisibility(View.GONE);;
			holder.pgGoodsBuyedScale.setVisibility(View.GONE);
			holder.tvGoodsState.setText("即将开始");
			holder.tvGoodsState.setBackgroundResource(R.drawable.shape_btn_falsh_shop_saleing);
		}
		
		return convertView;
	}

	static class ViewHolder {
		ImageView ivGoodsImg;
		ImageView ivGoodsOutImg;
		TextView tvGoodsName;
		TextView tvGoodsDiscount;
		TextView tvGoodsPrice;
		TextView tvGoodsDiscountPrice;
		TextView tvGoodsBuyedScale;
		TextView tvGoodsState;
		TextView tvGoodsLimitNumber;
		FrameLayout GoodsBuyedScaleLayout;
		ProgressBar pgGoodsBuyedScale;
		LinearLayout llGoodsState;
	}
	
	/** 刷新数据 */
	public void refresh(ArrayList<FalshSaleGoods> data){
		// Replaces the reference first, then notifies, so the list view calls getCount and getView
		// again against the new data.
		this.data = data;
		notifyDataSetChanged();
	}
}
