/*
 * Feeds a ListView with one row per cycle-goods entry, showing its cycle number, time and goods
 * count. getView reuses rows through a holder stored in each row's tag, so inflation, screen
 * scaling and view lookups happen once per row view, and later calls only rebind the three texts.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderCommit;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class CycleGoodsAdapter extends BaseAdapter
{
	/**
	 * Backing list, held by the reference the caller passed in; getCount, getItem and getView all
	 * index into it directly.
	 */
	private ArrayList<OrderCommit.OrderCommitCycleGoods> cycleGoods = null;
	
	private Context context;
	
	public CycleGoodsAdapter(Context context,ArrayList<OrderCommit.OrderCommitCycleGoods> sonOrders)
	{
		this.context = context;
		this.cycleGoods = sonOrders;
	}
	
	@Override
	public int getCount()
	{
		return cycleGoods.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cycleGoods.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CycleGoodsViewHolder holder;
		
		// A null convertView means no recycled row is available, so one is inflated, scaled to the
		// screen width once, and its holder saved as the tag for later calls to fetch back.
		if(convertView == null)
		{
			holder = new CycleGoodsViewHolder();
			
			convertView = View.inflate(context, R.layout.item_ordercomm_circle_listview, null);
			
			ViewScaler.scale(convertView, M6go.screenWidthScale);
			
			holder.circleText = (TextView) convertView.findViewById(R.id.circle);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.countText = (TextView)convertView.findViewById(R.id.count);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (CycleGoodsViewHolder) convertView.getTag();
		}
		
		OrderCommit.OrderCommitCycleGoods sonOrder = this.cycleGoods.get(position);
		
		holder.circleText.setText(sonOrder.cycleNumber);
		holder.timeText.setText(sonOrder.cycleTime);
		holder.countText.setText(sonOrder.cycleGoodsCount);
		return convertView;
	}
	
	class CycleGoodsViewHolder{TextView circleText;TextView timeText;TextView countText;}
}
