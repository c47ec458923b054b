/*
 * Shows a home-page half-price block: an optional title row and image above a two-column grid of
 * goods filled by MainTodayHalfAdapter. Every constructor funnels into initView, which inflates
 * the layout into this LinearLayout, finds the child views, then sets up the grid and the title
 * click listener; the lookups must come first because initRecycler and bindListeners use those
 * fields. Callers then push data through bindData or setData, which hide the whole block on null
 * input, hide title parts whose strings are empty, and hand goods to the adapter, whose item
 * clicks open GoodsDetailsActivity.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.HalfPrice;
import com.fenrenix.m6go.entity.Main.HalfPriceDataList;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.adapter.MainTodayHalfAdapter;
import com.fenrenix.m6go.ui.listener.ItemRecycleDividerView;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.umeng.analytics.MobclickAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MainTodayHalfModules extends LinearLayout implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;

    private SimpleDraweeView titleImage;
    private TextView titleText;
    private RelativeLayout titleLayout;

    private RecyclerView recyclerView;
    private MainTodayHalfAdapter adapter;

    public MainTodayHalfModules(Context context) {
        super(context);
        initView(context);
    }

    public MainTodayHalfModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTodayHalfModules(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Passing this with attach set to true makes the inflated children direct children of this
        // layout, so the findViewById calls on this below can find them.
        inflater.inflate(R.layout.main_item_today_half, this, true);

        // Stored before initRecycler runs, because the item decoration reads this field rather
        // than the parameter.
        this.context = context;
        titleImage = (SimpleDraweeView) findViewById(R.id.simple_today_half_title);
        titleText = (TextView) findViewById(R.id.text_today_half);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_main_today_half);

        initRecycler(context);
        bindListeners();
    }

    private void bindListeners() {
        // Only the title text gets a click listener; its clicks reach onClick below, which logs an
        // analytics event.
        titleText.setOnClickListener(this);
    }

    //初始化适配器
    private void initRecycler(Context context) {
        // Two spans fill left then right, so five goods take three rows with one item in the last;
        // auto-measure lets the grid take its height from its items.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemRecycleDividerView(this.context));

        adapter = new MainTodayHalfAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    // 今日半价: every row shows the half-price icon (adapter mode 1). clear drops the old items.
    public void bindData(HalfPrice halfPrice, boolean clear) {
        setData(halfPrice, 1, clear);
    }

    //设置模块数据
    public void setData(HalfPrice halfPrice, int wdith, boolean hasLinster) {

        // A null module hides the whole view and leaves the adapter contents and listener as they
        // were.
        if (halfPrice == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            if (TextUtils.isEmpty(halfPrice.title)) {
                titleLayout.setVisibility(GONE);
            } else {
                titleLayout.setVisibility(VISIBLE);
                titleText.setText(halfPrice.title);
            }

            if (TextUtils.isEmpty(halfPrice.titlePic)) {
                titleImage.setVisibility(GONE);
            } else {
                titleImage.setVisibility(VISIBLE);
                titleImage.setImageURI(Uri.parse(halfPrice.titlePic));
            }

            // With hasLinster false the new goods are appended after those already shown; true
            // replaces them.
            if (hasLinster) {
                adapter.clearItems();
            }

            // A null or empty list adds nothing and keeps whatever click listener was set before.
            if (halfPrice.dataList != null && halfPrice.dataList.size() > 0) {
                // wdith is handed unchanged to the adapter with each append.
                adapter.appendItems(halfPrice.dataList, wdith);

                // The listener is replaced on each non-empty call and reads the context field when
                // an item is clicked.
                adapter.setItemClickListener(new OnItemDataClickListener<HalfPriceDataList>() {
                    @Override
                    public void onItemDataClick(View itemView, HalfPriceDataList data, int position) {
                        // Uses the same event id as the title click, but adds the clicked position
                        // as a string label.
                        MobclickAgent.onEvent(context, "shouye_banjia_dianji", String.valueOf(position));
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        // The product id travels to the details screen under the extra key
                        // "goodsId".
                        intent.putExtra("goodsId", data.goodsId);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Enter and exit bracket the handler; the switch has no return, so the exit call follows
        // the enter call on each path.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.text_today_half:
                MobclickAgent.onEvent(context, "shouye_banjia_dianji");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
