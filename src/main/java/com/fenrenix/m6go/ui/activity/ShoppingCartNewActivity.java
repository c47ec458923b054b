/*
 * Shows the shopping cart, using the local cart rows in CartDao's database as the working copy.
 * The server's answer in cartData drives the goods list adapter, the invalid-products section, the
 * swap/gift activity-goods section and the recommendation grid. onResume and pull-to-refresh start
 * a background reload, and validateCart flattens merchant/group/goods modules into ShoppingCart
 * rows and posts them, with the invalid goods and selected activity goods, to the check endpoint.
 * The static syncMode is used by one check and then reset to 1, and needUploadCart decides whether
 * leaving edit mode pushes the local cart to the server. Edit mode turns the checkout button into
 * a delete button and hides the totals, activity and recommendation sections.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.GuessGoods;
import com.fenrenix.m6go.entity.ShopCartActivityGoodsList;
import com.fenrenix.m6go.entity.ShopCartGoodsGroupingList;
import com.fenrenix.m6go.entity.ShopCartGoodsList;
import com.fenrenix.m6go.entity.ShopCartInvalidProductList;
import com.fenrenix.m6go.entity.ShopCartMerchanList;
import com.fenrenix.m6go.entity.ShopCartSallers;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.adapter.ShopCartRecommListAdapter;
import com.fenrenix.m6go.ui.adapter.ShoppingCartListAdapterNew;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.GridView4ScrollView;
import com.fenrenix.m6go.ui.widget.ListViewForScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Acts as its own pull-to-refresh listener and as the item-click listener for the recommendation
 * grid; every button click is routed to onClick in this class.
 */
public class ShoppingCartNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    private Button closeButton;
    TextView editText;
    TextView titleText;
    ListViewForScrollView cartListView;
    ShoppingCartListAdapterNew cartAdapter;
    SwipeRefreshLayout refreshLayout;
    LinearLayout emptyCartLayout;
    LinearLayout cartLayout;

    private ScrollView contentScrollView;
    private RelativeLayout loginLayout;
    private Button loginButton;
    private Button goHomeButton;
    TextView emptyHintText;

    LinearLayout invalidLayout;
    private LinearLayout invalidContainer;
    private Button clearInvalidButton;

    LinearLayout activityLayout;
    LinearLayout activityContainer;
    private RelativeLayout exchangeLayout;

    LinearLayout guessLayout;
    private GridView4ScrollView guessGridView;
    ShopCartRecommListAdapter recommAdapter;

    private LinearLayout headerLayout;
    LinearLayout bottomCartLayout;

    RelativeLayout checkoutLayout;
    private TextView checkoutText;
    TextView selectedCountText;
    TextView totalText;

    private LinearLayout bottomBar;

    TextView totalPriceText;
    private CheckBox selectAllCheckBox;

    private String userId;
    private String entryAction;

    private String tag = ShoppingCartNewActivity.class.getSimpleName();
    private int sellerCount = 0;
    /**
     * Holds ShoppingCart rows. uploadCartChanges replaces it wholesale with the database contents,
     * and onResume and submitCheckout only read its size.
     */
    ArrayList<ShoppingCart> cartList = new ArrayList<ShoppingCart>();
    /**
     * Latest cart answer. refreshCartView, both parts of the section rendering and the
     * clear-invalid button read it without a null check, so it must be assigned before any of them
     * runs.
     */
    ShopCartSallers cartData;
    /**
     * Offset and row count sent with every recommendation request; nothing in this class changes
     * either value.
     */
    int pageStart = 0;
    private int pageSize = 50;
    /**
     * Number of goods flagged as selected in cartData, recomputed by refreshCartView through
     * countSelectedGoods.
     */
    private int selectedCount;
    ArrayList<GuessGoods> guessGoodsList = new ArrayList<GuessGoods>();
    /**
     * Rebuilt by showActivityGoods() with only the entries whose aIsSelected is 1.
     */
    ArrayList<ShopCartActivityGoodsList> selectedActivityList = new ArrayList<ShopCartActivityGoodsList>();
    /**
     * Activity goods whose selected entries are sent as selectedActivityGoods with every check and
     * checkout; showActivityGoods() swaps this reference for cartData's list, and the dialog
     * callback edits it in place.
     */
    ArrayList<ShopCartActivityGoodsList> activityGoodsList = new ArrayList<ShopCartActivityGoodsList>();
    /**
     * Copy of the server's invalid goods; checkShoppingCart appends each one to the products it
     * sends.
     */
    ArrayList<ShopCartInvalidProductList> invalidProductList = new ArrayList<ShopCartInvalidProductList>();
    /**
     * True between the first and second tap on the edit label. It decides what the checkout button
     * does and keeps refreshCartView from ticking select-all.
     */
    boolean editMode = false;
    /**
     * Two fixed decimals, for example 3 becomes "3.00" and 12.5 becomes "12.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    boolean firstLoad = true;
    // 为true时，退出编辑会上传本地购物车
    public static boolean needUploadCart = false;
    // 校验购物车时的isSync参数
    public static int syncMode = 1;
    /**
     * Starts true so the first loadRecommendGoods call always sends a request, even when the goods
     * id string is unchanged.
     */
    private boolean forceRecommendRefresh = true;

    private final int msgSelectAll = 200;
    private final int msgDeselectAll = 201;
    private final int msgSyncDone = 202;
    /**
     * Created with a reference to this activity; the three message codes above are distinct ints.
     */
    Handler handler = new CartHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views, and handleIntent
        // and initListeners both use views that initViews fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_shoppingcart_new);
        initViews();
        handleIntent(getIntent());
        initListeners();
        trackPageEnter();
    }

    /**
     * Acts only when an "action" extra exists. "closeTab" hides the title bar and shows the close
     * button, and any other value hides the close button. Without the extra, entryAction stays
     * null, which onKeyDown tolerates because it compares from the literal side.
     */
    public void handleIntent(Intent intent) {
        if (intent.hasExtra("action")) {
            entryAction = intent.getExtras().getString("action", "");
            if (entryAction.equals("closeTab")) {
                findViewById(R.id.container_title_bar).setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }else{
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen leaves edit mode and restores the normal bottom bar. The
        // activity and recommendation sections come back only if their lists already hold entries.
        editMode = false;
        editText.setText("编辑");
        cartAdapter.setEditMode(false);
        checkoutText.setText("结算");
        bottomBar.setVisibility(View.VISIBLE);
        if (activityGoodsList.size() > 0) {
            activityLayout.setVisibility(View.VISIBLE);
        }
        if (guessGoodsList.size() > 0) {
            guessLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.setEnabled(true);
        // Cached here and read later by the checkout and clear-invalid branches of onClick, so a
        // login that happens while this screen is paused is picked up on the next resume.
        userId = PreferencesUtil.getPreferences("userid", "");
        if (TextUtils.isEmpty(userId)) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }
        // Both loads are asynchronous, so the bottom-bar check below sees cartList as it stood
        // before this resume's reload.
        refreshCart();
        loadRecommendGoods();
        if (cartList.size() == 0){
            bottomCartLayout.setVisibility(View.GONE);
        }else{
            bottomCartLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        refreshCart();
    }

    public void refreshCart(){
        // Each call builds a new cached thread pool and gives it one RefreshCartRunnable that
        // holds this activity.
        Executors.newCachedThreadPool().execute(new RefreshCartRunnable(this));
    }

    @Override
    public void initData() {
    }

    /**
     * Only looks up views and attaches the two adapters. The two lists embedded in the scroll view
     * are made non-focusable so they don't take focus inside it.
     */
    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.top_bar_title);
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all);
        closeButton = (Button) findViewById(R.id.ok_button);
        editText = (TextView) findViewById(R.id.top_bar_title_edit);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh calls onRefresh, which only runs refreshCart.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_dark,
                android.R.color.holo_red_light);
        contentScrollView = (ScrollView) findViewById(R.id.shopping_cart_new_scrollview);
        loginLayout = (RelativeLayout) findViewById(R.id.shopping_cart_new_login_layout);
        cartLayout = (LinearLayout) findViewById(R.id.shopping_cart_new_content);
        emptyCartLayout = (LinearLayout) findViewById(R.id.shopping_cart_empty);
        loginButton = (Button) findViewById(R.id.go_login_button);
        goHomeButton = (Button) findViewById(R.id.filter_no_result_button);
        emptyHintText = (TextView) findViewById(R.id.empty_cart_text);
        cartListView = (ListViewForScrollView) findViewById(R.id.shopping_cart_new_listView);
        cartListView.setFocusable(false);
        cartAdapter = new ShoppingCartListAdapterNew(this);
        cartListView.setAdapter(cartAdapter);
        invalidLayout = (LinearLayout) findViewById(R.id.shopping_cart_invalid_layout);
        invalidContainer = (LinearLayout) findViewById(R.id.shopping_cart_invalid_container);
        clearInvalidButton = (Button) findViewById(R.id.button_clear_invalid);
        activityLayout = (LinearLayout) findViewById(R.id.shopping_cart_activity_layout);
        activityContainer = (LinearLayout) findViewById(R.id.shopping_cart_activity_container);
        exchangeLayout = (RelativeLayout) findViewById(R.id.shopping_cart_activity_exchange_layout);
        guessLayout = (LinearLayout) findViewById(R.id.shopping_cart_guess_layout);
        guessGridView = (GridView4ScrollView) findViewById(R.id.shopping_cart_guess_grid_view);
        guessGridView.setFocusable(false);
        recommAdapter = new ShopCartRecommListAdapter(this);
        guessGridView.setAdapter(recommAdapter);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        bottomCartLayout = (LinearLayout) findViewById(R.id.shopping_cart_bottom_layout);
        checkoutLayout = (RelativeLayout) findViewById(R.id.checkout_btn);
        checkoutText = (TextView) findViewById(R.id.checkout_text);
        selectedCountText = (TextView) findViewById(R.id.checkout_selected_count);
        bottomBar = (LinearLayout) findViewById(R.id.layout_total);
        totalText = (TextView) findViewById(R.id.text_total);
        totalPriceText = (TextView) findViewById(R.id.text_total_price);
    }

    @Override
    public void initListeners() {
        // Select-all uses a click listener, not a checked-change listener, so the setChecked calls
        // in refreshCartView and updateSelectedState never fire selectAll.
        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        guessGridView.setOnItemClickListener(this);
        goHomeButton.setOnClickListener(this);
        checkoutLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        editText.setOnClickListener(this);
        clearInvalidButton.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
    }

    /**
     * [埋点]页面进入
     */
    private void trackPageEnter() {
        // Sends a single analytics event named "ShoppingCartEnter" each time the activity is
        // created.
        com.umeng.analytics.MobclickAgent.onEvent(this, "ShoppingCartEnter");
    }

    /**
     * 刷新购物车商品
     */
    final void refreshCartView() {
        // Needs cartData set. It feeds the merchant modules to the adapter, recounts selected
        // goods and gives the adapter the flattened item count.
        cartAdapter.setData(cartData.merchantModule);
        selectedCount = countSelectedGoods(cartData.merchantModule);
        ArrayList<ShoppingCart> allList = getAllCartItems(cartData.merchantModule);
        cartAdapter.setTotalCount(allList.size());
        // Select-all is ticked only when the cart is non-empty, every item is selected and edit
        // mode is off. For example, 3 items with 3 selected get the tick and the #fd1a29
        // background, while 3 items with 2 selected get #888888.
        if (allList.size() > 0 && selectedCount == allList.size() && !editMode) {
            selectAllCheckBox.setChecked(true);
            checkoutLayout.setBackgroundColor(Color.parseColor("#fd1a29"));
        } else {
            selectAllCheckBox.setChecked(false);
            checkoutLayout.setBackgroundColor(Color.parseColor("#888888"));
        }
        // The flattened rows go to a SyncCartRunnable on a fresh single-thread executor, off the
        // UI thread.
        Executors.newSingleThreadExecutor().execute(new SyncCartRunnable(this, allList));
    }

    /**
     * 备选商品
     */
    final void showInvalidProducts() {
        // Copies the server's invalid goods, then replaces the database's invalid-product table
        // with them. The rows drawn afterwards come from the database, not straight from the
        // server list.
        invalidProductList.clear();
        invalidProductList.addAll(cartData.invalidProductList);
        invalidContainer.removeAllViews();
        try {
            // Clearing first means the table holds only this load's entries; a failure is only
            // printed, and the saves below still run.
            CartDao.clearInvalidProducts(ShoppingCartNewActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (invalidProductList != null && invalidProductList.size() > 0) {
            for (int j = 0; j < invalidProductList.size(); j++) {
                ShopCartInvalidProductList shopCart = invalidProductList.get(j);
                try {
                    // Saves a product only if no row with the same goods id, sku id and count is
                    // stored yet, so duplicates within one server list are kept once.
                    if (!CartDao.hasInvalidProduct(ShoppingCartNewActivity.this,
                            shopCart.invalidGoodsId,
                            shopCart.invalidGoodsSkuId,
                            shopCart.invalidGoodsCount)) {
                        CartDao.saveInvalidProduct(ShoppingCartNewActivity.this, shopCart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Rendering reads the table back, so the row order and indexes follow the database
            // query, not the server list.
            ArrayList<ShopCartInvalidProductList> arrayList = CartDao
                    .getInvalidProducts(ShoppingCartNewActivity.this);
            if (arrayList != null && arrayList.size() > 0) {
                invalidLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < arrayList.size(); i++) {
                    ShopCartInvalidProductList invalidProduct = arrayList.get(i);
                    LinearLayout itemLayout = (LinearLayout) LayoutInflater
                            .from(ShoppingCartNewActivity.this).inflate(
                                    R.layout.item_invalid_product, null);
                    ViewScaleUtil.scaleView(itemLayout,
                            M6go.screenWidthScale);
                    SimpleDraweeView productImage = (SimpleDraweeView) itemLayout
                            .findViewById(R.id.invalid_product_image);
                    TextView productNameText = (TextView) itemLayout
                            .findViewById(R.id.invalid_product_name);
                    TextView productCountText = (TextView) itemLayout
                            .findViewById(R.id.invalid_product_count);
                    TextView reasonText = (TextView) itemLayout
                            .findViewById(R.id.invalid_product_reason);
                    Button deleteButton = (Button) itemLayout
                            .findViewById(R.id.invalid_product_delete_button);
                    // The last row hides its divider, so a list of 3 shows dividers under rows 0
                    // and 1 only.
                    if (i == arrayList.size() - 1) {
                        itemLayout.findViewById(R.id.divider).setVisibility(
                                View.GONE);
                    }
                    // Each row and its delete button take the row index as their view id. The
                    // shared listeners use it to know which entry was tapped, so the index must
                    // match the order of this read.
                    itemLayout.setId(i);
                    deleteButton.setId(i);
                    productImage.setImageURI(Uri
                            .parse(invalidProduct.invalidGoodsPhotoUrl));
                    productNameText.setText(invalidProduct.invalidGoodsName);
                    reasonText.setText(invalidProduct.invalidReason);
                    // Shows the quantity with an "x" prefix, for example 2 becomes "x2".
                    productCountText.setText("x"
                            + invalidProduct.invalidGoodsCount);
                    invalidContainer.addView(itemLayout);
                    itemLayout.setOnClickListener(invalidItemClickListener);
                    deleteButton.setOnClickListener(invalidDeleteListener);
                }
            } else {
                invalidLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 活动商品
     */
    final void showActivityGoods() {
        // Rebuilds the activity-goods section from cartData. Only entries flagged selected are
        // drawn, and each of them is also removed from the local cart table.
        activityGoodsList.clear();
        selectedActivityList.clear();
        // From here on, activityGoodsList is the same list object as cartData.activityGoodsList,
        // so the dialog callback's edits change both.
        activityGoodsList = cartData.activityGoodsList;
        activityContainer.removeAllViews();
        if (activityGoodsList.size() > 0) {
            activityLayout.setVisibility(View.VISIBLE);
            activityContainer.setVisibility(View.VISIBLE);
            for (int j = 0; j < activityGoodsList.size(); j++) {
                ShopCartActivityGoodsList shopActivityGoods = activityGoodsList
                        .get(j);
                if (shopActivityGoods.aIsSelected == 1) {
                    selectedActivityList.add(shopActivityGoods);
                    try {
                        // A selected activity good is removed from the local cart by goods id and
                        // sku id, so it is not also sent as an ordinary cart item; a failure is
                        // only printed and the view is still added.
                        CartDao.deleteCartGoods(ShoppingCartNewActivity.this,
                                shopActivityGoods.aGoodsId,
                                shopActivityGoods.aGoodsSkuId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addActivityGoodsView(shopActivityGoods);
                }
            }
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 换购/满赠活动：选一件活动商品（再点已选的取消），随校验一起提交
     */
    public void showActivityGoods(final int activityId, int activityType, final ArrayList<ShopCartActivityGoodsList> goodsList,
                                  final int activityRuleId, int guideDataType) {
        // Lists the given goods in a dialog. An entry already flagged selected gets a "✓ " prefix,
        // for example "✓ Name  ¥9.9"; the price is shown as the raw aSwapPrice string.
        String[] names = new String[goodsList.size()];
        for (int i = 0; i < names.length; i++) {
            ShopCartActivityGoodsList goods = goodsList.get(i);
            names[i] = (goods.aIsSelected == 1 ? "✓ " : "") + goods.aGoodName + "  ¥" + goods.aSwapPrice;
        }
        // guideDataType 54 selects one dialog title, and every other value selects the other.
        new android.app.AlertDialog.Builder(this).setTitle(guideDataType == 54 ? "选择换购商品" : "选择赠品")
                .setItems(names, (dialog, which) -> {
                    for (int i = 0; i < goodsList.size(); i++) {
                        ShopCartActivityGoodsList goods = goodsList.get(i);
                        // Tapping an unselected entry selects it and clears all the others.
                        // Tapping the selected one clears it, so at most one entry in goodsList
                        // ends up selected. Example: A selected, B not, tap B gives A=0 and B=1;
                        // tapping A instead gives both 0.
                        goods.aIsSelected = i == which && goods.aIsSelected == 0 ? 1 : 0;
                        goods.activityId = activityId;
                        goods.activityRuleId = activityRuleId;
                        // Every entry of goodsList is removed from activityGoodsList and only the
                        // selected one is appended again, so the outcome is the same whichever
                        // entry was tapped first.
                        activityGoodsList.remove(goods);
                        if (goods.aIsSelected == 1) {
                            activityGoodsList.add(goods);
                        }
                    }
                    // The new choice reaches the server only through the next check, which sends
                    // it as selectedActivityGoods.
                    refreshCart();
                }).show();
    }

    /**
     * 删除本地购物车中的商品后重新校验
     */
    public void deleteCarts(ArrayList<ShoppingCart> carts) {
        // Each row is deleted by goods id, sku id and source type. A failure on one row is printed
        // and the loop moves on, then a single reload follows.
        for (ShoppingCart cart : carts) {
            try {
                CartDao.deleteCartByIds(this, cart.GoodsId, cart.GoodsStockDetailId, cart.GoodsSourceType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshCart();
    }

    // 添加活动商品列表
    public void addActivityGoodsView(final ShopCartActivityGoodsList obj) {
        // Inflates one row for a selected activity good, scales it to the screen width and appends
        // it to the container, so callers must clear the container before rebuilding it.
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
                ShoppingCartNewActivity.this).inflate(
                R.layout.v3_activity_goods_list_item, null);
        ViewScaleUtil.scaleView(itemLayout,
                M6go.screenWidthScale);
        ImageView productImage = (ImageView) itemLayout
                .findViewById(R.id.activity_product_small);
        SimpleDraweeView imageView = (SimpleDraweeView) itemLayout
                .findViewById(R.id.activity_product_image);
        TextView nameText = (TextView) itemLayout
                .findViewById(R.id.activity_product_name);
        TextView countText = (TextView) itemLayout
                .findViewById(R.id.activity_product_count);
        TextView priceText = (TextView) itemLayout
                .findViewById(R.id.activity_product_price);
        TextView normText = (TextView) itemLayout
                .findViewById(R.id.activity_product_norm);
        TextView goodsCountText = (TextView) itemLayout.findViewById(R.id.v3_shopingcart_item_goods_count);
        imageView.setImageURI(Uri.parse(obj.aGoodsPhotoUrl));
        nameText.setText(obj.aGoodName);
        // aSwapPrice goes through Double.parseDouble, so it must be a numeric string; "12.5" shows
        // as "12.50", and a non-numeric value throws NumberFormatException.
        priceText.setText("" + priceFormat.format(Double.parseDouble(obj.aSwapPrice)));
        normText.setText(obj.aGoodsNorm);
        goodsCountText.setText("x"+obj.aGoodsCount);
        // Each row gets its own listener bound to this good.
        itemLayout.setOnClickListener(new ActivityGoodsClickListener(this, obj));
        activityContainer.addView(itemLayout);
    }

    /**
     * 失效商品的删除按钮
     */
    private View.OnClickListener invalidDeleteListener = new InvalidProductDeleteListener(this);

    /**
     * 失效商品的点击
     */
    private View.OnClickListener invalidItemClickListener = new InvalidProductClickListener(this);

    /**
     * 获取推荐的商品列表
     */
    private String lastRequestedGoodsIds = "";
    /**
     * Last comma-joined id string built from the local cart; it is overwritten only when at least
     * one id was appended, so an empty cart leaves the earlier value in place.
     */
    private String goodsIds = "";

    /**
     * Builds the recommendation request from the local cart's goods ids and sends it only when
     * those ids changed since the last request or a forced refresh is pending.
     */
    private void loadRecommendGoods() {
        ArrayList<ShoppingCart> localCartList = null;
        try {
            localCartList = CartDao
                    .getShopCartList(ShoppingCartNewActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userId = PreferencesUtil.getPreferences("userid", "");
        JsonObject params = new JsonObject();
        // A logged-out user is sent as the string "0".
        params.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        params.addProperty("start", pageStart);
        params.addProperty("rows", pageSize);
        StringBuffer sb = new StringBuffer();
        if (localCartList != null && localCartList.size() > 0) {
            for (int i = 0; i < localCartList.size(); i++) {
                sb.append(localCartList.get(i).GoodsId + ",");
            }
        }
        // Each id is followed by a comma, and the trailing one is cut off: ids 12 and 34 give
        // "12,34," and then "12,34".
        if (sb.toString().endsWith(",")) {
            goodsIds = sb.toString().substring(0, sb.length() - 1);
        }
        // An unchanged id string returns early without a request, which is why
        // forceRecommendRefresh is needed for the first load.
        if (lastRequestedGoodsIds.equals(goodsIds) == false || forceRecommendRefresh) {
            forceRecommendRefresh = false;
            lastRequestedGoodsIds = goodsIds;
            params.addProperty("goodsId", lastRequestedGoodsIds);
        } else {
            return;
        }
        // RecommendGoodsCallback receives the result.
        OkHttpExecutor.query("/OrderV2/ShopRecommendGoods_231.do", true, params, new RecommendGoodsCallback(this));

    }

    /**
     * button点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles every button registered in initListeners, switching on the view id.
        switch (v.getId()) {
            case R.id.shopping_cart_activity_exchange_layout:
                Intent intent3 = new Intent(ShoppingCartNewActivity.this,
                        ExchangeGoodsActivity.class);
                // Passes the whole activity-goods list to the exchange screen as an extra.
                intent3.putExtra("activity", activityGoodsList);
                startActivity(intent3);
                break;
            case R.id.filter_no_result_button:
                // 返回到主页面
                Intent intent = new Intent(ShoppingCartNewActivity.this,
                        HomeGroupActivity.class);
                // The home screen receives "action_to_home" under "PAGE_ACTION".
                intent.putExtra("PAGE_ACTION",
                        "action_to_home");
                startActivity(intent);
                break;
            case R.id.ok_button:
                finish();
                break;
            case R.id.go_login_button:
                Intent intent1 = new Intent(ShoppingCartNewActivity.this,
                        LoginActivity.class);
                intent1.putExtra("from", "ShoppingCartNewActivity");
                startActivity(intent1);
                break;
            case R.id.top_bar_title_edit:
                // 编辑 -> 完成，完成 -> 编辑
                if (!editMode) {
                    // Entering edit mode: the label changes, the checkout button becomes delete,
                    // the select-all box is cleared and the button greyed, and the activity and
                    // recommendation sections are hidden.
                    editMode = true;
                    editText.setText("完成");
                    cartAdapter.setEditMode(true);
                    checkoutText.setText("删除");
                    // INVISIBLE rather than GONE keeps the totals' space in the layout.
                    bottomBar.setVisibility(View.INVISIBLE);
                    selectAllCheckBox.setChecked(false);
                    checkoutLayout.setBackgroundColor(Color.parseColor("#888888"));
                    activityLayout.setVisibility(View.GONE);
                    guessLayout.setVisibility(View.GONE);
                    selectedCountText.setText("");
                    // Pull-to-refresh is disabled so a reload cannot land in the middle of
                    // editing.
                    refreshLayout.setEnabled(false);
                    cartAdapter.setEditMode(editMode);
                } else {
                    // Leaving edit mode restores the normal bar, pushes pending edits when needed,
                    // marks every local row selected and reloads.
                    editMode = false;
                    editText.setText("编辑");
                    cartAdapter.setEditMode(false);
                    checkoutText.setText("结算");
                    bottomBar.setVisibility(View.VISIBLE);
                    if (activityGoodsList.size() > 0) {
                        activityLayout.setVisibility(View.VISIBLE);
                    }
                    if (guessGoodsList.size() > 0) {
                        guessLayout.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.setEnabled(true);
                    // Uploads only when edits are pending and a user id is stored; the flag is
                    // cleared first, so a failed upload is not retried on the next exit.
                    if (needUploadCart && !TextUtils.isEmpty(PreferencesUtil.getPreferences("userid", ""))){
                        needUploadCart=false;
                        uploadCartChanges();
                    }
                    try {
                        // Every local row is marked selected, so the cart comes back fully
                        // selected after editing.
                        CartDao.updateAllSelected(ShoppingCartNewActivity.this,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The next check is sent with isSync 0; checkShoppingCart restores 1 after
                    // reading it.
                    syncMode=0;
                    refreshCart();
                }
                break;
            case R.id.checkout_btn:
                if (editMode) {
                    // Deletion also sets syncMode to 0, so the check that follows is sent with
                    // isSync 0.
                    syncMode=0;
                    cartAdapter.deleteSelected();
                } else if (StringUtil.isEmpty(userId)) {
                    Intent intent2 = new Intent(ShoppingCartNewActivity.this,
                            LoginActivity.class);
                    intent2.putExtra("from", "ShoppingCartNewActivity");
                    startActivity(intent2);
                } else {
                    submitCheckout();
                }
                break;
            case R.id.select_all:
                // 全选
                if (cartAdapter != null) {
                    // The box has already toggled when the click arrives, so isChecked gives the
                    // new state to apply to every item.
                    cartAdapter.selectAll(selectAllCheckBox.isChecked());
                }
                break;
            case R.id.button_clear_invalid:
                // 清空备选商品
                if (!TextUtils.isEmpty(userId)) {
                    // 清除备选栏，
                    try {
                        // Server-side deletion happens only for a logged-in user and uses the rows
                        // still in the database, so it must run before the clear below.
                        deleteInvalidProducts(CartDao.getInvalidProducts(ShoppingCartNewActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The local table and the on-screen section are cleared for every user.
                    CartDao.clearInvalidProducts(ShoppingCartNewActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                invalidProductList.clear();
                invalidLayout.setVisibility(View.GONE);
                invalidContainer.removeAllViews();

                // With no merchant goods left, the empty-cart layout is shown and the content
                // layout is hidden after clearing.
                if(cartData.merchantModule.size() == 0){
                    emptyCartLayout.setVisibility(View.VISIBLE);
                    cartLayout.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 批量更新商品
     */
    public void uploadCartChanges(){
        // Replaces cartList with the database rows and posts each one's goods id, count, sku id
        // and source type. An empty cart still sends an empty products array, and any exception is
        // only printed.
        try {
            cartList = CartDao.getShopCartList(ShoppingCartNewActivity.this);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
            JsonArray jsonArray = new JsonArray();
            if(cartList !=null && cartList.size()>0){
                for (ShoppingCart shoppingCart : cartList) {
                    JsonObject json = new JsonObject();
                    json.addProperty("goodsId",shoppingCart.GoodsId);
                    json.addProperty("goodsCount",shoppingCart.GoodsCount);
                    json.addProperty("goodsSkuId",shoppingCart.GoodsStockDetailId);
                    json.addProperty("goodsSourceType",shoppingCart.GoodsSourceType);
                    jsonArray.add(json);
                }
            }
            jsonObject.add("products", jsonArray);
            // UploadCartCallback receives the result; the request goes to the same change endpoint
            // that deleteInvalidProducts uses.
            OkHttpExecutor.query("/OrderV2/ShoppingCartChange.do",true,jsonObject,new UploadCartCallback(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void refreshLocalCart(){
        // Each call starts a new single-thread executor running a SyncLocalCartRunnable for this
        // activity.
        Executors.newSingleThreadExecutor().execute(new SyncLocalCartRunnable(this));
    }

    public void saveCartToDb(final ArrayList<ShoppingCart> shoppingCart1){
        // Like refreshLocalCart, each call gets its own executor, so two saves in quick succession
        // may run at the same time.
        Executors.newSingleThreadExecutor().execute(new SaveCartRunnable(this, shoppingCart1));
    }

    //提交到订单
    private void submitCheckout() {
        // Builds the order request from the local database, sending only the rows flagged selected
        // along with the selected activity goods.
        String preferencesUserId = PreferencesUtil.getPreferences("userid", "");
        String auth = PreferencesUtil.getPreferences("auth", "");
        JsonObject params = new JsonObject();
        if (preferencesUserId.equals("")) {
            // A missing user id is sent as the number 0, and a stored id is sent as its string.
            params.addProperty("userId", 0);
        } else {
            params.addProperty("userId", preferencesUserId);
        }
        params.addProperty("auth", auth);
        JsonArray productsArray = new JsonArray();

        ArrayList<ShoppingCart> shoppingCart;
        try {
            shoppingCart = CartDao.getShopCartList(getApplicationContext());
        } catch (Exception e1) {
            e1.printStackTrace();
            shoppingCart = null;
        }
        for (ShoppingCart temp : shoppingCart) {
            // Only rows with isSelected == 1 are included; a cart with 4 rows of which 2 are
            // selected sends 2 products.
            if (temp.isSelected == 1) {
                JsonObject products = new JsonObject();
                products.addProperty("goodsId", temp.GoodsId);
                products.addProperty("goodsCount", temp.GoodsCount);
                products.addProperty("goodsSkuId", temp.GoodsStockDetailId);
                products.addProperty("salesId", temp.saleId);
                products.addProperty("goodsSourceType", temp.GoodsSourceType);
                // Each product is stamped with the current time in milliseconds as its "operation"
                // value.
                products.addProperty("operation", System.currentTimeMillis());
                products.addProperty("isSelected", temp.isSelected);
                products.addProperty("pageSourceMark", temp.pageResource);
                productsArray.add(products);
            }
        }
        // Nothing selected stops here with a toast, and no request is sent.
        if (productsArray.size() < 1) {
            ToastUtil.showMessage(getApplicationContext(), "没有选中的商品");
        } else {
            params.add("products", productsArray);

            JsonArray goodsIdArray = new JsonArray();
            for (ShopCartActivityGoodsList li : activityGoodsList) {
                if (li.aIsSelected == 1) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("goodsId", li.aGoodsId);
                    obj.addProperty("goodsSkuId", li.aGoodsSkuId);
                    goodsIdArray.add(obj);
                }
            }
            params.add("selectedActivityGoods", goodsIdArray);

            // The network check comes first; the second check looks at the cartList field, not the
            // database list built above.
            if (!NetWorkUtil.networkCanUse(M6go.context)) {
                ToastUtil.showToast(this, "请检查网络设置！");
            } else if (cartList.size() == 0) {
                Toast.makeText(ShoppingCartNewActivity.this, "您还没有选中商品哦！", Toast.LENGTH_SHORT).show();
            } else {
                // The refreshing indicator is shown before the request, and BuyActionCallback is
                // given the full database list, not just the selected rows.
                showRefreshingState();
                OkHttpExecutor.query("/OrderV2/ShoppingCartBuyAction.do", true, params, new BuyActionCallback(this, shoppingCart));
            }
        }
    }

    /**
     * 跳转到商品详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as an index into guessGoodsList, so the adapter must
        // show that list in the same order.
        GuessGoods guessGoods = guessGoodsList.get(position);
        Intent intent = new Intent(ShoppingCartNewActivity.this, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", guessGoods.goodsId);
        intent.putExtra("pageSource", "App_Cart_GuessYouLike");
        startActivity(intent);
    }

    /**
     * 监听手机back按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity when it was opened with "closeTab"; otherwise the key goes to
        // the parent activity that embeds this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("closeTab".equals(entryAction)) {
                finish();
            } else {
                getParent().onKeyDown(keyCode, event);
            }
        }
        // Returns true for every key, so no key event reaches the default handling here.
        return true;
    }

    /**
     * 获取指定状态的
     */

    public ArrayList<ShoppingCart> getSelectionCartItems(List<ShopCartMerchanList> cartLists,int selection){
        // Flattens all three levels and keeps goods whose isSelected equals selection. Only 0 and
        // 1 are handled, and any other value returns an empty list.
        ArrayList<ShoppingCart> shoppingCartArray = new ArrayList<ShoppingCart>();
        for(int i=0;i<cartLists.size();i++){
            ShopCartMerchanList object = cartLists.get(i);
                for(int j=0; j<object.goodsGroupingModule.size(); j++){
                    ShopCartGoodsGroupingList thirdSaler = object.goodsGroupingModule.get(j);
                    for (int k = 0; k < thirdSaler.goodsList.size(); k++) {
                        ShopCartGoodsList cartWare = thirdSaler.goodsList.get(k);
                        if(selection==1){
                            if(cartWare.isSelected==selection){
                                ShoppingCart shoppingCart = toShoppingCart(cartWare);
                                shoppingCartArray.add(shoppingCart);
                            }
                        }else if(selection==0){
                            if(cartWare.isSelected==selection){
                                ShoppingCart shoppingCart = toShoppingCart(cartWare);
                                shoppingCartArray.add(shoppingCart);
                            }
                        }
                    }
               }
        }
        return shoppingCartArray;
    }


    public ArrayList<ShoppingCart> getAllCartItems(List<ShopCartMerchanList> cartLists){
        // Walks merchant, then grouping, then goods, in order, turning each good into a
        // ShoppingCart, so the output order matches the screen order. It never returns null.
        ArrayList<ShoppingCart> shoppingCartArray = new ArrayList<ShoppingCart>();
            for(int i=0;i<cartLists.size();i++){
                ShopCartMerchanList object2 = cartLists.get(i);

                for(int j=0; j<object2.goodsGroupingModule.size(); j++){
                    ShopCartGoodsGroupingList thirdSaler1 = object2.goodsGroupingModule.get(j);
                    for (int k = 0; k < thirdSaler1.goodsList.size(); k++) {
                        ShopCartGoodsList cartWare = thirdSaler1.goodsList.get(k);
                        ShoppingCart shoppingCart = toShoppingCart(cartWare);
                        shoppingCartArray.add(shoppingCart);
                    }

                }

            }
        return shoppingCartArray;
    }

    /**
     * Copies the server's goods fields into a local cart row, capping the count at limitBuySingle
     * when that limit is positive.
     */
    private ShoppingCart toShoppingCart(ShopCartGoodsList cartWare){
        ShoppingCart shoppingCart = new ShoppingCart();
        // Count 5 with limit 3 stores 3; count 5 with limit 0 stores 5, since a limit of 0 or less
        // means no cap.
        if(cartWare.goodsCount > cartWare.limitBuySingle && cartWare.limitBuySingle > 0){
            shoppingCart.GoodsCount = cartWare.limitBuySingle;
        }else{
            shoppingCart.GoodsCount = cartWare.goodsCount;
        }
        shoppingCart.GoodsId = cartWare.goodsId;
        shoppingCart.GoodsSourceType = cartWare.serviceGoodsSourceType;
        shoppingCart.GoodsStockDetailId = cartWare.goodsSkuId;
        shoppingCart.IsGroup = cartWare.isGroup;
        shoppingCart.saleId = cartWare.salesId;
        shoppingCart.pageResource = cartWare.pageSourceMark;
        shoppingCart.limitBuySingle = cartWare.limitBuySingle;
        shoppingCart.addTime = cartWare.operationTime;
        shoppingCart.isSelected = cartWare.isSelected;
        return shoppingCart;
    }

    public void validateCart(List<ShopCartMerchanList> cartLists) {
        // A cart with items goes to the server check; an empty one only starts the local sync
        // instead.
        ArrayList<ShoppingCart> cartList = getAllCartItems(cartLists);
        if(cartList!=null && cartList.size() > 0){
            checkShoppingCart(cartList);
        }else{
            refreshLocalCart();
        }
    }

    // 数据校验
    public void checkShoppingCart(ArrayList<ShoppingCart> temp){
        // Sends every cart row, every invalid product and the selected activity goods in one
        // request. isSync follows syncMode only for a logged-in user.
        String preferencesUserId = PreferencesUtil.getPreferences("userid", "");
        String auth = PreferencesUtil.getPreferences("auth", "");
        JsonObject params = new JsonObject();
        // A logged-out user always sends userId 0 and isSync 0, whatever syncMode holds.
        if(TextUtils.isEmpty(preferencesUserId)){
            params.addProperty("userId", 0);
            params.addProperty("isSync", 0);
        }else{
            params.addProperty("userId", preferencesUserId);
            params.addProperty("isSync", syncMode);
        }
        // syncMode is reset to 1 as soon as it has been read, so a 0 set by edit or delete affects
        // only this one check.
        syncMode = 1;
        params.addProperty("auth", auth);
        JsonArray productsArray = new JsonArray();

        for(ShoppingCart shoppingCart : temp){
            JsonObject products = new JsonObject();
            products.addProperty("goodsId", shoppingCart.GoodsId);
            products.addProperty("goodsCount", shoppingCart.GoodsCount);
            products.addProperty("goodsSkuId", shoppingCart.GoodsStockDetailId);
            products.addProperty("salesId", shoppingCart.saleId);
            products.addProperty("goodsSourceType", shoppingCart.GoodsSourceType);
            products.addProperty("isSelected", shoppingCart.isSelected);
            products.addProperty("pageSourceMark", shoppingCart.pageResource);
            products.addProperty("operationTime", shoppingCart.addTime);
            productsArray.add(products);
        }
        // 备选商品
        for(ShopCartInvalidProductList invalidProductList : invalidProductList){
            // Invalid goods are sent with fixed values: salesId and source type 0, selected 1, and
            // empty page mark and time strings.
            JsonObject products = new JsonObject();
            products.addProperty("goodsId", invalidProductList.invalidGoodsId);
            products.addProperty("goodsCount", invalidProductList.invalidGoodsCount);
            products.addProperty("goodsSkuId", invalidProductList.invalidGoodsSkuId);
            products.addProperty("salesId", 0);
            products.addProperty("goodsSourceType", 0);
            products.addProperty("isSelected", 1);
            products.addProperty("pageSourceMark", "");
            products.addProperty("operationTime", "");
            productsArray.add(products);
        }

        params.add("products", productsArray);

        // Only activity goods flagged selected are sent, each as its goods id and sku id.
        JsonArray goodsIdArray = new JsonArray();
        for (ShopCartActivityGoodsList li : activityGoodsList) {
            if (li.aIsSelected == 1) {
                JsonObject obj = new JsonObject();
                obj.addProperty("goodsId", li.aGoodsId);
                obj.addProperty("goodsSkuId", li.aGoodsSkuId);
                goodsIdArray.add(obj);
            }
        }
        params.add("selectedActivityGoods", goodsIdArray);

        // Without a network the request is skipped and only a toast is shown, so the swipe
        // indicator is not turned off on that path.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.showToast(this, "请检查网络设置！");
        } else {
            // The swipe spinner is stopped and replaced by the activity's own refreshing state,
            // which stays until CheckCartCallback handles the reply.
            refreshLayout.setRefreshing(false);
            showRefreshingState();
            OkHttpExecutor.query("/OrderV2/CheckShoppingCart_232.do", true, params, new CheckCartCallback(this));

        }
    }

    /*
     * 更新全选和结算按钮状态
     */
    public void updateSelectedState(int selectedCount,int totalCount){
        // A negative count changes nothing. Otherwise the select-all box, the "(n)" label and the
        // button color follow the count.
        if (selectedCount >= 0) {
            // Selected 2 of total 2 gives a ticked box, "(2)" and #fd1a29; selected 0 gives an
            // unticked box, an empty label and #888888, even when the total is also 0.
            if (selectedCount > 0 && selectedCount==totalCount) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
            selectedCountText
                    .setText(selectedCount == 0 ? "" : "(" + selectedCount
                            + ")");

            if (selectedCount == 0) {
                checkoutLayout.setBackgroundColor(Color
                        .parseColor("#888888"));
            } else {
                checkoutLayout
                        .setBackgroundColor(Color.parseColor("#fd1a29"));
            }
        }
    }

    /*
    * 统计选中商品数量
    */
    public int countSelectedGoods(List<ShopCartMerchanList> cartLists){
        // Adds up every good's isSelected flag over all merchants and groups, so it counts goods
        // only while the flags are 0 or 1; flags 1, 0, 1 give 2.
        int count=0;
        for(int i=0;i<cartLists.size();i++){
            ShopCartMerchanList object2 = cartLists.get(i);
            for(int j=0; j<object2.goodsGroupingModule.size(); j++){
                ShopCartGoodsGroupingList goodsList = object2.goodsGroupingModule.get(j);
                for (int k = 0; k < goodsList.goodsList.size(); k++) {
                    ShopCartGoodsList cartWare = goodsList.goodsList.get(k);
                    count += cartWare.isSelected;
                }
            }
        }
        return count;
    }
    /**
     * Removes invalid goods on the server by posting each one with goodsCount 0 to the change
     * endpoint. A null or empty list still sends an empty products array.
     */
    void deleteInvalidProducts(ArrayList<ShopCartInvalidProductList> shopCartInvalidProdutcList){
        JsonObject params = new JsonObject();
        params.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
        JsonArray productsArray = new JsonArray();
        if(shopCartInvalidProdutcList != null && shopCartInvalidProdutcList.size()>0){
            for(ShopCartInvalidProductList shopCart : shopCartInvalidProdutcList){
                JsonObject obj = new JsonObject();
                obj.addProperty("goodsId", shopCart.invalidGoodsId);
                // A count of 0, with source type 0, is how each listed item is sent for removal.
                obj.addProperty("goodsCount", 0);
                obj.addProperty("goodsSkuId", shopCart.invalidGoodsSkuId);
                obj.addProperty("goodsSourceType", 0);
                productsArray.add(obj);
            }
        }
        params.add("products", productsArray);
        // DeleteInvalidCallback is given the same list, so it can match the reply to what was
        // sent.
        OkHttpExecutor.query("/OrderV2/ShoppingCartChange.do",true,params,new DeleteInvalidCallback(this, shopCartInvalidProdutcList));
    }


}
