/*
 * Shows keyword suggestions as rows. resetData swaps in a new keyword list and refreshes, and
 * getView fills each row's text. It also stores the keyword as the row's tag, so code holding the
 * row view can read the keyword back.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public class AutoSearchAdapter extends BaseAdapter {
    private int layoutId = R.layout.item_auto_search;

    private List<String> keywords = new ArrayList<String>();
    private Context context;

    public AutoSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents with a copy of the given list's elements; an empty list leaves the
     * view with no rows.
     */
    public void resetData(List<String> keywords) {
        this.keywords.clear();
        this.keywords.addAll(keywords);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int i) {
        return keywords.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, layoutId, null);
            ViewScaler.scale(view, M6go.screenWidthScale);
        }

        String keyword = keywords.get(i);
        // The tag is overwritten on every bind, so a recycled row always carries the keyword it
        // currently shows.
        view.setTag(keyword);
        TextView txt_keyword = (TextView) view.findViewById(R.id.txt_keyword_ias);
        txt_keyword.setText(keyword);

        return view;
    }
}
