/*
 * Wraps a RecyclerView adapter with a pull-to-refresh header, optional header views and a
 * load-more footer, all kept in one shared state with the view. onTouchEvent feeds the finger's
 * vertical travel to the refresh header and calls onRefresh on release; onScrollStateChanged calls
 * onLoadMore once the scroll stops with the footer row in view. loadingData and noMore stop
 * further load-more calls until the screen answers with loadMoreComplete, setHasLoadMore or
 * refreshComplete. WrapAdapter shifts the inner adapter's positions by the number of rows placed
 * above it.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView with a pull-to-refresh header, header views and a load-more footer around the
 * screen's adapter. Pulling down at the top calls LoadingListener.onRefresh; a scroll that stops
 * on the last row calls onLoadMore. The screen ends them with refreshComplete and
 * loadMoreComplete, and setHasLoadMore(false) shows that nothing more is to come.
 */
public class M6RecyclerView extends RecyclerView {
    /**
     * Negative types sit far from those an inner adapter normally uses, so the two ranges do not
     * meet unless the inner adapter also goes this low.
     */
    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_FOOTER = -10001;
    // Header views take the types TYPE_HEADER, TYPE_HEADER - 1, ...
    private static final int TYPE_HEADER = -10002;

    private final ArrayList<View> headerViews = new ArrayList<>();
    /**
     * A single instance, reused every time its view type is created.
     */
    private RefreshHeaderView refreshHeader;
    /**
     * Footer states as used here: 0 while loading, 2 when nothing more is to come, 1 otherwise.
     */
    private M6LoadMoreFooterView footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore is called and cleared by loadMoreComplete or setHasLoadMore, so one stop
     * at the bottom cannot start a second load.
     */
    private boolean loadingData;
    private boolean noMore;
    /**
     * -1 means no touch is being tracked.
     */
    private float lastY = -1;

    public M6RecyclerView(Context context) {
        this(context, null);
    }

    public M6RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeaderView(context);
        footerView = new M6LoadMoreFooterView(context);
        footerView.setState(1);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            // Every inner position moves down by one, so the whole list is refreshed.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footerView.setState(1);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** false shows the no-more footer and stops further load-more calls. */
    public void setHasLoadMore(boolean hasMore) {
        // Also ends any load in progress.
        loadingData = false;
        noMore = !hasMore;
        footerView.setState(noMore ? 2 : 1);
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // A refresh starts a new list, so load-more is allowed again.
        setHasLoadMore(true);
    }

    public void loadMoreComplete() {
        loadingData = false;
        footerView.setState(noMore ? 2 : 1);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // Stops the previous inner adapter from posting changes to a wrapper that is no longer
            // shown.
            wrapAdapter.adapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Header, refresh header and footer rows span the whole width.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isInner(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle list with a listener, load-more enabled, no load or refresh running and
        // more data to come can trigger a load.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingData || noMore
                || refreshHeader.getState() == RefreshHeaderView.STATE_REFRESHING
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // The count includes the wrapper rows: with the refresh header, 10 items and the footer it
        // is 12, so the scroll must stop with position 11, the footer, at least partly in view.
        if (manager.getItemCount() > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loadingData = true;
            // The footer shows its loading state before the listener starts the load.
            footerView.setState(0);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefreshEnabled && loadingListener != null && refreshHeader.getState() != RefreshHeaderView.STATE_REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no down seen first starts tracking here with a delta of 0.
                    if (lastY == -1) {
                        lastY = ev.getRawY();
                    }
                    float delta = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    // Half the finger's travel, and only while the list shows its top: the refresh header laid out at the top edge.
                    if (refreshHeader.getParent() != null && refreshHeader.getTop() >= 0 && refreshHeader.onMove(delta / 2)) {
                        // Skipping super keeps the list from scrolling while the header is being
                        // pulled.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    // A refresh starts only when the header was pulled into view and releaseAction
                    // returns true.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.releaseAction()) {
                        loadingListener.onRefresh();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the refresh header (when enabled), the header views and the footer (when enabled)
     * around the screen's adapter, which still sees its own positions.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The screen's own adapter; it sees only its own positions.
         */
        private final Adapter adapter;
        private AdapterDataObserver observer;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Each range is shifted by the rows above the inner items; a move becomes a
                    // full refresh.
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int offset() {
            // For example, refresh enabled and 2 header views give an offset of 3.
            return (pullRefreshEnabled ? 1 : 0) + headerViews.size();
        }

        boolean isInner(int position) {
            return position >= offset() && position < offset() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // The footer row exists only while load-more is enabled.
            return offset() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (pullRefreshEnabled && position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                // With the refresh header at 0, position 1 gets TYPE_HEADER and position 2 gets
                // TYPE_HEADER - 1, one distinct type per header view.
                return TYPE_HEADER - (position - (pullRefreshEnabled ? 1 : 0));
            }
            if (isInner(position)) {
                return adapter.getItemViewType(position - offset());
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            // Wrapper rows report NO_ID.
            return isInner(position) ? adapter.getItemId(position - offset()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footerView);
            }
            // TYPE_HEADER - viewType turns a header type back into its index in headerViews; any
            // other type is created by the inner adapter.
            ViewHolder holder = viewType <= TYPE_HEADER && TYPE_HEADER - viewType < headerViews.size()
                    ? new SimpleViewHolder(headerViews.get(TYPE_HEADER - viewType)) : adapter.onCreateViewHolder(parent, viewType);
            // A header or row inflated without a parent spans the list's width.
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Refresh header, header and footer rows are fixed views and are never bound.
            if (isInner(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }
    }
}
