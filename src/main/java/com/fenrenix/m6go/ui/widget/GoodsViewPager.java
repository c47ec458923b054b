/*
 * Shows goods in a pager with a row of dot indicators that tracks the selected page. setData
 * copies the list, rebuilds the dots from its size in groups of pageSize, and installs a new
 * adapter built from the same list. The page listener enables only the dot at the selected index.
 * The list starts empty, so a new view has no dots until setData is called.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BabysMUmBuyGoods;
import com.fenrenix.m6go.ui.adapter.goodsViewpagerAdapter;
import com.fenrenix.m6go.ui.util.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class GoodsViewPager extends LinearLayout {
    private View pagerView;
    private AutoHeightViewPager viewPager;
    private LinearLayout indicatorContainer;
    private goodsViewpagerAdapter adapter;
    private Context context;
    /**
     * Goods per page; it sets both the dot count and the page size given to each adapter.
     */
    private int pageSize=3;
    private int pageCount=0;

    /**
     * Copy of the goods; only its size is read here, while the adapter gets the list passed to
     * setData.
     */
    private ArrayList<BabysMUmBuyGoods> goodsList=new ArrayList<>();
    public GoodsViewPager(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GoodsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        pagerView = View.inflate(context, R.layout.goods_viewpager, null);
        viewPager = (AutoHeightViewPager) pagerView.findViewById(R.id.vp);
        indicatorContainer = (LinearLayout) pagerView.findViewById(R.id.ll_indicater);
        // goodsList is still empty at this point, so this only clears the indicator row.
        refreshIndicators();
        adapter=new goodsViewpagerAdapter(context,pageSize);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position,this);
                // Only the dot whose index equals the selected page is left enabled.
                for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                    if (i == position) {
                        indicatorContainer.getChildAt(i).setEnabled(true);
                    } else {
                        indicatorContainer.getChildAt(i).setEnabled(false);
                    }
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager layout was inflated without a parent, so it is attached here.
        addView(pagerView);
    }


    public void refreshIndicators() {
        indicatorContainer.removeAllViews();
        // Ceiling division: 7 goods with pageSize 3 gives 7/3=2 plus 1 for the remainder, so 3
        // dots. 6 goods gives exactly 2, and an empty list gives none.
        pageCount=goodsList.size()/pageSize;
        if(goodsList.size()%pageSize!=0) pageCount++;
        for (int i = 0; i < pageCount; i++) {
            View view = new View(context);
            view.setBackgroundResource(R.drawable.selector_pointer_red_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,7), DensityUtils.dpToPx(context,7));
            if (i != 0) {
                // The margin goes only on the second dot onward, so the gaps fall between dots.
                layoutParams.leftMargin = DensityUtils.dpToPx(context,8);
            }
            view.setLayoutParams(layoutParams);
            // The first dot starts enabled to match page 0.
            view.setEnabled(i == 0);
            indicatorContainer.addView(view);
        }
    }

    public void setData(ArrayList<BabysMUmBuyGoods> goods){
        goodsList.clear();
        goodsList.addAll(goods);
        refreshIndicators();
        // A new adapter resets the pager to its first page, which matches the dots
        // refreshIndicators just reset.
        adapter=new goodsViewpagerAdapter(context,goods,pageSize);
        viewPager.setAdapter(adapter);
    }
}
