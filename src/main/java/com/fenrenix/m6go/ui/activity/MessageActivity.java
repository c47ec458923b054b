/*
 * Shows the logged-in user's messages in a ListView inside a SwipeRefreshLayout, with userId and
 * auth read from preferences. loadMessages fetches pageSize messages from offset start and appends
 * them to messageList, which is passed to MessageAdapter after each response. Pull-to-refresh
 * resets the state and reloads offset 0. Stopping a forward scroll near the end of the list loads
 * the next page at offset messageList.size(). The loading flag keeps one page request at a time,
 * and enabled, set on touch down and up, turns swipe-refresh off while a response is being
 * applied. The clear button asks for confirmation and then calls the empty-messages endpoint.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpCallback;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MyMessage;
import com.fenrenix.m6go.entity.MyMessages;
import com.fenrenix.m6go.ui.adapter.MessageAdapter;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

import java.util.ArrayList;

/**
 *     消息界面
 */
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private String userId;
    private String auth;
    private LayoutInflater inflater;
    private Button backButton;
    private TextView clearButton;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    MessageAdapter adapter;
    ArrayList<MyMessage> messageList = new ArrayList<>();
    public int pageSize = 20;
    Boolean loading = false;
    /**
     * The list position of the last visible row, footer included, as of the latest onScroll.
     */
    private int lastVisibleIndex;
    /**
     * The first visible position at the previous onScroll, used to tell the scroll direction.
     */
    private int lastScrollTop = 0;
    /**
     * True when the first visible position last increased, meaning the list moved toward its end;
     * only then can a scroll stop load the next page.
     */
    private boolean scrollingUp = true;
    TextView emptyView;
    private View footerView;
    ArrayList<MyMessage> cachedMessages;
    LinearLayout loadMoreLayout;
    private ProgressBar loadMoreProgress;
    private TextView loadMoreText;
    /**
     * Stays true until the first successful response; while true, the load-more footer stays
     * hidden and an empty result shows emptyView.
     */
    boolean firstPage = true;
    /**
     * Turned off by an empty page and back on by a refresh; while off, scrolling never requests
     * more.
     */
    boolean hasMore = true;
    /**
     * Copied onto refreshLayout on touch down and up; it is false only while onSuccess applies a
     * response.
     */
    boolean enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        inflater = LayoutInflater.from(this);

        userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");

        initViews();

        bindListeners();

        // The first load runs with firstPage true, so the footer stays hidden and an empty result
        // shows emptyView.
        loadMessages(0);
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {
        backButton = (Button) findViewById(R.id.backButton);
        clearButton = (TextView) findViewById(R.id.clearButton);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.orange_dark, R.color.orange);

        listView = (ListView) findViewById(R.id.listView);

        emptyView = (TextView) findViewById(R.id.emptyView);

        // The footer is added before setAdapter, which older ListView versions require.
        footerView = inflater.inflate(R.layout.footer_load_more, null);
        ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadMoreLayout);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.loadMoreProgress);
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreText = (TextView) footerView.findViewById(R.id.loadMoreText);
        listView.addFooterView(footerView);

        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {

        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        setupListTouch();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backButton: {
                finish();
                break;
            }

            case R.id.clearButton: {
                if (messageList.size() > 0) {
                    confirmClear();
                }
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a pending load is cancelled at once, so the spinner does not run with no
        // request behind it.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(MessageActivity.this, "请检查网络设置！");
            refreshLayout.setRefreshing(false);
            return;
        }
        firstPage = true;
        loadMoreLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The list is cleared and shown empty at once; it fills again when the offset-0 response
        // arrives.
        messageList.clear();
        hasMore = true;
        adapter.setData(messageList);

        loadMessages(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with 20 messages in the adapter, a page is requested once the scroll stops
        // with the last visible position at 16 or later while moving forward.
        if (hasMore && scrollingUp && lastVisibleIndex >=  adapter.getCount() - 4 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The offset is the count already loaded, for example 40 after two full pages.
            loadMessages(messageList.size());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

        if (firstVisibleItem != lastScrollTop) {
            if (firstVisibleItem > lastScrollTop) {
                // 向上滚动
                scrollingUp = true;
            } else {
                // 向下滚动
                scrollingUp = false;
            }
            lastScrollTop = firstVisibleItem;
        }
    }

    private void loadMessages(int start) {
        if (loading) return;

        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        jo.addProperty("start", start);
        jo.addProperty("rows", pageSize);

        // The network check comes after the request is built but before loading is set, so an
        // offline return leaves loading false.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(MessageActivity.this, "请检查网络设置！");
            return;
        }

        loading = true;
        showProgressDialog("加载数据...", new Thread(), true);

        if (!firstPage) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }

        OkHttpExecutor.queryCommunity("/Message/MyMessages", true, jo, new OkHttpCallback<MyMessages>() {

            @Override
            public void onSuccess(Object tag, MyMessages datas) {
                enabled = false;
                // A response tagged 0 clears the list before its messages are added.
                if ((int) tag == 0) {
                    messageList.clear();
                }

                if (datas != null) {
                    ArrayList<MyMessage> myMessages = datas.myMessages;
                    // An empty page stops further paging; the toast appears only when some
                    // messages are already listed.
                    if (myMessages != null && myMessages.size() > 0) {
                        messageList.addAll(myMessages);
                    } else {
                        hasMore = false;
                        if (messageList.size() > 0) {
                            ToastUtil.show(MessageActivity.this, "没有更多消息了！");
                        }
                    }
                } else {
                    // A null body shows a toast and leaves the list unchanged, but the rest of the
                    // method still runs.
                    ToastUtil.show(MessageActivity.this, "请检查网络设置！");
                }

                // emptyView replaces the list only after the first response, and only when it
                // brought nothing; later empty pages keep the list visible.
                if (firstPage && messageList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                adapter.setData(messageList);

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (!firstPage) {
                    loadMoreLayout.setVisibility(View.GONE);
                }

                // From now on, every load shows the footer instead of reconsidering emptyView.
                firstPage = false;
                loading = false;
                enabled = true;
                dismissDialog();

            }

            @Override
            public void onFailure(Object tag, Exception e) {
                // firstPage is left unchanged, so after a failed first load the next response is
                // still treated as the first page.
                ToastUtil.show(MessageActivity.this, "请检查网络设置！");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (!firstPage) {
                    loadMoreLayout.setVisibility(View.GONE);
                }
                dismissDialog();
                LogUtil.error(e.getMessage());
                enabled = true;
                loading = false;
            }
        });
    }

    /**
     * Asks the server to delete all messages; the local list is cleared only if the call succeeds.
     */
    final void clearMessages() {
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);

        LogUtil.debug("clearMessage jo=====>" + jo);

        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(MessageActivity.this, "请检查网络设置！");
            return;
        }

        showProgressDialog("加载数据...", new Thread(), true);

        OkHttpExecutor.queryCommunity("/Message/EmptyMyMessages", true, jo, new OkHttpCallback() {

            @Override
            public void onSuccess(Object tag, Object data) {
                // hasMore is left as it was, so a scroll can still request a page on the emptied
                // list.
                messageList.clear();
                cachedMessages = new ArrayList<>();
                adapter.setData(messageList);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                dismissDialog();
            }

            @Override
            public void onFailure(Object tag, Exception e) {
                ToastUtil.show(MessageActivity.this, "请检查网络设置！");
                dismissDialog();
            }
        });

    }

    /**
     * 确认清空消息列表
     */
    private void confirmClear() {

        DialogUtil.showConfirmDialog(MessageActivity.this, "是否清空所有消息列表",
                "确认", "取消", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog is dismissed before clearMessages opens its own
                        // progress dialog.
                        dismissDialog();
                        clearMessages();
                    }
                }
        );
    }

    /**
     * The listener returns false, so the ListView still handles scrolling and clicks itself.
     */
    public void setupListTouch() {

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refreshLayout.setEnabled(enabled);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP: {

                        refreshLayout.setEnabled(enabled);

                        // When the list's scrollY is 0 and the last seen first position was 0,
                        // scrollingUp is cleared, so a scroll stop at the top does not request
                        // another page.
                        if (v.getScrollY() == 0) {

                            if (lastScrollTop == 0) {
                                scrollingUp = false;
                            }
                        }

                        break;
                    }
                }
                return false;
            }
        });

    }

}
