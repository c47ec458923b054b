/*
 * Checks CartDao's cart, invalid-product and reminder tables against real SQLite under
 * Robolectric. @Config swaps in a plain Application, so the app's own start-up code does not run
 * around these tests. Each test starts from an empty store. The private addToCart helper
 * reproduces the merge rule: one row per goods and sku pair, whose count grows with each add.
 */
package com.fenrenix.m6go.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.fenrenix.m6go.entity.AlarmLive;
import com.fenrenix.m6go.entity.AlarmQiangGou;
import com.fenrenix.m6go.entity.ShopCartInvalidProductList;
import com.fenrenix.m6go.entity.ShoppingCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The local cart store on the real SQLite, through CartDao and the shop_cart provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartDaoTest {
    private Context context;

    @Before
    public void setUp() {
        // Registering the provider under this authority is what lets CartDao's calls reach SQLite.
        // It is done before every test because Robolectric builds a new application for each test.
        Robolectric.setupContentProvider(CartProvider.class, "com.fenrenix.m6go.db.provider");
        context = RuntimeEnvironment.getApplication();
    }

    /** The add-to-cart step of GoodsDetailsActivity: an existing row takes the added count. */
    private void addToCart(int goodsId, int skuId, int count) throws Exception {
        // findCart gives null when no row holds this goods and sku pair, and a new selected row is
        // inserted. Otherwise the added count goes onto the found row, and updateCart writes it
        // back under the same keys, so no second row appears.
        ShoppingCart cart = CartDao.findCart(context, goodsId, skuId, 0);
        if (cart != null) {
            cart.GoodsCount += count;
            CartDao.updateCart(context, cart, goodsId, skuId, 0);
        } else {
            cart = new ShoppingCart();
            cart.GoodsId = goodsId;
            cart.GoodsStockDetailId = skuId;
            cart.GoodsCount = count;
            cart.isSelected = 1;
            CartDao.insertCart(context, cart);
        }
    }

    @Test
    public void sameGoodsMergeAndCount() throws Exception {
        addToCart(10, 100, 2);
        addToCart(10, 100, 3);
        addToCart(11, 110, 1);

        ArrayList<ShoppingCart> carts = CartDao.getShopCartList(context);
        assertEquals(2, carts.size());
        // The two adds of goods 10 / sku 100 (2 and 3) were merged into one row, so 2 + 3 = 5,
        // while goods 11 keeps its own row: two rows in all.
        assertEquals(5, CartDao.findCart(context, 10, 100, 0).GoodsCount);
        // The total is the sum of GoodsCount over all rows (5 + 1 = 6), not the row count (2).
        assertEquals(6, CartDao.getShopCartTotalCount(context));

        // Deleting goods 10 / sku 100 leaves only goods 11's count of 1, and clearCartGoods then
        // empties the list entirely.
        assertTrue(CartDao.deleteCartGoods(context, 10, 100));
        assertNull(CartDao.findCart(context, 10, 100, 0));
        assertEquals(1, CartDao.getShopCartTotalCount(context));
        assertTrue(CartDao.clearCartGoods(context));
        assertEquals(0, CartDao.getShopCartList(context).size());
    }

    @Test
    public void invalidProductsAreKeptOnceAndCleared() throws Exception {
        ShopCartInvalidProductList invalid = new ShopCartInvalidProductList();
        invalid.invalidGoodsId = 7;
        invalid.invalidGoodsSkuId = 70;
        invalid.invalidGoodsCount = 2;
        invalid.invalidGoodsName = "sold out";
        CartDao.saveInvalidProduct(context, invalid);

        // The match includes the count: the stored count 2 is found, but the same goods and sku
        // with count 3 is not.
        assertTrue(CartDao.hasInvalidProduct(context, 7, 70, 2));
        assertFalse(CartDao.hasInvalidProduct(context, 7, 70, 3));
        ArrayList<ShopCartInvalidProductList> stored = CartDao.getInvalidProducts(context);
        assertEquals(1, stored.size());
        assertEquals("sold out", stored.get(0).invalidGoodsName);

        // clearInvalidProducts returns how many rows it removed: 1 here, since one product was
        // saved.
        assertEquals(1, CartDao.clearInvalidProducts(context));
        assertEquals(0, CartDao.getInvalidProducts(context).size());
    }

    /** BootReceiver reads every stored reminder, expired ones too, re-arms those still ahead and deletes the others by time. */
    @Test
    public void alarmRowsForBoot() throws Exception {
        long later = System.currentTimeMillis() + 3600000L;
        CartDao.insertSnappingGoods(context, 5, 50, "milk", later, 1, 500, 9);
        CartDao.insertSnappingGoods(context, 6, 60, "past", System.currentTimeMillis() - 3600000L, 1, 600, 9);
        CartDao.insertLive(context, 8, "live show", "http://127.0.0.1/live", later);

        // The expired reminder (goods 60) is still read back, so there are 2 rows, not 1. The row
        // with goods 50 comes first here.
        ArrayList<AlarmQiangGou> snapping = CartDao.getAlarmQiangGous(context);
        assertEquals(2, snapping.size());
        assertEquals(50, snapping.get(0).goodsId);
        assertEquals(later, snapping.get(0).remindTime);
        ArrayList<AlarmLive> lives = CartDao.getAlarmLives(context);
        assertEquals(1, lives.size());
        assertEquals("live show", lives.get(0).liveName);

        // Deletion goes by remind time, so only rows stored with `later` go: goods 50's reminder
        // and the live show (one row each). Goods 60's past reminder stays, as the next asserts
        // show.
        assertEquals(1, CartDao.deleteAlarmQiangGou(context, later));
        assertEquals(1, CartDao.deleteAlarmLive(context, later));
        assertEquals(60, CartDao.getAlarmQiangGous(context).get(0).goodsId);
        assertEquals(0, CartDao.getAlarmLives(context).size());
    }
}
