/*
 * Shows product property options as grid cells. resetData replaces the options and refreshes, and
 * getView sets each cell's name and picks one of two background drawables from the option's
 * isChecked flag. Each cell's tag holds its PropertyList, so a handler given the cell can recover
 * the option.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.PropertyList;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class GooddetailsGridviewAdapter extends BaseAdapter {

    private List<PropertyList> properties = new ArrayList<PropertyList>();
    /**
     * Starts at -1, outside the valid positions, which run from 0.
     */
    public int selectedPosition = -1;
    private Context context;

    public GooddetailsGridviewAdapter(Context context) {
        this.context = context;
    }

    public void resetData(List<PropertyList> properties) {
        this.properties.clear();
        this.properties.addAll(properties);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return properties.size();
    }

    @Override
    public Object getItem(int i) {
        return properties.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_goodsdetail, null);
            ViewScaler.scale(view, M6go.screenWidthScale);
        }
        LinearLayout layout_goodsdetail = (LinearLayout) view.findViewById(R.id.layout_detail);
        TextView tv_goodsdetail = (TextView) view.findViewById(R.id.tv_detail);
        PropertyList property = properties.get(i);
        // The tag is reset on every bind, so a recycled cell points at the option it now shows.
        view.setTag(property);
        tv_goodsdetail.setText(property.PropertyName);
        // Only the value 1 counts as checked; any other value gets the other background.
        if (property.isChecked == 1) {
            layout_goodsdetail.setBackgroundResource(R.drawable.detail_choose_yes);
        } else {
            layout_goodsdetail.setBackgroundResource(R.drawable.detail_choose_no);
        }
        return view;
    }
}
