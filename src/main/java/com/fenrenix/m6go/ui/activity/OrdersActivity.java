/*
 * Hosts four order lists as PersonOrderFragment tabs in one container, indexed 0 to 3 in the same
 * order as the tab views. Fragments are created on first display and afterwards only hidden and
 * shown, so each keeps its loaded pages. reloadOrders marks every existing list as reset. A reset
 * list reloads when it is shown again, or when the activity restarts on it. The other public
 * methods are navigation helpers for the lists, and buyAgain merges goods into the local cart
 * database.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.OrderItem;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.fragment.PersonOrderFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单：全部/待付款/待发货/待收货四个列表（orderListType 为初始列表）
 */
public class OrdersActivity extends BaseActivity {
    // 友盟统计
    public HashMap<String, String> eventParams = new HashMap<String, String>();

    /**
     * Slots stay null until their tab is first shown; the index equals the type passed to
     * newInstance.
     */
    private final PersonOrderFragment[] fragments = new PersonOrderFragment[4];
    private TextView[] tabs;
    /**
     * Index of the visible list; it is -1 only until onCreate's first showOrders call.
     */
    private int currentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        setTitleText("我的订单");
        setLeftButton("", v -> finish());
        tabs = new TextView[]{(TextView) findViewById(R.id.orders_tab_all), (TextView) findViewById(R.id.orders_tab_pay),
                (TextView) findViewById(R.id.orders_tab_send), (TextView) findViewById(R.id.orders_tab_receive)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The caller's type must be 0 to 3, since it indexes both arrays.
        showOrders(getIntent().getIntExtra("orderListType", 0));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从支付、详情等页面回来时，被重置的列表重新加载
        if (fragments[currentType].isReset()) {
            loadOrders(currentType);
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked view's tab index by reference.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showOrders(i);
            }
        }
    }

    private void showOrders(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every tab is recolored, the chosen one with the highlight color and the rest with
            // the plain color, and every other existing fragment is hidden.
            tabs[i].setTextColor(i == type ? Color.parseColor("#fd1a29") : Color.parseColor("#333333"));
            if (fragments[i] != null && i != type) {
                transaction.hide(fragments[i]);
            }
        }
        // The first visit adds a new fragment; later visits reuse it and reload only if it was
        // reset while hidden.
        if (fragments[type] == null) {
            fragments[type] = PersonOrderFragment.newInstance(type);
            transaction.add(R.id.orders_container, fragments[type]);
        } else {
            transaction.show(fragments[type]);
            if (fragments[type].isReset()) {
                fragments[type].loadOrders();
            }
        }
        transaction.commit();
        // Records the list now on screen so onRestart checks the right one.
        currentType = type;
    }

    /** 订单状态变了：所有列表从第一页重新加载（当前列表由 loadOrders 加载，其余在切换时加载） */
    public void reloadOrders() {
        // Null slots are skipped, so tabs never opened stay uncreated.
        for (PersonOrderFragment fragment : fragments) {
            if (fragment != null) {
                fragment.reset();
            }
        }
    }

    /** 加载一种列表的下一页 */
    public void loadOrders(int type) {
        if (fragments[type] != null) {
            fragments[type].loadOrders();
        }
    }

    public void openOrderDetail(String orderId) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("from", "OrdersActivity");
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    public void openLogistics(String logisticsUrl) {
        Intent intent = new Intent(this, Html5Activity.class);
        intent.putExtra("HTML5_URL", logisticsUrl);
        startActivity(intent);
    }

    public void payOrder(String orderId, int type) {
        // Lists are reset before leaving for payment, so the order's new state is reloaded when
        // the user comes back and onRestart runs.
        reloadOrders();
        Intent intent = new Intent(this, OrderSucceededActivity.class);
        intent.putExtra("ORDER_SUCCESSED_ORDER_ID", orderId);
        startActivity(intent);
    }

    public void openCommentPage(String orderId) {
        Intent intent = new Intent(this, CommentGoodsActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /** 再次购买：订单商品加入本地购物车后打开购物车 */
    public void buyAgain(ArrayList<OrderItem.GoodsList> goodsList) {
        try {
            for (OrderItem.GoodsList goods : goodsList) {
                // Looks up an existing cart row by goods id, stock detail id and source type.
                ShoppingCart cart = CartDao.findCart(this, goods.goodsId, goods.goodsStockDetailId, goods.serviceGoodsSourceType);
                if (cart != null) {
                    // A match adds to its count; for example, 2 in the cart plus 3 ordered gives
                    // 5, with no duplicate row.
                    cart.GoodsCount += goods.goodsCount;
                    CartDao.updateCartCount(this, cart);
                } else {
                    cart = new ShoppingCart();
                    cart.GoodsId = goods.goodsId;
                    cart.GoodsStockDetailId = goods.goodsStockDetailId;
                    cart.GoodsSourceType = goods.serviceGoodsSourceType;
                    cart.IsGroup = goods.isGroup;
                    cart.GoodsCount = goods.goodsCount;
                    cart.addTime = String.valueOf(System.currentTimeMillis());
                    CartDao.insertCart(this, cart);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ShoppingCartNewActivity.class);
        intent.putExtra("action", "closeTab");
        startActivity(intent);
    }
}
