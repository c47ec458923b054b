/*
 * Shows the payment modes in a ListView, one row per PayModelList. The checked mode gets a
 * selected icon and a different label color. getView inflates and scales a row once, caches the
 * icon and label in a holder, and rebinds both on every call. Because the caller's list is held
 * directly, changes to its isChecked fields appear when the ListView rebinds its rows.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.PayModelList;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class PayModeAdapter extends BaseAdapter {

    private List<PayModelList> payModes;
    private Context            context;
    /**
     * Row layout, fixed at construction.
     */
    private int                layoutId = R.layout.item_pay_mode;

    public PayModeAdapter(Context context, ArrayList<PayModelList> payModes) {
        this.context = context;
        this.payModes = payModes;

    }

    @Override
    public int getCount() {
        return payModes.size();
    }

    @Override
    public Object getItem(int position) {
        return payModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayModeViewHolder holder = null;
        if (convertView == null) {
            holder = new PayModeViewHolder();
            convertView = View.inflate(context, layoutId, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
            holder.icon = (TextView) convertView.findViewById(R.id.online_img);
            holder.label = (TextView) convertView.findViewById(R.id.online_text);
            convertView.setTag(holder);
        } else {
            holder = (PayModeViewHolder) convertView.getTag();
        }

        PayModelList payMode = payModes.get(position);
        holder.label.setText(payMode.payTitle);
        // Both branches set the selected state and label color, so a recycled row never keeps the
        // previous mode's check mark.
        if (payMode.isChecked) {
            holder.icon.setSelected(true);
            holder.label.setTextColor(context.getResources().getColor(R.color.new_address_input_text_color));
        } else {
            holder.icon.setSelected(false);
            holder.label.setTextColor(context.getResources().getColor(R.color.new_address_tip_color));
        }
        return convertView;
    }

    /**
     * Views found once per inflated row.
     */
    static class PayModeViewHolder {
        TextView icon;
        TextView label;
    }
}
