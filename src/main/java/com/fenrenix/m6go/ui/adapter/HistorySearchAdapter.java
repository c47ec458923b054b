/*
 * Lists past search keywords, one text row each, with a view holder on each inflated row.
 * setKeywords copies the given strings into its own list and notifies observers. getView shows the
 * keyword at each position.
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
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;

public class HistorySearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> keywords;


    public HistorySearchAdapter(Context context)
    {
        this.keywords = new ArrayList<String>();
        this.context = context;
        // The inflater is obtained once from the system service and reused for every new row.
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setKeywords(ArrayList<String> keywords)
    {
        this.keywords.clear();
        this.keywords.addAll(keywords);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // New rows are inflated without a parent and scaled by the screen width factor only on
            // creation. Recycled rows get their holder back from the tag, so each bind only sets
            // the text.
            convertView = inflater.inflate(R.layout.item_auto_search, null);
            ViewScaler.scale(convertView, M6go.screenWidthScale);

            viewHolder = new ViewHolder();
            viewHolder.keywordText = (TextView) convertView.findViewById(R.id.txt_keyword_ias);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.keywordText.setText(keywords.get(position));

        return convertView;
    }

    class ViewHolder{
        TextView keywordText;
    }
}
