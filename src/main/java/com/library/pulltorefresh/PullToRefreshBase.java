/*
 * Vertical LinearLayout with a zero-height TextView header above a list that subclasses create.
 * onInterceptTouchEvent watches each gesture and takes it over once a downward drag passes the
 * touch slop while the list is at its top. onTouchEvent then sizes the header to half the drag
 * distance, and on release either starts a refresh or collapses the header. While a refresh runs,
 * pulls are ignored until onRefreshComplete. The layout also listens to the list's scrolling and
 * reports when the end is reached and the scroll comes to rest.
 */
package com.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 列表外包一层：列表在顶部时下拉超过头部高度松手即刷新，滚动停在最后一项时通知加载更多。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final TextView headerView;
    private final T refreshableView;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * Set on a release past the threshold and cleared only by onRefreshComplete; while set, both
     * touch handlers let events pass.
     */
    private boolean refreshing;
    /**
     * Becomes true once a drag is accepted and stays true for that gesture; reset on each down and
     * on release.
     */
    private boolean pulling;
    /**
     * Updated on every onScroll and read only when scrolling stops.
     */
    private boolean lastItemVisible;
    /**
     * Y of the last down event, the origin of the pull distance.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60dp, both the pull needed to refresh and the header height during a refresh; for
        // example, 180px at density 3.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        // This layout becomes the list's scroll listener; a listener set later directly on the
        // list would replace it and end the last-item detection.
        refreshableView.setOnScrollListener(this);
        // Height 0 with weight 1 lets the list fill whatever space the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** 创建被包裹的列表，attrs 为布局中本控件的属性 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /** 刷新结束，收起头部 */
    public void onRefreshComplete() {
        // Until this is called, the layout stays in the refreshing state and ignores every pull.
        refreshing = false;
        setHeader(0, null);
    }

    private void setHeader(int height, String text) {
        // Changes the header's layout height in place; requestLayout then pushes the list down by
        // that amount.
        headerView.getLayoutParams().height = height;
        headerView.setText(text);
        headerView.requestLayout();
    }

    private boolean isReadyForPull() {
        // True when the list is empty, or when its first item is fully shown at the top padding.
        return refreshableView.getChildCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a refresh listener the layout never intercepts, so the list scrolls normally.
        if (refreshing || onRefreshListener == null) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !pulling) {
            // Only a downward drag beyond the slop with the list at its top counts. Upward drags,
            // and any drag while the list is scrolled, stay with the list.
            pulling = ev.getY() - downY > touchSlop && isReadyForPull();
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || onRefreshListener == null) return false;
        // Half the finger distance, so the header resists the pull; a 400px drag gives 200px,
        // which passes a 180px threshold.
        int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = true;
                // The label switches when the header reaches headerHeight, the same test that is
                // used on release.
                setHeader(distance, distance >= headerHeight ? "松开立即刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Past the threshold, the header snaps to exactly headerHeight for the duration of
                // the refresh.
                if (distance >= headerHeight) {
                    refreshing = true;
                    setHeader(headerHeight, "正在刷新...");
                    // Called synchronously on the UI thread, inside the up event.
                    onRefreshListener.onRefresh(this);
                } else {
                    setHeader(0, null);
                }
                break;
        }
        return true;
    }

    /**
     * For example, 20 items with first 12 and 7 visible gives 19 >= 19, which is already true
     * while one item is still below the screen.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一项（可能是加在列表尾部的 footer 前一项）已可见
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling comes to rest near the end, so a fling calls it once rather
        // than on every onScroll; it can fire again at each later stop there.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
    }
}
