/*
 * Shows a titled, horizontally scrolling list of live items on the home screen, with an optional
 * "more" row. Each constructor calls init, which inflates the layout, finds the list, title and
 * more row, sets up the list with a LiveAdapter and attaches the more-row click handler. bind()
 * then stores the more-row url, fills the title and the adapter, and shows the more row only for a
 * non-empty url. Tapping an item goes through ActivityRouter, and tapping the more row opens
 * Html5Activity with the url from the latest bind.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.Live;
import com.fenrenix.m6go.entity.Main.LiveDataListItems;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.adapter.LiveAdapter;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MainLiveModules extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private LiveAdapter adapter;
    private LinearLayout moreLayout;
    /**
     * Set only by bind() and read when the more row is tapped, so it stays null until the first
     * bind.
     */
    private String url;
    private TextView title;

    public MainLiveModules(Context context) {
        super(context);
        init(context);
    }

    public MainLiveModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public MainLiveModules(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.main_item_live, this);
        recyclerView = (RecyclerView) findViewById(R.id.live_recycle_view);
        moreLayout= (LinearLayout) findViewById(R.id.more_live);
        title=(TextView)findViewById(R.id.title);
        setupRecycler();

        // The url is read when the row is tapped rather than captured here, so each later bind
        // changes the target page without attaching a new listener.
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Enter and Exit calls wrap the handler body so the NBS tracing engine records
                // this click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(MainLiveModules.this.context, Html5Activity.class);
                intent.putExtra("HTML5_URL", url);
                MainLiveModules.this.context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * 初始化RecycleView
     */
    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the layout manager measure the items, so the list can size itself to
        // its content.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveAdapter(context);
        recyclerView.setAdapter(adapter);
        // Items are routed by their dataType and dataValue, with the item id passed as a string.
        adapter.setItemClickListener(new OnItemDataClickListener<LiveDataListItems>() {
            @Override
            public void onItemDataClick(View view, LiveDataListItems data, int effectId) {
                ActivityRouter.openTarget(context, data.dataType, data.dataValue, String.valueOf(data.id), 2, 2, "MainActivity");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only a view with id simple_all_goods_title reports an analytics event, and any other id
        // falls through with no effect.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.simple_all_goods_title:
                com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_pinlei_dianji");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void bind(Live data, String mothUrl) {
        url=mothUrl;
        title.setText(data.title);
        adapter.setLiveList(data.dataList);
        // "".equals(null) is false, so a null url reaches the null check and the row is hidden;
        // for example "" hides it and any non-empty url shows it.
        if (!"".equals(url)&&url!=null) {
            moreLayout.setVisibility(VISIBLE);
        } else {
            moreLayout.setVisibility(GONE);
        }
    }
}
