/*
 * Lists area names as rows. resetData replaces the held areas and triggers a refresh, and getView
 * binds each row's text to the area at that position, inflating and scaling a row only when no
 * recycled one is passed in.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MArea;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class AreaSelAdapter extends BaseAdapter {

    private Context context = null;
    private List<MArea> areas = new ArrayList<MArea>();

    public AreaSelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later edits to the caller's list
     * are not seen until resetData runs again. A null argument throws from addAll.
     */
    public void resetData(List<MArea> areas) {
        this.areas.clear();
        this.areas.addAll(areas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int i) {
        return areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_area, viewGroup, false);
            // Scaling runs once, on a freshly inflated row; recycled rows passed back in skip it.
            ViewScaler.scale(view, M6go.screenWidthScale);
        }

        MArea area = areas.get(i);
        TextView txt_area_name = (TextView) view.findViewById(R.id.area_name);
        txt_area_name.setText(area.areaName);
        return view;
    }
}
