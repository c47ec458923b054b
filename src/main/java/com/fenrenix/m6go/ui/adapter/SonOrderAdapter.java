/*
 * Shows the sub-orders of a payment in a ListView: each row lists its goods, id, amounts in yuan,
 * and a pay button whose look, text and enabled state follow the order's state. Tapping an enabled
 * button opens OrderSucceededActivity with the sub-order id. No view recycling is used; each
 * getView call builds a new row and its goods rows from scratch.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderPayGoods;
import com.fenrenix.m6go.entity.SonOrder;
import com.fenrenix.m6go.ui.activity.OrderSucceededActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class SonOrderAdapter extends BaseAdapter
{
	private ArrayList<SonOrder> sonOrders = null;
	
	private Context context;
	
	public SonOrderAdapter(Context context,ArrayList<SonOrder> sonOrders)
	{
		this.context = context;
		this.sonOrders = sonOrders;
	}
	
	@Override
	public int getCount()
	{
		return sonOrders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sonOrders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final SonOrder sonOrder = sonOrders.get(position);
		// convertView is ignored and a row inflated each time, so the goods rows appended to
		// goodsLayout below cannot pile up on a reused row, at the cost of inflating on every
		// scroll.
		View itemView = View.inflate(context, R.layout.list_item_order_pay, null);
        
		ViewScaler.scale(itemView, M6go.screenWidthScale);
		
		TextView id = (TextView) itemView.findViewById(R.id.tv_list_item_order_pay_id);
		TextView amount = (TextView)itemView.findViewById(R.id.tv_list_item_order_pay_amount);
		TextView balance = (TextView)itemView.findViewById(R.id.tv_list_item_order_pay_balance);
		TextView sum = (TextView)itemView.findViewById(R.id.tv_list_item_order_pay_sum);
		
		Button pay = (Button)itemView.findViewById(R.id.btn_list_item_order_pay);
		
		LinearLayout goodsLayout = (LinearLayout)itemView.findViewById(R.id.ll_list_item_order_pay_goods);
		
		// A null product list leaves the goods area empty instead of failing in the loop.
		if(sonOrder.sonOrderProduct != null)
			for(OrderPayGoods orderPayGoods:sonOrder.sonOrderProduct)
			{
				View goodsItem = View.inflate(context, R.layout.order_pay_goods, null);
		        
				ViewScaler.scale(goodsItem, M6go.screenWidthScale);
				
				TextView countView = (TextView)goodsItem.findViewById(R.id.tv_order_pay_goods_count);
				TextView nameView = (TextView)goodsItem.findViewById(R.id.tv_order_pay_goods_name);
				TextView normView = (TextView)goodsItem.findViewById(R.id.tv_order_pay_goods_norm);
				TextView priceView = (TextView)goodsItem.findViewById(R.id.tv_order_pay_goods_price);
				
				countView.setText(String.valueOf(orderPayGoods.GoodsCount));
				nameView.setText(orderPayGoods.GoodsName);
				// An empty or null spec hides its view, so the goods line leaves no blank slot.
				if(!TextUtils.isEmpty(orderPayGoods.GoodsNorm))
					normView.setText(orderPayGoods.GoodsNorm);
				else
					normView.setVisibility(View.GONE);
				// Prices and amounts are shown as the field value followed by " 元" with no
				// formatting, e.g. a price of 12.5 shows as "12.5 元".
				priceView.setText(orderPayGoods.Price + " 元");
				
				goodsLayout.addView(goodsItem);
			}
		
		id.setText(sonOrder.sonOrderId);
		amount.setText(sonOrder.sonOrderPayAmount  + " 元");
		balance.setText(sonOrder.sonOrderCanUseBalance + " 元");
		sum.setText(sonOrder.sonOrderSum + " 元");
		
		// Finished and processing orders get a disabled button; a new order is payable only when
		// isNotNeedToPayOrder is not 1, and when it is 1 the button shows a waiting text and stays
		// disabled. A state matching none of the three keeps the layout's default button.
		if(sonOrder.sonOrderState == SonOrder.ORDER_FINISED)
		{
			pay.setBackgroundResource(R.drawable.shape_btn_order_pay_finisied);
			pay.setText("支付完成");
			pay.setEnabled(false);
		}
		else if(sonOrder.sonOrderState == SonOrder.ORDER_NEW)
		{
			if(sonOrder.isNotNeedToPayOrder == 1)
			{
				pay.setBackgroundResource(R.drawable.shape_btn_order_pay_processing);
				pay.setText("等待支付");
				pay.setEnabled(false);
			}
			else
			{
				pay.setBackgroundResource(R.drawable.shape_btn_order_pay_new);
				pay.setText("去支付");
				pay.setEnabled(true);
			}
		}
		else if(sonOrder.sonOrderState == SonOrder.ORDER_PROCESSING)
		{
			pay.setBackgroundResource(R.drawable.shape_btn_order_pay_processing);
			pay.setText("处理中");
			pay.setEnabled(false);
		}
		
		// The listener is set in every state, but a disabled button delivers no clicks, so only
		// the payable case reaches it.
		pay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent orderSucceeded = new Intent(context, OrderSucceededActivity.class);
				// The extras carry a source marker of 1 and the id of this row's sub-order,
				// captured through the final sonOrder.
				orderSucceeded.putExtra("ORDER_SUCCESSED_FROM", 1);
				orderSucceeded.putExtra("ORDER_SUCCESSED_ORDER_ID", sonOrder.sonOrderId);
				context.startActivity(orderSucceeded);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return itemView;
	}
}
