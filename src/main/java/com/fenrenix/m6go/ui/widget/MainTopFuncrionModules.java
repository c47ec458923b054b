/*
 * Shows a home-page block of promotion groups: an optional title row and image above a vertical
 * list filled by TopFuncAdapter. Every constructor calls initView, which keeps the context,
 * inflates the layout into this view and finds the child views, then builds the list and the title
 * click handler, in that order since both use the found views. setData hides the whole block for a
 * null GroupBanner, hides the title text or image when their strings are empty, optionally clears
 * the adapter and appends the banner's items, whose clicks go through ActivityRouter to the target
 * each item names.
 */
package com.fenrenix.m6go.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.DataItems;
import com.fenrenix.m6go.entity.Main.GroupBanner;
import com.fenrenix.m6go.ui.adapter.TopFuncAdapter;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.listener.SpaceItemDecoration;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.umeng.analytics.MobclickAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MainTopFuncrionModules extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;

    private SimpleDraweeView titleImage;
    private TextView titleText;
    private RelativeLayout titleLayout;

    private RecyclerView recyclerView;
    private TopFuncAdapter adapter;

    public MainTopFuncrionModules(Context context) {
        super(context);
        initView(context);
    }

    public MainTopFuncrionModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }


    /**
     * The three-argument LinearLayout constructor exists only from API 11, which the annotation
     * records.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MainTopFuncrionModules(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Set before anything else because initRecycler and the click listeners read this field
        // instead of a parameter.
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Attaching to this puts the inflated children inside this layout, so the findViewById
        // calls below search them.
        inflater.inflate(R.layout.main_item_top_function, this, true);

        titleImage = (SimpleDraweeView) findViewById(R.id.top_function_title);
        titleText = (TextView) findViewById(R.id.text_top_funct);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_top_function);
        initRecycler();
        initEmpty();
        bindListeners();
    }

    private void initEmpty() {

    }

    private void bindListeners() {
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here this is the anonymous listener, not the module view.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Logs the same event id as item clicks, but without a position label.
                MobclickAgent.onEvent(context, "shouye_remenhuodong_dianji");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {

        // A vertical, auto-measured list, so its height follows its rows inside a parent that
        // wraps its content.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new TopFuncAdapter(context);
        // The spacing decoration added next multiplies 20 by M6go.screenHeightScale before
        // ViewScaler.toSize, so a scale of 1.5 asks for 30.
        recyclerView.setAdapter(adapter);

        //添加分割线
        recyclerView.addItemDecoration(new SpaceItemDecoration(ViewScaler.toSize(20.0F * M6go.screenHeightScale)));
    }

    //设置值
    public void setData(GroupBanner groupBanner, boolean flag) {

        // Null hides the block and leaves the adapter contents and listener untouched.
        if (groupBanner == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            if (TextUtils.isEmpty(groupBanner.title)) {
                titleLayout.setVisibility(GONE);
            } else {
                titleLayout.setVisibility(VISIBLE);
                titleText.setText(groupBanner.title);
            }

            if (TextUtils.isEmpty(groupBanner.titlePic)) {
                titleImage.setVisibility(GONE);
            } else {
                titleImage.setVisibility(VISIBLE);
                titleImage.setImageURI(Uri.parse(groupBanner.titlePic));
            }

            // flag true drops the old groups; false appends the new ones after them, so repeated
            // calls with false make the list grow.
            if (flag) {
                adapter.clearGroups();
            }

            // A null or empty list skips both the append and the listener swap.
            if (groupBanner.dataList != null && groupBanner.dataList.size() > 0) {
                adapter.addGroups(groupBanner.dataList);

                adapter.setListener(new OnItemDataClickListener<DataItems>() {
                    @Override
                    public void onItemDataClick(View itemView, DataItems data, int position) {
                        MobclickAgent.onEvent(context, "shouye_remenhuodong_dianji", String.valueOf(position));
                        // The item's numeric id is passed as a string next to its dataType and
                        // dataValue; the two 2s and "MainActivity" are fixed for this entry point.
                        ActivityRouter.openTarget(context, data.dataType, data.dataValue, String.valueOf(data.id), 2, 2, "MainActivity");
                    }
                });
            }
        }

    }
}
