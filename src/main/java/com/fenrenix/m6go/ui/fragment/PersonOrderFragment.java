/*
 * Shows one type of the user's orders as a paged list. onCreateView reads the type from the
 * arguments, wires the swipe-refresh and scroll listeners to this fragment, and asks for the first
 * page. loadOrders posts the request with start and ROWS, and the reply lands in onSuccess or
 * onFailure, which clear the loading flag and stop the refresh spinner. Pull to refresh calls
 * reset and then loadOrders, which restarts at offset 0; scrolling to the end of a list that
 * already holds data asks for the next page. The fields start, loading and hasMore keep requests
 * one at a time and stop paging after a short page.
 */
package com.fenrenix.m6go.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.NewOrder;
import com.fenrenix.m6go.entity.OrderItem;
import com.fenrenix.m6go.ui.activity.OrdersActivity;
import com.fenrenix.m6go.ui.adapter.OrderListAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 一种类型的订单列表：下拉从第一页刷新，滑到底部加载下一页
 */
public class PersonOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, OkHttpExecutor.HttpCallback {
    /**
     * Page size sent as rows; a reply with fewer items than this ends paging.
     */
    private static final int ROWS = 10;
    private int orderListType;
    /**
     * Offset of the next page, equal to the number of orders received since the last reset.
     */
    private int start = 0;
    /**
     * True while a request is in flight; loadOrders refuses to start another until a callback
     * clears it.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    private final ArrayList<OrderItem> orders = new ArrayList<OrderItem>();
    private OrderListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    /**
     * Puts the list type in the arguments so onCreateView can read it back, including when the
     * system recreates the fragment.
     */
    public static PersonOrderFragment newInstance(int orderListType) {
        PersonOrderFragment fragment = new PersonOrderFragment();
        Bundle args = new Bundle();
        args.putInt("orderListType", orderListType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderListType = getArguments().getInt("orderListType");
        View view = inflater.inflate(R.layout.fragment_person_order, container, false);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout_orders);
        refreshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_orders);
        emptyView = view.findViewById(R.id.orders_empty);
        adapter = new OrderListAdapter(getActivity(), this, orderListType);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Asks for the first page once the views exist, because onSuccess needs refreshLayout,
        // adapter and emptyView to be set above.
        loadOrders();
        return view;
    }

    /**
     * True when the list is back at offset 0 and no request is pending.
     */
    public boolean isReset() {
        return start == 0 && !loading;
    }

    /**
     * Only rewinds the offset; the old orders stay on screen until onSuccess sees start == 0 and
     * clears them.
     */
    public void reset() {
        start = 0;
        hasMore = true;
    }

    public void loadOrders() {
        // Drops the call while a request is pending or after a short page, so a burst of scroll
        // events sends at most one request.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Auth and user id come from the hosting OrdersActivity; the cast requires the fragment to
        // be shown there.
        OrdersActivity activity = (OrdersActivity) getActivity();
        JsonObject params = new JsonObject();
        params.addProperty("auth", activity.auth);
        params.addProperty("userId", activity.userId);
        params.addProperty("orderListType", orderListType);
        params.addProperty("start", start);
        params.addProperty("rows", ROWS);
        OkHttpExecutor.query("/orderV2/OrderList.do", true, params, this);
    }

    @Override
    public void onRefresh() {
        reset();
        loadOrders();
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Cleared first so that the next page or a refresh can start even when the reply is an
        // error.
        loading = false;
        refreshLayout.setRefreshing(false);
        // Any code other than "200" shows msg as a toast and keeps the current list and offset.
        if (!"200".equals(result.get("code").getAsString())) {
            ToastUtil.show(getActivity(), result.get("msg").getAsString());
            return;
        }
        NewOrder page = new Gson().fromJson(result.get("msg"), NewOrder.class);
        // A reply at offset 0, from the first load or a refresh, replaces the list instead of
        // appending to it.
        if (start == 0) {
            orders.clear();
        }
        orders.addAll(page.orderList);
        // Advances by the number of items received, e.g. pages of 10, 10 and 4 leave start at 24.
        start += page.orderList.size();
        // Only a full page of ROWS items suggests there are more; a page of 4 sets hasMore to
        // false and loadOrders stops.
        hasMore = page.orderList.size() == ROWS;
        adapter.setOrders(orders);
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        loading = false;
        refreshLayout.setRefreshing(false);
        // The toast is skipped once the fragment has left its activity, since there is then no
        // context to show it in.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), "网络请求异常，请重试");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // start > 0 keeps this from firing before the first page has arrived or right after a
        // refresh; the rest of the test is true when the last item is visible.
        if (start > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadOrders();
        }
    }
}
