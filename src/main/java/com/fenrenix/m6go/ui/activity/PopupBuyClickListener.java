/*
 * Runs three checks before acting: details must be loaded, the goods must be buyable, and the
 * count must stay within the limit. Only then is the spec popup closed and the buy-now or cart
 * path taken.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.entity.GoodsDetails;
import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 规格框的确定按钮：按所选规格和数量立即购买（立即购买商品）或加入购物车；已抢光或超出限购时只提示
 */
class PopupBuyClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;

    PopupBuyClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsDetails == null) {
            return;
        }
        if (activity.goodsDetails.canBuyType != GoodsDetails.BUY_TYPE_OK) {
            ToastUtil.show(activity, "该商品已抢光");
            return;
        }
        // Example: with a limit of 3 and a count of 4, the limit notice shows and the popup stays
        // open.
        if (activity.buyCount > activity.buyLimitCount) {
            ToastUtil.show(activity, "最多只能购买" + activity.buyLimitCount + "件");
            return;
        }
        activity.skuPopup.dismiss();
        if (activity.goodsDetails.isBuyNowGoods == GoodsDetails.IS_BUY_NOW) {
            activity.buyNow();
        } else {
            activity.addToCart();
        }
    }
}
