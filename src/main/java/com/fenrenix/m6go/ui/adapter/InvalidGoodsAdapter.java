/*
 * Lists the goods marked invalid in an order-commit alert, each row showing the picture and the
 * name. Tapping a row opens GoodsDetailsActivity with that item's goods id and SKU id. Rows are
 * reused through a holder kept in the view tag.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderNewCommit;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class InvalidGoodsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared across getView calls; it holds the holder of whichever row was bound last.
	 */
	InvalidGoodsHolder holder;
	List<OrderNewCommit.AlertEntity.InvalidGoodsEntity> goods;
	
	public InvalidGoodsAdapter(Context context, List<OrderNewCommit.AlertEntity.InvalidGoodsEntity> goods) {
		this.context = context;
		this.goods = goods;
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
		if (convertView == null) {// 懒加载
			// Inflated with no parent and scaled once when created; reused rows keep that scaling.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_dialog_view, null);
			ViewScaler.scaleView(convertView,M6go.screenWidthScale);
			holder = new InvalidGoodsHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.snapping_img);
			holder.title = (TextView) convertView.findViewById(R.id.text_invald_title);
			convertView.setTag(holder);
		} else {
			holder = (InvalidGoodsHolder) convertView.getTag();
		}
		holder.image.setImageURI(Uri.parse(goods.get(position).getPicture()));
		holder.title.setText(goods.get(position).getGoodsName());
		
		//跳转商品详情页
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The listener is replaced on every bind and captures the final position, so a
				// reused row opens the item it shows now; the ids are read from the list when the
				// click happens.
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("goodsId", goods.get(position).getGoodsId());
				intent.putExtra("goodsStockDetailId", goods.get(position).getSkuid());
				// Started from the adapter's context.
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	
	class InvalidGoodsHolder {
		private SimpleDraweeView image;
		private TextView title;
	}
}
