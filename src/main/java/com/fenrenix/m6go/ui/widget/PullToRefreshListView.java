/*
 * Wraps a ListView with a pull-down refresh header and a footer that loads further pages. Touches
 * at the list's top go to RefreshHeaderView.onMove and releaseAction. The list listens to its own
 * scroll: it starts load-more when a scroll comes to rest at the end, and once setLazyImageload is
 * called it pauses or resumes the shared ImageLoader. The refreshing and loadingMore flags guard
 * each request until the screen calls onRefreshComplete or onLoadMoreComplete, and a load-more
 * never starts while a refresh runs.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ListView with pull-to-refresh and load-more. Its refresh header is list position 0, so the rows
 * and header views the screen adds start at position 1. A refresh calls the listener's onRefresh;
 * a scroll that stops at the end calls onLoadMore when the listener also implements OnLoadMoreListener. The
 * screen ends them with onRefreshComplete and onLoadMoreComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private final RefreshHeaderView header;
    private final TextView footer;
    private OnLoadMoreListener2 refreshListener;
    /**
     * Pulling to refresh is off until setCanRefresh(true); startRefresh works either way.
     */
    private boolean canRefresh;
    private boolean canLoadMore = true;
    private boolean autoLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means there is no previous touch point; every release resets it.
     */
    private float lastY = -1;

    private boolean lazyLoad;
    private boolean loadOnForwardFling;
    private boolean loadOnReverseFling;
    private boolean pauseOnTouch;
    /**
     * lastFirstVisible and scrollingForward give the fling direction, where forward means towards
     * higher positions.
     */
    private int lastFirstVisible;
    private boolean scrollingForward;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeaderView(context);
        // The header is not selectable, so taps on it do not reach item click listeners.
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 12 dp of padding above and below the footer text; at a density of 2 this is 24 px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setTextColor(0xFF999999);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        // The list is its own scroll listener, and a ListView holds only one, so a screen that
        // later calls setOnScrollListener replaces it and turns off automatic load-more and image
        // pausing.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnLoadMoreListener2 listener) {
        refreshListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    /** false: further pages load only when the footer is tapped. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    /**
     * Pauses image loading while the list moves: a fling loads on in the allowed directions, and a
     * drag pauses only when pauseJustOnTouching is true.
     */
    public void setLazyImageload(boolean allowForwardScroll, boolean allowReverseScroll, boolean pauseJustOnTouching) {
        lazyLoad = true;
        loadOnForwardFling = allowForwardScroll;
        loadOnReverseFling = allowReverseScroll;
        pauseOnTouch = pauseJustOnTouching;
    }

    /** Shows the refresh header and calls the listener's onRefresh. */
    public void startRefresh() {
        // Scrolls to position 0, the header, so the opening header can be seen. The header starts
        // before onRefresh, so a listener that completes at once still closes it.
        setSelection(0);
        refreshing = true;
        header.startRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void pull2RefreshManually() {
        startRefresh();
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.refreshComplete();
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    private boolean hasLoadMore() {
        return canLoadMore && refreshListener instanceof OnLoadMoreListener;
    }

    private void updateFooter() {
        // The footer shows only while a page loads, or always in tap mode. With autoLoadMore true
        // and nothing loading it stays gone.
        footer.setVisibility(hasLoadMore() && (loadingMore || !autoLoadMore) ? VISIBLE : GONE);
        footer.setText(loadingMore ? "正在加载..." : "点击加载更多");
    }

    private void loadMore() {
        // loadingMore stays true until onLoadMoreComplete, so a second tap or scroll in the
        // meantime does nothing.
        if (hasLoadMore() && !loadingMore && !refreshing) {
            loadingMore = true;
            updateFooter();
            ((OnLoadMoreListener) refreshListener).onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no recorded down, e.g. one from a gesture that began while a
                    // refresh was running, starts measuring here instead of from -1.
                    if (lastY == -1) {
                        lastY = ev.getRawY();
                    }
                    float delta = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    // Half the finger's travel, and only while the list shows its top.
                    if (getFirstVisiblePosition() == 0 && header.onMove(delta / 2)) {
                        // Consuming the move keeps the list from scrolling while the header is
                        // open; e.g. a 100 px pull opens it 50 px.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    // releaseAction returns true only when the pull went past the header's full
                    // height, and then it leaves the header open. Otherwise the header animates
                    // shut and no refresh starts.
                    if (header.getVisibleHeight() > 0 && header.releaseAction()) {
                        refreshing = true;
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest on the last row loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
        if (!lazyLoad) {
            return;
        }
        // A drag pauses only when pauseOnTouch is set, a fling pauses unless its direction is
        // allowed, and idle always resumes. E.g. setLazyImageload(false, true, false) pauses
        // during a forward fling and keeps loading during a reverse one.
        boolean pause = scrollState == SCROLL_STATE_TOUCH_SCROLL ? pauseOnTouch
                : scrollState == SCROLL_STATE_FLING && !(scrollingForward ? loadOnForwardFling : loadOnReverseFling);
        if (pause) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The direction changes only when the first visible row changes, so a scroll within one
        // row keeps the last direction.
        if (firstVisibleItem != lastFirstVisible) {
            scrollingForward = firstVisibleItem > lastFirstVisible;
            lastFirstVisible = firstVisibleItem;
        }
    }

    /**
     * Adds nothing to OnLoadMoreListener2, so it can be passed to setOnRefreshListener as it is.
     */
    public interface OnRefreshListener extends OnLoadMoreListener2 {
    }
}
