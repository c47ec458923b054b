/*
 * Shows one SnappingList passed in the arguments bundle: a list header with an ad image, title and
 * countdown texts, the goods as rows, and, unless isLast, a footer whose tap calls the host's
 * nextPage. onActivityCreated runs loadModules, initViews, initListeners and bindModules in that
 * order, because the views need isLast and the title module, and binding needs the views.
 * Pull-to-refresh and page switching are delegated to the host SnappingActivity. A broadcast
 * receiver is registered for the view's lifetime. bindModules starts a SnappingCountdownTimer,
 * which is cancelled on rebind and in onDestroy.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SnappingAdsImg;
import com.fenrenix.m6go.entity.SnappingGoods;
import com.fenrenix.m6go.entity.SnappingList;
import com.fenrenix.m6go.entity.SnappingTimes;
import com.fenrenix.m6go.entity.SnappingTitle;
import com.fenrenix.m6go.ui.activity.FastGoodsListActivity;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.MobileEnjoyActivity;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.fenrenix.m6go.ui.adapter.SnappingGoodsAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SnappingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Passed to the adapter as currentState: 1 when the title module's stateText equals the
     * literal checked in bindModules, 0 otherwise.
     */
    public static int stateOngoing = 1;
    public static int statePending = 0;

    SnappingActivity activity;
    private View rootView;

    private LayoutInflater inflater;

    private ListView listView;

    private SnappingGoodsAdapter adapter;

    private SnappingList snappingList;

    private SimpleDraweeView adImage;

    private SnappingTitle titleModule;

    private SnappingTimes timesModule;

    private SnappingAdsImg adsModule;

    private ArrayList<SnappingGoods> goodsList;

    /**
     * Only one timer is kept: bindModules cancels any previous one before starting another, and
     * onDestroy cancels the last.
     */
    private SnappingCountdownTimer countdownTimer;

    private TextView timesTitleText;
    private TextView timesStateText;

    TextView headerLabel;
    TextView hourText;
    TextView minuteText;

    private View headerView;
    private View footerView;

    private ProgressBar footerProgress;
    private TextView footerText;

    /** 下一轮 */
    private LinearLayout switchLayout;

    private String tag = SnappingFragment.class.getSimpleName();

    private boolean isLast;
    private int currentState;

    SwipeRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewScaleUtil.scale(view, M6go.screenWidthScale);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_snapping, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires a SnappingActivity host. loadModules must come first since initViews
        // reads isLast and titleModule, and bindModules last since it writes into the views.
        activity = (SnappingActivity) getActivity();
        loadModules();
        initViews();
        initListeners();
        bindModules();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenrenix.m6go.close.swipeRefreshLayout");
        // Registered on the activity and unregistered in onDestroyView, so each created view pairs
        // one registration with one unregistration.
        activity.registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * Built when the fragment is constructed, with this fragment passed in.
     */
    private BroadcastReceiver closeReceiver = new SnappingCloseReceiver(this);

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(SnappingFragment.this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_dark,
                android.R.color.holo_red_light);

        // Both views are inflated without a parent, so the scaling applied in onViewCreated does
        // not reach them and they are scaled separately below.
        headerView = inflater.inflate(R.layout.lv_header_snapping, null);
        footerView = inflater.inflate(R.layout.lv_footer_view, null);

        ViewScaleUtil.scale(headerView, M6go.screenWidthScale);
        ViewScaleUtil.scale(footerView, M6go.screenWidthScale);

        listView = (ListView) rootView.findViewById(R.id.listview_snapping);
        listView.addHeaderView(headerView);
        // Only the footer's attachment depends on isLast; its children are still looked up and set
        // up below, so the click listener exists even when the footer never shows.
        if (!isLast) {
            listView.addFooterView(footerView);
        }
        // titleModule must already be loaded here, one reason loadModules runs before initViews.
        adapter = new SnappingGoodsAdapter(activity, titleModule.lastMinuteId);
        listView.setAdapter(adapter);

        adImage = (SimpleDraweeView) headerView.findViewById(R.id.ad_image);
        headerLabel = (TextView) headerView.findViewById(R.id.header_label);
        hourText = (TextView) headerView.findViewById(R.id.text_hour);
        minuteText = (TextView) headerView.findViewById(R.id.text_minute);
        timesTitleText = (TextView) headerView.findViewById(R.id.timer_title);
        timesStateText = (TextView) headerView.findViewById(R.id.timer_state);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        switchLayout = (LinearLayout) footerView.findViewById(R.id.footer_text_next_round);

        // The footer serves as a fixed next-round link rather than a loading indicator: progress
        // hidden, fixed text and the switch layout shown.
        footerProgress.setVisibility(View.GONE);
        footerText.setText("点击进入下一场次");
        footerText.setTextColor(Color.parseColor("#979797"));
        switchLayout.setVisibility(View.VISIBLE);
        switchLayout.setOnClickListener(this);

    }

    private void initListeners() {
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(this);
        adImage.setOnClickListener(this);
    }

    private void loadModules() {
        snappingList = null;
        titleModule = null;
        timesModule = null;
        adsModule = null;
        goodsList = null;

        // Requires a SnappingList under data; if it is absent the module reads below throw
        // NullPointerException. isLast defaults to false, which attaches the footer.
        snappingList = (SnappingList) getArguments().getSerializable("data");
        isLast = getArguments().getBoolean("isLast", false);
        titleModule = snappingList.hourBuyActivitysModule;
        timesModule = snappingList.buyCountdownModule;
        adsModule = snappingList.buyPicModule;
        goodsList = snappingList.buyGoodsModule;
    }

    private void bindModules() {
        // A null ads module or an empty image URL hides the ad image, which also keeps onClick
        // from reaching the adsModule fields.
        if (adsModule != null) {
            if (TextUtils.isEmpty(adsModule.imgesUrl)) {
                adImage.setVisibility(View.GONE);
            } else {
                adImage.setImageURI(Uri.parse(adsModule.imgesUrl));
            }
        } else {
            adImage.setVisibility(View.GONE);
        }

        // timesModule and titleModule are used without null checks, so the SnappingList must carry
        // both.
        timesTitleText.setText(timesModule.buyingTitle);
        timesStateText.setText(timesModule.buyingStateText);

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // countdown is in seconds: the timer gets countdown*1000 ms as its length and 1000 ms as
        // its interval, so countdown 90 gives 90000 ms ticking each second.
        countdownTimer = new SnappingCountdownTimer(this, timesModule.countdown * 1000, 1000L);
        countdownTimer.start();

        // 检查是否开抢
        if ("进行中".equals(titleModule.stateText)) {
            // A null stateText also falls to pending, since equals is called on the literal.
            currentState = stateOngoing;
        } else {
            currentState = statePending;
        }
        // The adapter gets an absolute end time: with the clock at T ms and countdown 90, it
        // receives T + 90000.
        adapter.setData(goodsList, currentState, (System.currentTimeMillis() + timesModule.countdown * 1000));
    }

    public void scrollToPosition(int fromPosition) {
        int pos = fromPosition;
        // Positions count the header as 0, so goods index i sits at i+1; a value of 0 leaves the
        // scroll where it is.
        if (pos != 0)
            listView.setSelection(pos);
    }

    @Override
    public void onRefresh() {
        // Reloading is left to the host activity, called with false; nothing in this fragment
        // stops the refresh spinner.
        activity.loadData(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("click", "下拉刷新");
        MobclickAgent.onEvent(activity, "QiangGouPage", map);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onActivityCreated; skipping it would leave the receiver
        // attached to the activity after the view is gone.
        activity.unregisterReceiver(closeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps ticks from reaching this fragment after it is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_image: {
                // adsModule is not null-checked, which relies on bindModules hiding adImage when
                // there is no ad module; the last argument fixes listType at 3.
                openTarget(adsModule.dataType, adsModule.dataValue, adsModule.integralQiangID, 3);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("click", "点击广告");
                MobclickAgent.onEvent(activity, "QiangGouPage", map);
                break;
            }
            case R.id.footer_text_next_round: {
                // Only attached when isLast is false, so on the last page this branch is not
                // reachable from the footer.
                activity.nextPage();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("click", "上拉切换");
                MobclickAgent.onEvent(activity, "QiangGouPage", map);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and goodsList.size()+1 the footer; with 3 goods, rows 1 to 3
        // map to goodsList indices 0 to 2, and rows 0 and 4 do nothing.
        if (position == 0
                || position == goodsList.size() + 1) {
            // header click

        } else {
            SnappingGoods goods = goodsList.get(position - 1);
            Intent intent = new Intent(activity, GoodsDetailsActivity.class);
            // The detail screen gets the goods id, source type 1, the title module's lastMinuteId
            // as salesId, the stock detail id and a fixed page source.
            intent.putExtra("goodsId", goods.goodsId);
            intent.putExtra("goodsSourceType", 1);
            intent.putExtra("salesId", titleModule.lastMinuteId);
            intent.putExtra("goodsStockDetailId", goods.goodsStockDetailId);
            intent.putExtra("pageSource", "App_HourBuying");
            activity.startActivity(intent);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("click", "点击列表条目");
            MobclickAgent.onEvent(activity, "QiangGouPage", map);
        }
    }

    /**
     * 按广告数据类型跳转到对应页面
     */
    private void openTarget(int type, String pageId, int listId, int listType) {
        // type picks the screen and pageId is read per type: a URL for 3, an integer sale id for
        // 5, a title for 6; any other type opens nothing.
        LogUtil.i("GoToActivity", "dataType " + type + " dataValue " + pageId);
        Intent intent = null;
        switch (type) {
            case 2:// 限时秒杀
                intent = new Intent(activity, FastGoodsListActivity.class);
                // The list type is sent only when listId is not -1, while the list id itself is
                // always sent.
                if (listId != -1) {
                    intent.putExtra("FALSH_GOODS_LIST_TYPE", listType);
                }
                intent.putExtra("FAST_GOODS_LIST_ID", listId);
                intent.putExtra("FAST_GOODS_LIST_TITLE", "示例商城");
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(activity, Html5Activity.class);
                intent.putExtra("HTML5_URL", pageId);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(activity, SaleProductListActivity.class);
                // A non-numeric pageId throws NumberFormatException here.
                intent.putExtra("saleId", Integer.parseInt(pageId));
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(activity, MobileEnjoyActivity.class);
                intent.putExtra("MOBILE_ENJOY_TITLE", pageId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection clears the support Fragment's private child FragmentManager after detach,
            // so a later attach does not reuse the one bound to the old host. If the field is
            // absent or inaccessible, the exception is rethrown unchecked from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
