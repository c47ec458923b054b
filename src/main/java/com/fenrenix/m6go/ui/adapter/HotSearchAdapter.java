/*
 * Shows a list of hot search keywords, one TextView per row, each filled with a HotSearch's
 * KeyWord. A row is inflated and scaled only when no recycled view is offered, and its TextView is
 * cached in a SearchViewHolder kept as the view's tag.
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
import com.fenrenix.m6go.entity.HotSearch;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class HotSearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotSearch> searchList = new ArrayList<HotSearch>();
    private LayoutInflater inflater;

    public HotSearchAdapter(Context context, ArrayList<HotSearch> searchList) {
        this.context = context;
        // Keeps the caller's list object itself, replacing the empty one from the field
        // initializer, so changes the caller makes to it are what later redraws read.
        this.searchList = searchList;
        // The inflater comes from the context's system service and is used for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The scale is applied once here, so recycled rows are not
            // scaled again.
            convertView = inflater.inflate(R.layout.hot_search_text_item, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            holder = new SearchViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        HotSearch hotSearch = searchList.get(position);
        holder.text.setText(hotSearch.KeyWord);
        return convertView;
    }

    class SearchViewHolder {
        TextView text;
    }
}
