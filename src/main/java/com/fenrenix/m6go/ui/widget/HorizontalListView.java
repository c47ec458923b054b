/*
 * Shows every view of a ListAdapter side by side in one horizontally scrolling LinearLayout. Each
 * change or invalidation reported by the adapter rebuilds the whole row from scratch, and each
 * item's click is routed to the listener set with setOnItemClickListener.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A short horizontal list: all the adapter's views in one scrolling row, rebuilt whenever the
 * adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The scroll view's only child; fillRow empties and refills it.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Without this, the previous adapter's changes would still rebuild the row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // The row is filled right away, without waiting for a data change.
        fillRow();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Wrapped by RecyclerListAdapter so the ListAdapter overload can take it.
        setAdapter(new RecyclerListAdapter(adapter));
    }

    /** Told of taps on an item; the AdapterView argument is null. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fillRow() {
        row.removeAllViews();
        // No convertView is passed, so every refill inflates a new view for every item.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The item id is read when tapped, from the adapter current at that
                        // moment.
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
