/*
 * Binds a list of selected exchange goods to list rows, one row per element, showing name, spec
 * text, unit price and count. getView inflates the row layout only when the list gives no recycled
 * view, rescales it by the app's screen width scale, and caches its four TextViews in a ViewHolder
 * stored as the view's tag. Recycled views get that holder back from the tag. The constructor
 * keeps the given list itself, not a copy, so changes to it show once the adapter is told its data
 * changed.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SelectedExchangGoods;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

import java.util.List;

/**
 * 选择兑换商品清单适配器
 */
public class SelectExChangeAdapter extends BaseAdapter {

    private List<SelectedExchangGoods> selectExchangegoods;
    private LayoutInflater inflater;
    private Context context;

    public SelectExChangeAdapter(List<SelectedExchangGoods> selectExchangeQingDanGoods,Context context){
    	this.selectExchangegoods = selectExchangeQingDanGoods;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        return selectExchangegoods.size();
    }

    @Override
    public Object getItem(int position) {
        return selectExchangegoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id names a place in the list, not a
        // particular goods entry, and shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_selectexchangeqingdan, parent, false);
            // Scaling runs only when a row is first inflated, so a recycled row keeps its already
            // scaled layout and is not scaled again.
            RelayoutViewTool.relayoutViewWithScale(convertView, M6go.screenWidthScale);

            holder.select_goods_name = (TextView)convertView.findViewById(R.id.select_goods_name);
            holder.select_goods_detail = (TextView)convertView.findViewById(R.id.select_goods_detail);
            holder.select_goods_danjia = (TextView)convertView.findViewById(R.id.select_goods_danjia);
            holder.select_goods_count = (TextView)convertView.findViewById(R.id.select_goods_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // 数据绑定
        SelectedExchangGoods goods = selectExchangegoods.get(position);
        holder.select_goods_name.setText(goods.goodsName);
        holder.select_goods_detail.setText(goods.goodsNorm);
        // Concatenating with an empty string turns the numbers into text; an int passed straight
        // to setText would be taken as a string resource id.
        holder.select_goods_danjia.setText(goods.price+"");
        holder.select_goods_count.setText(goods.goodsCount+"");

        return convertView;
    }

    /**
     * Holds the row's four TextViews so findViewById runs once per inflated row instead of on
     * every bind.
     */
    static class ViewHolder{
        TextView select_goods_name;		//勾选商品名称
        TextView select_goods_detail;	//勾选商品规格
        TextView select_goods_danjia;	//勾选商品单价
        TextView select_goods_count;	//勾选商品数量
    }
}
