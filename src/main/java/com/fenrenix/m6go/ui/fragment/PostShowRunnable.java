/*
 * Fills the rest of the home tab from fragment.homeData. The function entries and the grid get
 * their new data, and the hot and recommended goods modules are created and added to goodsLayout
 * on the first run, then given their lists. It reads and writes the fragment's fields directly, so
 * homeData and the layouts must be set before it runs.
 */
package com.fenrenix.m6go.ui.fragment;

import com.fenrenix.m6go.entity.Main.Msg;
import com.fenrenix.m6go.ui.widget.MainHotModules;
import com.fenrenix.m6go.ui.widget.MainRecommendModules;

/**
 * 首页其余模块延后显示：功能入口、九宫格、热销爆款、为您推荐，然后按需提示推荐已更新
 */
class PostShowRunnable implements Runnable {
    private final RecommendTabFragment fragment;

    PostShowRunnable(RecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Msg homeData = fragment.homeData;
        fragment.topFunctionModules.setData(homeData.groupBanner, true);
        fragment.allGoodsModules.bindData(homeData.sudokuProceed, true);
        // Created once and reused, so a later run only rebinds data instead of stacking another
        // view.
        if (fragment.hotModules == null) {
            fragment.hotModules = new MainHotModules(fragment.homeActivity);
            fragment.goodsLayout.addView(fragment.hotModules);
        }
        fragment.hotModules.setData(homeData.recommendGoods);
        if (fragment.recommendGoodsModules == null) {
            fragment.recommendGoodsModules = new MainRecommendModules(fragment.homeActivity);
            fragment.goodsLayout.addView(fragment.recommendGoodsModules);
        }
        fragment.recommendGoodsModules.setData(homeData.homeYLikeGoodss);
        // The notice shows only when isOpenRecommendRemind is 0 and recommended goods came back.
        if (homeData.isOpenRecommendRemind == 0 && homeData.recommendGoods != null) {
            fragment.showRecommendNotice();
        }
    }
}
