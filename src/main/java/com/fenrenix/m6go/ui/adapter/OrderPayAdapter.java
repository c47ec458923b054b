/*
 * A list adapter for a payment screen that shows one row per sub-order. Each row lists the
 * sub-order's goods, its id and three amounts in yuan, plus a pay button whose label, background
 * and enabled state follow the sub-order's state. resetData refills the list given to the
 * constructor and refreshes the view. getView builds each row from scratch, scales it with
 * RelayoutViewTool, and wires the button to open OrderSucceededActivity with the sub-order id.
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
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.ArrayList;
import java.util.List;

public class OrderPayAdapter extends BaseAdapter {

    private static final String TAG = "OrderPayAdapter";

    private Context context;

    /**
     * The constructor keeps the caller's list object itself, so any change made here through
     * resetData also shows in the caller's reference.
     */
    private ArrayList<SonOrder> data;

    public OrderPayAdapter(Context context, ArrayList<SonOrder> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 设置子订单数据
     *
     * @param data
     */
    public void resetData(List<SonOrder> data) {
        // The list is changed in place rather than reassigned, so the constructor caller's
        // reference stays in step. notifyDataSetChanged then makes the list view call getView
        // again for the new contents.
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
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
        // The id is just the position, so a given sub-order's id changes whenever resetData
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SonOrder order = data.get(position);
        // convertView is never reused, so every call inflates a new row. This means the goods
        // container below always starts empty and goods rows never pile up across calls.
        View view = View.inflate(context, R.layout.list_item_order_pay, null);
        RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
        TextView tvOrderId = (TextView) view.findViewById(R.id.tv_list_item_order_pay_id);
        TextView tvPayAmount = (TextView) view.findViewById(R.id.tv_list_item_order_pay_amount);
        TextView tvPayBalance = (TextView) view.findViewById(R.id.tv_list_item_order_pay_balance);
        TextView tvPaySum = (TextView) view.findViewById(R.id.tv_list_item_order_pay_sum);
        Button btnPay = (Button) view.findViewById(R.id.btn_list_item_order_pay);
        LinearLayout llOrderGoods = (LinearLayout) view.findViewById(R.id.ll_list_item_order_pay_goods);
        // A null product list leaves the goods container empty. Each item inflates its own
        // sub-row, scaled in the same way as the parent row.
        if (order.sonOrderProduct != null) {
            for (OrderPayGoods goods : order.sonOrderProduct) {
                View viewGoods = View.inflate(context, R.layout.order_pay_goods, null);
                RelayoutViewTool.relayoutViewWithScale(viewGoods, M6go.screenWidthScale);
                TextView tvGoodsCount = (TextView) viewGoods.findViewById(R.id.tv_order_pay_goods_count);
                TextView tvGoodsName = (TextView) viewGoods.findViewById(R.id.tv_order_pay_goods_name);
                TextView tvGoodsNorm = (TextView) viewGoods.findViewById(R.id.tv_order_pay_goods_norm);
                TextView tvGoodsPrice = (TextView) viewGoods.findViewById(R.id.tv_order_pay_goods_price);
                tvGoodsCount.setText(String.valueOf(goods.GoodsCount));
                tvGoodsName.setText(goods.GoodsName);
                // A null or empty spec hides the spec view completely instead of showing a blank
                // line.
                if (!TextUtils.isEmpty(goods.GoodsNorm)) {
                    tvGoodsNorm.setText(goods.GoodsNorm);
                } else {
                    tvGoodsNorm.setVisibility(View.GONE);
                }
                // The price goes through string concatenation, so a price of 12.5 shows as "12.5
                // 元".
                tvGoodsPrice.setText(goods.Price+" 元");
                llOrderGoods.addView(viewGoods);
            }
        }
        tvOrderId.setText(order.sonOrderId);
        tvPayAmount.setText(order.sonOrderPayAmount + " 元");
        tvPayBalance.setText(order.sonOrderCanUseBalance + " 元");
        tvPaySum.setText(order.sonOrderSum + " 元");

        // A finished order and a processing order both disable the button. A new order is enabled
        // only when isNotNeedToPayOrder is not 1; a value of 1 shows "等待支付" in the processing
        // style. Any other state leaves the button as the layout defines it.
        if (order.sonOrderState == SonOrder.ORDER_FINISED) {  //支付完成
            btnPay.setBackgroundResource(R.drawable.shape_btn_order_pay_finisied);
            btnPay.setText("支付完成");
            btnPay.setEnabled(false);
        } else if (order.sonOrderState == SonOrder.ORDER_NEW) {  //未支付
            if(order.isNotNeedToPayOrder==1){
                btnPay.setBackgroundResource(R.drawable.shape_btn_order_pay_processing);
                btnPay.setText("等待支付");
                btnPay.setEnabled(false);
            }else{
                btnPay.setBackgroundResource(R.drawable.shape_btn_order_pay_new);
                btnPay.setText("去支付");
                btnPay.setEnabled(true);
            }
        } else if (order.sonOrderState == SonOrder.ORDER_PROCESSING) { // 处理中
            btnPay.setBackgroundResource(R.drawable.shape_btn_order_pay_processing);
            btnPay.setText("处理中");
            btnPay.setEnabled(false);
        }
        // The listener is attached in every state, but Android sends no clicks to a disabled
        // button. In the states above, only the enabled "去支付" button reaches this code.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderSucceededActivity.class);
                intent.putExtra("ORDER_SUCCESSED_FROM", 1);//1代表订单确定页面支付
                // The order value captured when the row was built supplies the id that is passed
                // on a click.
                intent.putExtra("ORDER_SUCCESSED_ORDER_ID", order.sonOrderId);
                context.startActivity(intent);
            }
        });
        return view;
    }


}
