/*
 * Binds a list of orders to rows of the order-item layout and sends taps on a row or its pay
 * button to other screens. resetData swaps in a new order list and the current user info, then
 * asks the list to redraw. getView reuses or inflates a row, tags it with its order, fills the
 * labels, and attaches fresh click listeners. Those listeners read userInfo when tapped, so
 * resetData has to run before any row can be clicked.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Order;
import com.fenrenix.m6go.entity.OrderCommitResult;
import com.fenrenix.m6go.entity.UserInfo;
import com.fenrenix.m6go.ui.activity.OrderDetailsActivity;
import com.fenrenix.m6go.ui.activity.OrderSucceededActivity;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单adapter
 *
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private int resource = R.layout.item_order;
	/**
	 * The adapter owns this list. resetData copies the caller's elements into it, so later edits
	 * to the caller's list do not reach the adapter.
	 */
	private List<Order> data = new ArrayList<Order>();

	private UserInfo userInfo;

	public OrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @param userInfo
	 *            最新的用户信息
	 */
	public void resetData(List<Order> newData, UserInfo userInfo) {
		// The click handlers read this field when a tap happens, not when the row is bound, so
		// each tap uses the user info from the latest reset.
		this.userInfo = userInfo;
		data.clear();
		data.addAll(newData);

		notifyDataSetChanged();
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
		// The id is only the position, so it does not follow an order across resets.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Scaling runs only on a fresh inflate. A recycled row was already scaled and would be
		// scaled twice otherwise.
		if(convertView == null){
			convertView = View.inflate(context, resource, null);
			RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);
		}
		
		final Order order = data.get(position);
		convertView.setTag(order);
		
		// Views are looked up on every bind because the tag holds the order rather than a holder
		// of views.
		TextView txt_order_type = (TextView)convertView.findViewById(R.id.txt_order_type_io);
		Button btn_pay = (Button) convertView.findViewById(R.id.btn_pay_io);
		TextView txt_order_id = (TextView)convertView.findViewById(R.id.txt_order_no_io);
		TextView txt_order_total = (TextView)convertView.findViewById(R.id.txt_order_total_io);
		TextView txt_pay_way_name = (TextView)convertView.findViewById(R.id.txt_pay_way_io);
		TextView txt_order_time = (TextView)convertView.findViewById(R.id.txt_order_time_io);
		TextView txt_pay_state = (TextView)convertView.findViewById(R.id.txt_pay_state_io);
		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.layout_order_type_io);
		TextView txt_ddh = (TextView) convertView.findViewById(R.id.txt_ddh);
		// A ParentOrderId of 0 gets the plain order-number label. Any other value gets the
		// sub-order label.
		if(order.ParentOrderId == 0){
			txt_ddh.setText("订单号：");
		}else{
			txt_ddh.setText("子订单号：");
		}
		// The listener is set again on every bind, so a recycled row opens the order now shown
		// instead of the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,OrderDetailsActivity.class);
				intent.putExtra("from", "PersonalCenterActivity");
				intent.putExtra("orderId", order.OrderId);
				// Float.parseFloat throws NumberFormatException if the balance text is not a
				// number.
				intent.putExtra("balance", Float.parseFloat(userInfo.balance));
				intent.putExtra("PayWayName", order.PayWayName);
				// The hdfk extra is only ever set to true. For other pay ways it is left out
				// entirely.
				if (order.PayWay == 20) {
					intent.putExtra("hdfk", true);
				} 
				context.startActivity(intent);
			}
		});
		// Only State 0 orders whose PayWay is not 20 get the pay button; the button and state text
		// are always toggled as a pair.
		if(order.State == Order.ORDER_NEW && order.PayWay != 20){
			btn_pay.setVisibility(View.VISIBLE);
			txt_pay_state.setVisibility(View.GONE);
			btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderCommitResult ocr = new OrderCommitResult();
					ocr.orderId = order.OrderId;
					// The order total is kept as text and converted to a float here.
					ocr.sum = Float.parseFloat(order.Total);
					ocr.payMode = order.PayWay;
					ocr.balance = Float.parseFloat(userInfo.balance);

					Intent intent = new Intent(context,OrderSucceededActivity.class);
					intent.putExtra("from", "PersonalCenterActivity");
					intent.putExtra("order_commit_result", ocr);
					intent.putExtra("ORDER_SUCCESSED_ORDER_ID", ocr.orderId);
					context.startActivity(intent);
				}
			});
		}else{
			// The pay listener from an earlier bind may stay attached, but the button is hidden
			// here.
			btn_pay.setVisibility(View.GONE);
			txt_pay_state.setVisibility(View.VISIBLE);
			txt_pay_state.setText(order.StateName);
		}

		// 手机和网站订单区别
		System.out.println("orderid==>"+order.OrderId+"order.orderType=====>"+order.OrderType);
		// Matching is exact and case-sensitive. Any other OrderType leaves the label empty, which
		// also clears text left over on a recycled row.
		String orderType = "";
		if(order.OrderType.equals("M")){
			orderType = "(网站订单)";
		}else if(order.OrderType.equals("Andriod") || order.OrderType.equals("IPhone") ){
			orderType = "(手机订单)";
		}
		txt_order_type.setText(orderType);
		txt_order_id.setText(order.OrderId);
		txt_order_total.setText(order.Total+"");
		txt_pay_way_name.setText("（" + order.PayWayName + "）");
		txt_order_time.setText(order.CreateTime);

		
		return convertView;
	}

}
