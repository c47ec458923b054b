/*
 * Removes one invalid cart item when its delete button is tapped. The button's view id is used as
 * an index into the invalid-product table that CartDao reads from local storage. The item is sent
 * to the server through the activity only when a user id is stored. The first matching entry is
 * then dropped from the activity's in-memory list, and that list is redrawn.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.ShopCartInvalidProductList;

import java.util.ArrayList;

/**
 * 删除一件备选商品（按钮的 id 是它在本地备选表中的序号）
 */
class InvalidProductDeleteListener implements View.OnClickListener {
    private final ShoppingCartNewActivity activity;

    InvalidProductDeleteListener(ShoppingCartNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // An id outside the table's range makes get throw. The catch below then swallows it,
            // so neither the server nor the screen changes.
            ShopCartInvalidProductList product = CartDao.getInvalidProducts(activity).get(v.getId());
            // When no user is logged in (stored userid is empty), the server call is skipped but
            // the item is still removed from the on-screen list.
            if (!TextUtils.isEmpty(PreferencesUtil.getPreferences("userid", ""))) {
                ArrayList<ShopCartInvalidProductList> list = new ArrayList<ShopCartInvalidProductList>();
                list.add(product);
                activity.deleteInvalidProducts(list);
            }
            for (int i = 0; i < activity.cartData.invalidProductList.size(); i++) {
                ShopCartInvalidProductList item = activity.cartData.invalidProductList.get(i);
                // Entries match on both goods id and SKU id, and the break removes only the first
                // match, so duplicates need one tap each.
                if (item.invalidGoodsId == product.invalidGoodsId && item.invalidGoodsSkuId == product.invalidGoodsSkuId) {
                    activity.cartData.invalidProductList.remove(i);
                    break;
                }
            }
            activity.showInvalidProducts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
