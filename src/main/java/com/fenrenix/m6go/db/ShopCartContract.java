package com.fenrenix.m6go.db;

import android.net.Uri;

public interface ShopCartContract {
    /**
     * The path segment names the shop_cart table created by DBOpenHelper.
     */
    Uri SHOP_CART_URI = Uri.parse("content://com.fenrenix.m6go.db.provider/shop_cart");
}
