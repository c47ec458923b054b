/*
 * Builds a home-page grid section from a layout with a title bar and a four-column RecyclerView,
 * and fills it from a SudokuProceed. Each constructor calls init, which inflates the layout into
 * this view, finds the child views, then creates the grid and its adapter and wires the title
 * click. bindData depends on that setup, since it uses the adapter and title views. It hides the
 * whole section for null data and shows or hides the title text and image by whether their strings
 * are empty. It then passes the items to the adapter, whose item clicks log an analytics event and
 * route through ActivityRouter.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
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
import com.fenrenix.m6go.entity.Main.SudokuProceed;
import com.fenrenix.m6go.entity.Main.SudokuProceedDataList;
import com.fenrenix.m6go.ui.adapter.AllGoodsAdapter;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 首页 - 商品九宫格
 */
public class MainAllGoodsModules extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;

    private SimpleDraweeView titleImage;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;

    private AllGoodsAdapter adapter;

    public MainAllGoodsModules(Context context) {
        super(context);
        init(context);
    }

    public MainAllGoodsModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainAllGoodsModules(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化 - 各种界面元素
     * */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // With attachToRoot true this LinearLayout becomes the parent of the inflated views, so
        // the findViewById calls below search inside it.
        inflater.inflate(R.layout.main_item_all_goods, this, true);

        titleImage = (SimpleDraweeView) findViewById(R.id.simple_all_goods_title);
        titleText = (TextView) findViewById(R.id.text_all_goods);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        // initRecycler must run here, because it creates the adapter that bindData later clears
        // and fills.
        initRecycler();
        bindListeners();
        initPlaceholder();
    }

    /**
     * 初始化 - 监听器
     * */
    private void bindListeners() {
        titleText.setOnClickListener(this);
    }

    private void initPlaceholder() {

    }

    /**
     * 初始化 - RecyclerView
     * */
    private void initRecycler() {
        // Four items per row, so for example 10 items fill rows of 4, 4 and 2.
        GridLayoutManager glm = new GridLayoutManager(context, 4);
        glm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(glm);
        adapter = new AllGoodsAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    // region 点击事件处理
    @Override
    public void onClick(View v) {
        // The enter and exit calls wrap the whole switch, so every click is paired whether or not
        // its id matches a case.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 点击 - 标题栏
            case R.id.text_all_goods:
                // Only the title text is given this listener in bindListeners, so this is the one
                // case that is reached.
                com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_pinlei_dianji");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    // endregion

    /**
     * 绑定数据
     * */
    public void bindData(SudokuProceed sudokuProceed, final boolean isFirst) {
        // Null data collapses the whole section with GONE, so it takes no space in the page.
        if (sudokuProceed == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // TextUtils.isEmpty is true for both null and "", so either one hides the title bar.
        if (TextUtils.isEmpty(sudokuProceed.title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(sudokuProceed.title);
        }

        if (TextUtils.isEmpty(sudokuProceed.titlePic)) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageURI(Uri.parse(sudokuProceed.titlePic));
        }

        // 先清空数据
        if (isFirst) {
            adapter.clearGoods();
        }

        // 然后设置数据
        if (sudokuProceed.dataList != null && sudokuProceed.dataList.size() > 0) {
            adapter.addGoods(sudokuProceed.dataList);

            // The listener is set again on every non-empty bind, and each new one replaces the
            // previous one.
            adapter.setOnItemClickListener(new OnItemDataClickListener<SudokuProceedDataList>() {
                @Override
                public void onItemDataClick(View view, SudokuProceedDataList itemData, int position) {
                    com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_pinlei_dianji", String.valueOf(position));
                    // The item's dataType, dataValue and id (as a string) are passed to the router
                    // together with the fixed arguments 2, 2 and "MainActivity".
                    ActivityRouter.openTarget(context, itemData.dataType, itemData.dataValue, String.valueOf(itemData.id), 2, 2, "MainActivity");
                }
            });
        }
    }
}
