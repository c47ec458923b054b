/*
 * Wraps a GridView adapter so that header and footer views appear as full-width rows above and
 * below the items. addHeaderView and addFooterView wrap each view in a FullWidthLayout and, once
 * an adapter is set, rebuild the wrapper through setAdapter. FixedViewsAdapter then maps each grid
 * position to a header, an item, a padding cell or a footer. In a fixed row the first column gets
 * the layout itself and every other column gets an invisible PlaceholderView of the same height;
 * padding cells take the height of the last item view made.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header and footer views. Each header or footer takes one whole row,
 * i.e. getNumColumns() positions, so with 2 columns and one header the first item is position 2.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * Rows appear in the order the views were added; these lists are shared with
     * FixedViewsAdapter, which reads them on every call.
     */
    private final ArrayList<FullWidthLayout> headers = new ArrayList<>();
    private final ArrayList<FullWidthLayout> footers = new ArrayList<>();
    /**
     * The caller's own unwrapped adapter, kept so that adding a header or footer later can wrap it
     * again.
     */
    private ListAdapter adapter;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // A view added before any adapter is set takes effect when setAdapter is first called.
        headers.add(new FullWidthLayout(view));
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    public void addFooterView(View view) {
        footers.add(new FullWidthLayout(view));
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        ListAdapter old = getAdapter();
        // Unregistering the old wrapper keeps it from forwarding the inner adapter's changes to a
        // grid that no longer uses it.
        if (old instanceof FixedViewsAdapter) {
            ((FixedViewsAdapter) old).release();
        }
        // A null adapter, or one with no headers or footers, is passed through unwrapped.
        super.setAdapter(adapter == null || (headers.isEmpty() && footers.isEmpty()) ? adapter : new FixedViewsAdapter(adapter));
    }

    /** Measured at the grid's full inner width, whatever its column's width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(View view) {
            super(GridViewWithHeaderAndFooter.this.getContext());
            addView(view);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // For example, a grid measured 720 px wide with 16 px padding on each side gives an
            // exact width of 688 px, whatever width its column offered; the height spec is passed
            // on unchanged.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell as high as another view of its row. The grid places the next row under the
     * last cell of a row, so the cells after a header, a footer or the last item must match them.
     */
    private class PlaceholderView extends View {
        private final View reference;

        PlaceholderView(View reference) {
            super(GridViewWithHeaderAndFooter.this.getContext());
            this.reference = reference;
            // INVISIBLE takes up its space in the row but draws nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Without a reference the cell is 0 high.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), reference == null ? 0 : reference.getMeasuredHeight());
        }
    }

    private class FixedViewsAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Within a row the grid makes cells left to right, so when a padding cell is made this
         * holds the last real item of that row.
         */
        private View lastItemView;
        private final DataSetObserver observer;

        FixedViewsAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Only changes are forwarded; counts and positions are recomputed on every call,
            // because getCount reads the inner count live.
            adapter.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int columns() {
            // The floor of 1 keeps the arithmetic below from dividing by zero or going negative
            // while the grid has not settled its column count.
            return Math.max(1, getNumColumns());
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns take positions 0 to 5.
            return headers.size() * columns();
        }

        /** The items, padded to whole rows when footers follow. */
        private int itemCells() {
            int count = adapter.getCount();
            // Integer division rounds up to whole rows: 7 items in 3 columns with footers give (7
            // + 2) / 3 * 3 = 9 cells, two of them padding; without footers the count stays 7 and
            // the last row is left short.
            return footers.isEmpty() ? count : (count + columns() - 1) / columns() * columns();
        }

        /** Index into the items, or -1 for a header, footer or padding cell. */
        private int itemIndex(int position) {
            // With 1 header and 2 columns, positions 0 and 1 are header cells, position 2 is item
            // 0, and positions from 2 + count onwards give -1.
            int index = position - headerCells();
            return index >= 0 && index < adapter.getCount() ? index : -1;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index < 0 ? null : adapter.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index < 0 ? -1 : adapter.getItemId(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header, footer and padding cells are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            return index >= 0 && adapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            // Header, footer and padding cells are never recycled.
            return index < 0 ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = itemIndex(position);
            if (index >= 0) {
                // Remembered so that any padding cells in this row can match its height.
                lastItemView = adapter.getView(index, convertView, parent);
                return lastItemView;
            }
            if (position < headerCells()) {
                // position / columns picks the header row and position % columns the cell within
                // it.
                return fixedCell(headers.get(position / columns()), position % columns());
            }
            int footerPosition = position - headerCells() - itemCells();
            // A negative value falls in the padding after the last item and before the first
            // footer.
            if (footerPosition < 0) {
                return new PlaceholderView(lastItemView);
            }
            return fixedCell(footers.get(footerPosition / columns()), footerPosition % columns());
        }

        private View fixedCell(FullWidthLayout layout, int column) {
            // Only column 0 holds the real layout; the other cells copy its measured height, so
            // the row is as tall as the header or footer.
            if (column > 0) {
                return new PlaceholderView(layout);
            }
            // A view can have only one parent, so the layout is detached from wherever an earlier
            // getView placed it; removeViewInLayout does not request a new layout during the
            // grid's own layout pass.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeViewInLayout(layout);
            }
            return layout;
        }
    }
}
