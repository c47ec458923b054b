/*
 * Runnable that counts the goods in the local cart store, saves the total as the badge count and
 * triggers a badge refresh.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.ui.util.LogUtil;

/**
 * 未登录用户：统计本地购物车商品件数，保存为购物车角标数并通知首页刷新角标
 */
class SplashCartNotifyTask implements Runnable {
    private final SplashActivity activity;

    SplashCartNotifyTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            M6go.getInstance().setShopGoodsCount(CartDao.getShopCartTotalCount(activity));
            activity.sendShopCartRefresh();
        } catch (Exception e) {
            LogUtil.error("本地购物车统计失败:" + e);
        }
    }
}
