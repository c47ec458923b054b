/*
 * Shows the subscription period choices for a product, one row per period, with its unit price, a
 * saving for the current purchase quantity and a dimming overlay on rows not selected. The saving
 * depends on buyCount, which setBuyCount updates before redrawing all rows. Selection comes from
 * each item's isSelected flag, which this adapter only reads.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.library_m6go.util.NumberUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CycleGoodsDetail;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.List;

public class CycleGoodsAdapter2 extends BaseAdapter {


    private List<CycleGoodsDetail.CycleGoods> goods;
    private LayoutInflater inflater;
    /**
     * This is the quantity used in the saving. It stays 0 until setBuyCount is called, so every
     * saving shows ¥0.00 before then.
     */
    private int buyCount;

    public CycleGoodsAdapter2(List<CycleGoodsDetail.CycleGoods> goods, Context context) {
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CycleGoodsViewHolder holder;

        if (convertView == null) {
            holder = new CycleGoodsViewHolder();

            convertView = inflater.inflate(R.layout.list_item_cycle_goods_details, parent, false);

            ViewScaler.scaleView(convertView,M6go.screenWidthScale);
            holder.periodsView = (TextView) convertView.findViewById(R.id.tv_list_item_cycle_goods_details_periods);
            holder.saveView = (TextView) convertView.findViewById(R.id.tv_list_item_cycle_goods_details_save);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_list_item_cycle_goods_details_price);
            holder.unselectedView = convertView.findViewById(R.id.view_list_item_cycle_goods_details_unselected);

            convertView.setTag(holder);
        } else {
            holder = (CycleGoodsViewHolder) convertView.getTag();
        }

        CycleGoodsDetail.CycleGoods cycleGoods = goods.get(position);
        // The price is rounded half up to two places before formatting, so %.2f prints the already
        // rounded value.
        holder.priceView.setText("单价：¥" + String.format("%.2f", NumberUtil.getFloatFromFloatRoundHalfUp(cycleGoods.cycleUnitPrice, 2)));
        holder.periodsView.setText(cycleGoods.cycleType + "个月");

        // A saving is shown only when canBuyGoodsCountPerCycle holds text. That text itself plays
        // no part in the sum.
        if (cycleGoods.canBuyGoodsCountPerCycle != null && cycleGoods.canBuyGoodsCountPerCycle.length() > 0) {
            // Computes (salePrice - cycleUnitPrice) × cycleType × buyCount, rounded half up to two
            // places. With salePrice 100, unit price 90, cycleType 3 and buyCount 2 this gives 10
            // × 3 × 2 = 60, shown as 立省 ¥60.00. A unit price above salePrice gives a negative
            // amount.
            float save = NumberUtil.getFloatFromFloatRoundHalfUp((cycleGoods.salePrice - cycleGoods.cycleUnitPrice) * cycleGoods.cycleType * buyCount, 2);
            holder.saveView.setText("立省 ¥" + String.format("%.2f", save));
        } else {
            holder.saveView.setText("");
        }

        if (cycleGoods.isSelected) {
            // mutate gives this view its own drawable state, so changing the alpha does not affect
            // other views that share the same background drawable. Alpha 0 hides the overlay on
            // the selected row, and 150 of 255 dims the unselected ones.
            holder.unselectedView.getBackground().mutate().setAlpha(0);
            holder.saveView.setTextColor(Color.parseColor("#c60d30"));
            holder.priceView.setTextColor(Color.parseColor("#c60d30"));
        } else {
            holder.unselectedView.getBackground().mutate().setAlpha(150);
            holder.saveView.setTextColor(Color.parseColor("#979797"));
            holder.priceView.setTextColor(Color.parseColor("#979797"));
        }

        return convertView;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        notifyDataSetChanged();
    }

    static class CycleGoodsViewHolder {
        TextView periodsView;
        TextView saveView;//立省
        TextView priceView;
        View unselectedView;
    }
}
