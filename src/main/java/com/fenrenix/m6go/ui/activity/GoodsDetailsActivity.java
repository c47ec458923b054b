/*
 * Shows one product's detail page and lets the user pick a variant, add it to the local cart,
 * favourite it or share it. Entry through onCreate or onNewIntent reads ids from the Intent, then
 * fires four independent server requests: detail, comments, recommendations and articles. Each
 * request gets a callback holding this activity. The detail and selector data kept in goodsDetails
 * and goodsDetailsNorm feed bind methods that fill header, price, tags, coupons, notices and two
 * bottom popups. The ids, credentials, pageSource and filterSkuStock fields are shared request
 * state that buildRequestParams packs, with a snapshot of the local cart, into each detail-type
 * query.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenrenix.m6go.entity.GoodsComment;
import com.fenrenix.m6go.entity.GoodsDetails;
import com.fenrenix.m6go.entity.GoodsDetailsNorm;
import com.fenrenix.m6go.entity.GoodsDetailsPromotion;
import com.fenrenix.m6go.entity.GoodsDetailsRecommend;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.adapter.GoodsCommentAdapter;
import com.fenrenix.m6go.ui.adapter.GoodsArticleAdapter;
import com.fenrenix.m6go.ui.adapter.GoodsDetailsPromotionAdapter;
import com.fenrenix.m6go.ui.adapter.GoodsDetailsRecommendAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.CarouselView;
import com.fenrenix.m6go.ui.widget.ClickableSpanCompat;
import com.fenrenix.m6go.ui.widget.FlowLayout;
import com.fenrenix.m6go.ui.widget.HorizontalListView;
import com.fenrenix.m6go.ui.widget.ListViewForScrollView;
import com.fenrenix.m6go.ui.widget.pullup.PullUpScrollView;
import com.fenrenix.m6go.ui.widget.pullup.PullUpWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the unqualified helpers used below (showProgressDialog,
 * closeProgressDialog, showToast, getApp). Its click-listener contract lets every clickable view
 * register this activity and be routed through the overridden onClick.
 */
public class GoodsDetailsActivity extends BaseActivity {

    private Handler uiHandler = new Handler();

    // 商品id
    int goodsId;
    /**
     * Quantity for the next add-to-cart or buy-now. It starts at 1, is added to both the stored
     * cart row and the app-wide count in addToCart, is sent as goodsCount by buyNow, and goes back
     * to 1 after a successful add.
     */
    int buyCount = 1;
    /**
     * Set from mainInfo.goodType in bindMainInfo. The value 2 selects the alternate color set, the
     * alternate collection and coupon drawables and the quality-check section; any other value
     * selects the default set.
     */
    int goodType;
    int goodsIdCopy;
    /**
     * Copied from the latest detail response in refreshGoodsDetails; nothing in this class reads
     * it back.
     */
    int buyLimitCount;
    /**
     * Starts from the Intent extra, then is replaced by the id the detail response carries. Later
     * requests and cart rows therefore use the server-resolved variant.
     */
    int goodsStockDetailId; // 商品详情货品ID
    String userId; // 用户id
    GoodsComment goodsComment;
    /**
     * Cached app-wide cart total, refreshed in onResume. refreshGoodsDetails reads it to decide
     * whether the badge may reappear when the add-to-cart mode is restored.
     */
    private int cartCount = 0;

    /**
     * Defaults to 1 from the Intent. reloadAfterStockChange drops it to 0 so the next detail load
     * asks the server not to filter out-of-stock variants.
     */
    private int filterSkuStock = 1; // 是否过滤库存，1 是 0 否
    private int goodsSourceType; // 商品类型
    private int salesId;// 销售渠道id
    /**
     * Normalized to an empty string whenever it is read from the Intent or packed into a request.
     * endsWith in onClick and the JSON properties therefore never see null.
     */
    private String pageSource; // 来源页面标记
    private String authToken; // 用户授权

    ListViewForScrollView commentListView;
    private CarouselView carouselView;
    private PullUpWebView detailWebView;
    private PullUpScrollView scrollView;

    //title
    View titleBarBackground;
    RelativeLayout shareLayout;
    RelativeLayout backLayout;
    private RelativeLayout promotionLayout;

    //bottom bar
    private LinearLayout serviceLayout;
    private LinearLayout cartLayout;
    private TextView cartBadgeText;
    Button addToCartButton;

    private RelativeLayout skuSelectLayout;
    private TextView selectedPropertyText;

    //promotion popup window
    private ListViewForScrollView promotionListView;

    //comment
    private Button commentButton;
    private Button consultButton;
    View commentEmptyView;

    LinearLayout recommendLayout;

    LinearLayout articleLayout;

    RecyclerView articleRecyclerView;
    private LinearLayoutManager articleLayoutManager;

    GoodsArticleAdapter articleAdapter;

    //sku
    private FrameLayout popupAnchorLayout;
    View maskView;
    PopupWindow skuPopup;
    PopupWindow promotionPopup;

    SimpleDraweeView popupImage;
    Button popupBuyButton;
    TextView popupNameText;
    TextView popupPriceText;
    private TextView stockTipsText;
    private LinearLayout groupLayout;

    /**
     * Key of the currently checked properties, built as catalogId:propertyId pairs each followed
     * by "|". Example: catalogs 10 and 20 with 101 and 202 checked give "10:101|20:202|", which is
     * trimmed to "10:101|20:202" before matching selectPropertyId.
     */
    private StringBuilder skuIdBuilder;

    /**
     * At most one timer is meant to run: bindMainInfo cancels the old one before starting a new
     * one, and onDestroy cancels the last.
     */
    GoodsCountDownTimer countdownTimer;

    private TextView noteText;
    private TextView goodsNameText;
    private SimpleDraweeView brandAreaImage;
    private LinearLayout tagLayout;
    private LinearLayout couponTagLayout;
    private LinearLayout promotionTagLayout;
    private TextView promotionTextOne;
    private TextView promotionTextTwo;

    RelativeLayout rootLayout;
    LinearLayout countdownContainer;
    private View countdownDivider;
    TextView countdownLabel;
    private TextView priceTypeLabel;
    private TextView marketPriceText;
    private TextView priceText;
    private TextView priceSymbolText;

    /**
     * Last variant-selector response. bindPropertyGroups, bindRelationGroups, findSelectedSku and
     * bindGroupGoods all read this field, not the argument passed to showSkuPopup.
     */
    GoodsDetailsNorm goodsDetailsNorm;
    /**
     * Last product-detail response. Almost every bind, click and cart method reads it, and several
     * return early while it is null.
     */
    GoodsDetails goodsDetails;
    private TextView brandNameText;
    private SimpleDraweeView brandImage;

    private LinearLayout brandLayout;
    private LinearLayout collectLayout;
    TextView saleCountText;
    TextView collectionCountText;

    private RelativeLayout couponLayout; // 优惠券布局
    private View couponDivider; // 优惠券横线

    private LinearLayout messageLayout;  // 须知消息layout

    private RelativeLayout promotionDetailLayout;
    /**
     * Backing list handed to commentAdapter in initViews. bindComment clears and refills this same
     * instance, then notifies the adapter; replacing the reference would detach the adapter.
     */
    private ArrayList<GoodsComment.Comment> commentList = new ArrayList<GoodsComment.Comment>();

    // 商品评论头部 星级线性布局
    private LinearLayout commentRankLayout;

    // 商品评论头部 评论人数
    private TextView commentCountText;

    /**
     * Backing list given to recommendAdapter at construction, so it must be changed in place to
     * stay in sync.
     */
    ArrayList<GoodsDetailsRecommend> recommendList = new ArrayList<GoodsDetailsRecommend>();
    GoodsDetailsRecommendAdapter recommendAdapter;

    TextView recommendTitleText;
    TextView articleTitleText;

    ImageView collectIcon;
    /**
     * Carousel tag drawable, 0 until bindMainInfo sets it from goodType. refreshGoodsDetails calls
     * bindMainInfo before setCarouselImages, so the carousel receives the drawable for the current
     * product type.
     */
    int tagBackgroundRes = 0;

    private View qualityLayout;

    private GoodsCommentAdapter commentAdapter;

    private HorizontalListView recommendListView;

    LinearLayout articleContainer;
    SimpleDraweeView articleAuthorImage;
    TextView articleNameText;
    TextView articleTimeText;
    ImageView articleIcon;
    TextView articleCountText;
    TextView articleMoreText;

    private SimpleDraweeView qualityImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_goods_details_activity);

        // The order matters: initViews must assign every view field before initListeners registers
        // them. handleIntent runs last because the requests it fires end up in bind methods that
        // touch those views.
        initData();
        initViews();
        initListeners();
        handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取购物车商品数量
        M6go context = getApp();

        // getApp may return null, and then the badge is left untouched. If getCartCount throws,
        // cartCount keeps its previous value and the badge is drawn from that.
        if(context != null){
            try {
                cartCount = context.getCartCount();
            }catch (Exception e){
                e.printStackTrace();
            }

            // 判断是否显示购物车图标商品数量
            if(cartCount > 0){
                cartBadgeText.setVisibility(View.VISIBLE);
            }else {
                cartBadgeText.setVisibility(View.GONE);
            }

            // 判断是否显示购物车图标商品数量大于九十九
            if(cartCount > 99){
                cartBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaleUtil.scaleSize(23 * M6go.screenWidthScale));
                cartBadgeText.setText("99+");
            }else if(cartCount > 0){
                cartBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaleUtil.scaleSize(26 * M6go.screenWidthScale));
                cartBadgeText.setText(cartCount + "");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        M6go mycontext = getApp();

        // gotoLogin stores this marker before opening LoginActivity. When this activity comes back
        // with it, only the credentials are reloaded and the marker cleared, so the page keeps its
        // state. Any other new Intent is treated as a new product.
        if("goodDetailsActivity".equals(mycontext.getLoginFrom())){
            userId = PreferencesUtil.getPreferences("userid", "");
            authToken = PreferencesUtil.getPreferences("auth", "");
            mycontext.setLoginFrom("");
        }else {
            if(scrollView != null){
                // Scrolls the page back near the top before the new product's data replaces the
                // old one; the null check covers a call arriving before initListeners assigned
                // scrollView.
                scrollView.smoothScrollTo(0, 20);
            }
            // 处理接收的Intent
            handleIntent(intent);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        // The whole content area starts hidden; nothing in this method shows it.
        rootLayout.setVisibility(View.GONE);

        //title
        titleBarBackground = findViewById(R.id.title_background);
        // 标题栏背景初始全透明
        titleBarBackground.getBackground().setAlpha(0);

        //轮播图
        carouselView = (CarouselView)findViewById(R.id.carousel_view);
        // Carousel paging is left to the user; auto-play is turned off before any images are set.
        carouselView.setIsCarouseAutoPlay(false);


        recommendTitleText = (TextView) findViewById(R.id.recommend_title);

        //头部描述
        noteText = (TextView)findViewById(R.id.goods_details_note_text);
        goodsNameText = (TextView)findViewById(R.id.goods_details_name_text);
        brandAreaImage = (SimpleDraweeView)findViewById(R.id.goods_details_brand_area_image);

        countdownLabel = (TextView) findViewById(R.id.goods_details_countdown_label);
        countdownContainer = (LinearLayout) findViewById(R.id.goods_details_countdown_container);
        countdownDivider = findViewById(R.id.goods_details_countdown_divider);
        priceTypeLabel = (TextView) findViewById(R.id.goods_details_price_type_text);
        marketPriceText = (TextView)findViewById(R.id.goods_details_market_price);
        priceText = (TextView)findViewById(R.id.goods_details_goods_price);
        priceSymbolText = (TextView)findViewById(R.id.goods_details_goods_price_symbol);
        brandNameText = (TextView) findViewById(R.id.goods_details_brand_text);
        brandImage = (SimpleDraweeView)findViewById(R.id.goods_details_brand_image);
        saleCountText = (TextView) findViewById(R.id.goods_details_sale_count);// 销量
        collectionCountText = (TextView) findViewById(R.id.goods_details_collection_count);// 收藏数量
        qualityImage = (SimpleDraweeView) findViewById(R.id.goods_details_goods_quality_check_image);// 质检报告图片
        messageLayout = (LinearLayout)findViewById(R.id.goods_details_message_layout);
        tagLayout = (LinearLayout)findViewById(R.id.goods_details_tag_layout);
        couponTagLayout = (LinearLayout)findViewById(R.id.goods_details_coupon_tag_layout);
        promotionTagLayout = (LinearLayout)findViewById(R.id.goods_details_promotion_tag_layout);

        //bottom bar
        addToCartButton = (Button) findViewById(R.id.goods_details_to_cart_button);

        //popup
        maskView = findViewById(R.id.mask_view);

        collectLayout = (LinearLayout)findViewById(R.id.goods_details_collect_layout);
        collectIcon = (ImageView)findViewById(R.id.goods_details_collect_image);

        couponLayout = (RelativeLayout)findViewById(R.id.goods_details_coupon_layout);
        brandLayout = (LinearLayout)findViewById(R.id.goods_details_brand_layout);
        promotionDetailLayout = (RelativeLayout)findViewById(R.id.goods_details_promotion_detail_layout);
        promotionTextOne = (TextView) findViewById(R.id.goods_details_promotion_text_1);
        promotionTextTwo = (TextView) findViewById(R.id.goods_details_promotion_text_2);
        selectedPropertyText = (TextView) findViewById(R.id.goods_details_select_property_name);
        couponDivider = findViewById(R.id.goods_details_coupon_divider);

        commentEmptyView = findViewById(R.id.comment_recommend_list_layout_emptyview);

        qualityLayout = findViewById(R.id.goods_details_goods_quality_check_layout);

        detailWebView = (PullUpWebView) findViewById(R.id.goods_details_goods_detail_web_view);
        detailWebView.getSettings().setSupportZoom(true);
        detailWebView.getSettings().setBuiltInZoomControls(true);

        commentListView = (ListViewForScrollView) findViewById(R.id.goods_details_comment_recommend_list_view);
        // The header is inflated separately, scaled by the screen-width factor, then added before
        // setAdapter. It holds the star row and the count text that bindComment fills.
        View headerCommentView = View.inflate(this, R.layout.layout_goods_details_comment_list_header2, null);
        ViewScaleUtil.scaleView(headerCommentView, M6go.screenWidthScale);
        commentRankLayout = (LinearLayout) headerCommentView.findViewById(R.id.layout_goods_details_comment_header2_rank_layout);
        commentCountText = (TextView) headerCommentView.findViewById(R.id.layout_goods_details_comment_header2_comment_count);
        commentListView.addHeaderView(headerCommentView);
        headerCommentView.setOnClickListener(new CommentHeaderClickListener(this));

        // consultButton and commentButton live in this footer, not in the activity layout. They
        // must be found here before initListeners attaches click handlers to them.
        View footerView = View.inflate(this, R.layout.layout_goods_details_comment_list_footer2, null);
        ViewScaleUtil.scaleView(footerView, M6go.screenWidthScale);
        consultButton = (Button) footerView.findViewById(R.id.layout_goods_details_comment_footer2_consult);
        commentButton = (Button)footerView.findViewById(R.id.layout_goods_details_comment_footer2_comment);

        commentListView.addFooterView(footerView); // 添加尾部
        // The adapter is created with the commentList instance itself, which is why bindComment
        // refills that list instead of building a new one.
        commentAdapter = new GoodsCommentAdapter(commentList, this);
        commentListView.setAdapter(commentAdapter);
        // Comment list stays hidden until bindComment receives at least one comment.
        commentListView.setVisibility(View.GONE);

        promotionLayout = (RelativeLayout) findViewById(R.id.goods_details_promotion_layout);

        popupAnchorLayout = (FrameLayout) findViewById(R.id.popup_window_anchor);

        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.goods_details_share_layout);
        cartBadgeText = (TextView) findViewById(R.id.goods_details_cart_badge_text);
        cartLayout = (LinearLayout) findViewById(R.id.goods_details_cart_layout);
        serviceLayout = (LinearLayout) findViewById(R.id.goods_details_service_layout);
        skuSelectLayout = (RelativeLayout) findViewById(R.id.goods_details_select_property_layout);

        recommendListView = (HorizontalListView) findViewById(R.id.goods_details_recommend_listview);
        recommendAdapter = new GoodsDetailsRecommendAdapter(recommendList, this);
        recommendListView.setAdapter(recommendAdapter);

        recommendLayout = (LinearLayout) findViewById(R.id.layout_goods_details_recommend);
        articleLayout = (LinearLayout) findViewById(R.id.layout_goods_details_article);
        articleTitleText = (TextView) findViewById(R.id.goods_details_article_title);
        articleContainer = (LinearLayout) findViewById(R.id.goods_details_article_container);
        articleAuthorImage = (SimpleDraweeView) findViewById(R.id.goods_details_article_author_image);
        articleNameText = (TextView) findViewById(R.id.goods_details_article_author_name);
        articleTimeText = (TextView) findViewById(R.id.goods_details_article_time);

        articleRecyclerView = (RecyclerView)findViewById(R.id.article_recyclerView);
        articleIcon = (ImageView) findViewById(R.id.article_count_icon);
        articleCountText = (TextView) findViewById(R.id.article_count_text);
        articleMoreText = (TextView) findViewById(R.id.article_more_text);
        // Article strip scrolls horizontally and uses the application-wide M6go.context instead of
        // this activity for its layout manager.
        articleLayoutManager = new LinearLayoutManager(M6go.context);
        articleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        articleRecyclerView.setLayoutManager(articleLayoutManager);
        articleAdapter = new GoodsArticleAdapter(this);
        articleRecyclerView.setAdapter(articleAdapter);
        articleRecyclerView.setItemAnimator(new DefaultItemAnimator());
        articleRecyclerView.setClipToPadding(false);

        // Touch events on the article strip go to RecyclerTouchListener, which is given this
        // activity.
        articleRecyclerView.setOnTouchListener(new RecyclerTouchListener(this));
    }

    private void handleIntent(Intent intent) {

        // A null Intent loads nothing. Missing int extras fall back to 0, except isFilterSkuStock,
        // which falls back to 1.
        if (intent != null) {
            goodsId = intent.getIntExtra("goodsId", 0);
            goodsIdCopy = goodsId;
            goodsStockDetailId = intent.getIntExtra("goodsStockDetailId", 0);

            goodsSourceType = intent.getIntExtra("goodsSourceType", 0);
            salesId = intent.getIntExtra("salesId", 0);
            pageSource = intent.getStringExtra("pageSource"); // 来源页面标记
            filterSkuStock = intent.getIntExtra("isFilterSkuStock", 1);

            pageSource = TextUtils.isEmpty(pageSource) ? "" : pageSource;
            // Credentials are re-read from preferences on every Intent, so a login done elsewhere
            // is picked up by the next load.
            userId = PreferencesUtil.getPreferences("userid", "");
            authToken = PreferencesUtil.getPreferences("auth", "");

            // The four requests are fired back to back without waiting for each other, so their
            // callbacks may arrive in any order.
            loadGoodsDetail();
            loadComments();
            loadRecommendGoods();
            loadArticles();
        }
    }

    @Override
    public void initListeners() {

        // scrollView is assigned here rather than in initViews; onNewIntent null-checks it for
        // that reason.
        scrollView = (PullUpScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollListener(new PullUpScrollListener(this));

        // listener
        shareLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        skuSelectLayout.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        promotionDetailLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        articleRecyclerView.setOnClickListener(this);

        recommendListView.setOnItemClickListener(new RecommendItemClickListener(this));
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Dispatch on the clicked view's id; an unknown id does nothing.
        switch (v.getId()){
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.goods_details_share_layout:
                shareGoods();
                break;
            case R.id.goods_details_promotion_layout:
                // isFastDoubleClick drops rapid repeat taps so a double tap does not fire two
                // requests and open two popups.
                if(!LogUtil.isFastDoubleClick()) {
                    loadPromotions();
                }
                break;
            case R.id.layout_goods_details_comment_footer2_consult:
                // Both footer buttons use URLs from the comments response held in goodsComment;
                // openWebPage skips the launch when the URL is empty.
                openWebPage(goodsComment.ask_URL, "consult");
                break;
            case R.id.goods_details_service_layout:
                intent = new Intent(this, Live800Activity.class);
                intent.putExtra("LIVE800_POSITION_FLAG", 2);
                intent.putExtra("LIVE800_GOODS_ID", goodsId);
                intent.putExtra("LIVE800_SKUID", goodsStockDetailId);
                startActivity(intent);
                break;
            case R.id.layout_goods_details_comment_footer2_comment:
                openWebPage(goodsComment.hasPicCmtUrl, "comment");
                break;
            case R.id.goods_details_select_property_layout:
                if(!LogUtil.isFastDoubleClick()) {
                    // The property row and the bottom cart button both open the variant selector;
                    // adding to the cart happens from the popup, not directly.
                    loadSkuSelector();
                }
                break;
            case R.id.goods_details_to_cart_button:
                if(!LogUtil.isFastDoubleClick()) {
                    loadSkuSelector();
                }
                break;

            case R.id.layout_goods_details_article:
                openMaiQuan();
                break;
            case R.id.goods_details_brand_layout:
                openBrandPage();
                break;

            case R.id.goods_details_collect_layout:
                toggleCollection();
                break;
            case R.id.goods_details_coupon_layout:

                    intent = new Intent(this, Html5Activity.class);
                    // Opens the coupon page URL from the detail response's coupon module.
                    intent.putExtra("HTML5_URL", goodsDetails.couponModule.couponHtmlUrl);
                    startActivity(intent);
                break;
            case R.id.goods_details_cart_layout:
                // When the page was reached from the shopping cart (pageSource ending in
                // "App_ShoppingCart", e.g. "Home_App_ShoppingCart"), finishing returns to that
                // cart instead of stacking a new one. Otherwise a cart screen is opened and passed
                // the same pageSource.
                if(pageSource.endsWith("App_ShoppingCart")){
                    finish();
                }else {
                    intent = new Intent(this, ShoppingCartNewActivity.class);
                    intent.putExtra("action", "closeTab");
                    intent.putExtra("pageSource", pageSource);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    public void openBrandPage() {
        // Nothing happens until detail data with brand info has loaded.
        if (goodsDetails == null || goodsDetails.brandInfo == null) {
            return;
        }

        Intent intent = new Intent(this, M6BrandActivity.class);
        intent.putExtra("brandId", goodsDetails.brandInfo.brandId);
        startActivity(intent);
    }

    public void openMaiQuan() {
        if (goodsDetails == null) {
            return;
        }

        // Records an analytics event before opening the product's community page.
        com.umeng.analytics.MobclickAgent.onEvent(this, "MQ_goodsdetail_enter", "点击商品详情上的麦圈");
        Intent intent = new Intent(this, GoodsMaiActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("goodsName", goodsDetails.mainGoodInfoModule.goodsName);
        intent.putExtra("price", goodsDetails.mainGoodInfoModule.price);
        // Picks the first large photo, falls back to the first small photo, and sends no image
        // extra when both lists are null or empty.
        if (goodsDetails.goodPhotosModule.largePhotos != null && goodsDetails.goodPhotosModule.largePhotos.size() > 0) {
            intent.putExtra("goodsImg", goodsDetails.goodPhotosModule.largePhotos.get(0));
        } else if (goodsDetails.goodPhotosModule.smallPhotos != null && goodsDetails.goodPhotosModule.smallPhotos.size() > 0) {
            intent.putExtra("goodsImg", goodsDetails.goodPhotosModule.smallPhotos.get(0));
        }
        startActivity(intent);
    }

    // 点击晒单图片同样进入麦圈晒单
    public void onArticleImageClicked() {
        // Image taps in the article area lead to the same community page as the article row.
        openMaiQuan();
    }

    private void openWebPage(String url, String target) {
        // An empty or null URL makes this a no-op, so missing links never open a blank page.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("target", target);
            startActivity(intent);
        }
    }

    /**
     * Shared parameter set for the detail, selector and promotion requests, built from the current
     * field values at call time.
     */
    private JsonObject buildRequestParams() {
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("goodsId", goodsId);
        paramObject.addProperty("goodsStockDetailId", goodsStockDetailId);
        paramObject.addProperty("goodsSourceType", goodsSourceType);
        paramObject.addProperty("salesId", salesId);
        // A guest user is sent as the string "0" rather than an empty id.
        paramObject.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        paramObject.addProperty("auth", authToken);
        // 查询属性对应的子商品
        paramObject.addProperty("isFilterSkuStock", filterSkuStock);
        pageSource = TextUtils.isEmpty(pageSource) ? "" : pageSource;
        paramObject.addProperty("pageSourceMark", pageSource);

        // Snapshot of the local cart database sent with every request built here. If reading the
        // database throws, the error is printed and an empty array is sent instead.
        JsonArray cartArray = new JsonArray();

        try {
            List<ShoppingCart> cartList = CartDao.getShopCartList(this);

            for (ShoppingCart cart : cartList) {
                JsonObject cartObject = new JsonObject();
                cartObject.addProperty("CarGoodId", cart.GoodsId);
                cartObject.addProperty("CarIsGroup", cart.IsGroup);
                cartObject.addProperty("CarGoodsCount", cart.GoodsCount);
                cartObject.addProperty("CarGoodsSourceType", cart.GoodsSourceType);
                cartObject.addProperty("CarGoodsStockDetailId", cart.GoodsStockDetailId);
                cartArray.add(cartObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramObject.add("carOrderDetailInfoList", cartArray);

        return paramObject;
    }


    /**
     *  加载商品详情
     */
    final void loadGoodsDetail() {
        // Shows a progress dialog before the detail query; the dialog and the request share the
        // parameters from buildRequestParams.
        showProgressDialog("卖力加载中...", new Thread(), true);
        OkHttpExecutor.query("/GoodsV2/GoodsDetail_231.do", true, buildRequestParams(), new GoodsDetailCallback(this));
    }

    /**
     * 加载评论
     */
    private void loadComments() {

        // The comment query sends only the product and user identity, not the variant, cart or
        // page-source fields.
        JsonObject json = new JsonObject();
        json.addProperty("goodsId", goodsId);
        json.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        json.addProperty("auth", authToken);
        OkHttpExecutor.query("/GoodsV2/GoodsComments.do", true, json, new GoodsCommentsCallback(this));
    }

    /**
     *  加载完详情后刷新数据
     */
    final void refreshGoodsDetails() {
        // Adopts the variant id the detail response resolved, so the selector, promotions and cart
        // rows use it from now on.
        goodsStockDetailId = goodsDetails.goodsStockDetailId;

        // 重置button
        if (popupBuyButton != null) {
            popupBuyButton.setEnabled(true);
            popupBuyButton.setBackgroundColor(Color.parseColor("#e90301"));
        }

        if (goodsDetails != null) {
            // Three outcomes: buyable and buy-now shows "立即购买" and hides the cart entry; buyable
            // otherwise shows "加入购物车" and restores the cart entry; not buyable disables the bottom
            // button and shows "已抢光".
            if(goodsDetails.canBuyType == GoodsDetails.BUY_TYPE_OK)
            {
                if(goodsDetails.isBuyNowGoods == GoodsDetails.IS_BUY_NOW)
                {
                    addToCartButton.setEnabled(true);
                    addToCartButton.setBackgroundColor(Color.parseColor("#e90301"));
                    addToCartButton.setText("立即购买");
                    cartBadgeText.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.GONE);
                }
                else
                {
                    // The badge is shown again only if onResume last saw a positive cart count.
                    if(cartCount > 0)
                    {
                        cartBadgeText.setVisibility(View.VISIBLE);
                    }

                    cartLayout.setVisibility(View.VISIBLE);
                    addToCartButton.setEnabled(true);
                    addToCartButton.setBackgroundColor(Color.parseColor("#e90301"));
                    addToCartButton.setText("加入购物车");
                }
            }
            else
            {
                addToCartButton.setEnabled(false);
                addToCartButton.setBackgroundColor(Color.parseColor("#888888"));
                addToCartButton.setText("已抢光");
                if (popupBuyButton != null) {
                    popupBuyButton.setEnabled(true);
                    popupBuyButton.setBackgroundColor(Color.parseColor("#888888"));
                }
            }


            //是否显示提示弹窗
            if(goodsDetails.ifShowAlert == 1)
            {
                // Shown only when the response flag equals 1.
                ToastUtil.show(this, goodsDetails.showAlertText);
            }

            // 是否显示库存提示
            if (stockTipsText != null) {
                if (goodsDetails.ifShowStockTips == GoodsDetails.IS_SHOW_STOCK_YES) {
                    stockTipsText.setVisibility(View.VISIBLE);
                    stockTipsText.setText(goodsDetails.stockTips);
                } else {
                    stockTipsText.setVisibility(View.GONE);
                }
            }

            selectedPropertyText.setText(goodsDetails.selectPropertyName);

            buyLimitCount = goodsDetails.buyLimitCount;

            // bindMainInfo runs first because it sets goodType and tagBackgroundRes, which the
            // carousel, brand, collection and coupon binding below read.
            if (goodsDetails.mainGoodInfoModule != null) {
                bindMainInfo(goodsDetails.mainGoodInfoModule);
            }

            if(goodsDetails.goodPhotosModule != null && goodsDetails.goodPhotosModule.smallPhotos != null) {
                setCarouselImages(goodsDetails.goodPhotosModule.smallPhotos);
            }

            bindBrandAndCollection();

            if(goodsDetails.couponModule != null){
                bindCouponInfo(goodsDetails.couponModule);
            }

            if (!TextUtils.isEmpty(goodsDetails.promotionLable)) {
                // The label is split on a literal "|" (escaped because split takes a regex).
                // Example: "满减|包邮" becomes two promotion tags.
                String[] promotionArray = goodsDetails.promotionLable.split("\\|");
                bindPromotionTags(promotionArray);
            }

            if (!TextUtils.isEmpty(goodsDetails.promotionLableDetail)) {
                // The first part goes to the first text and an optional second part to the second.
                // Example: "满100减10|详情" fills both; "满100减10" alone leaves the second text empty.
                String[] promotionArray = goodsDetails.promotionLableDetail.split("\\|");

                promotionTextTwo.setText(promotionArray.length > 1 ? promotionArray[1] : "");
                promotionTextOne.setText(promotionArray[0]);
            }

            // 判断是否是品质购商品
            if(goodType == 2){
                // 显示质检报告
                qualityImage.setImageURI(Uri.parse(goodsDetails.qualityImgUrl));
                qualityImage.setVisibility(View.VISIBLE);
                // 显示质检报告布局
                qualityLayout.setVisibility(View.VISIBLE);
            }else{
                qualityImage.setVisibility(View.GONE);
                qualityLayout.setVisibility(View.GONE);
            }

            refreshMessageLayout();

            // The product description is loaded as a web page from the detail URL.
            detailWebView.loadUrl(goodsDetails.detail_URL);
        }
    }

    /**
     *  设置主要轮播图片
     *
     */
    private void setCarouselImages(ArrayList<String> imgList) {

        // 加载轮播图资源
        carouselView.setImages(imgList, new CarouselPageListener(this, imgList), tagBackgroundRes);
    }

    /**
     * 绑定主要商品信息
     *
     */
    private void bindMainInfo(GoodsDetails.MainInfo mainInfo) {
        // Stored first because the color and drawable choices below and in later bind methods
        // depend on it.
        goodType = mainInfo.goodType;
        if(popupPriceText!=null)
        {
            // The popup price updates only if the variant popup has already been built.
            popupPriceText.setText("¥" + mainInfo.price);
        }

        // 判断是否是品质购商品
        if (goodType == 2) {
            priceText.setTextColor(Color.parseColor("#a83fd2"));
            priceSymbolText.setTextColor(Color.parseColor("#a83fd2"));
            tagBackgroundRes = R.drawable.brand_details_goods_banner_tag_pzy_bg;
        } else {
            priceText.setTextColor(Color.parseColor("#db0e21"));
            priceSymbolText.setTextColor(Color.parseColor("#db0e21"));
            tagBackgroundRes = R.drawable.brand_details_goods_banner_tag_wzy_bg;
        }

        priceText.setText(String.valueOf(mainInfo.price));
        marketPriceText.setText(mainInfo.marketPriceName);
        // setFlags replaces the paint's whole flag set with strike-through, crossing out the
        // market price.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if(TextUtils.isEmpty(mainInfo.goodsBrandAreaPic))
        {
            brandAreaImage.setVisibility(View.GONE);
            goodsNameText.setText(mainInfo.goodsName);
        }
        else
        {
            brandAreaImage.setVisibility(View.VISIBLE);
            brandAreaImage.setImageURI(Uri.parse(mainInfo.goodsBrandAreaPic));
            goodsNameText.setText("        " + mainInfo.goodsName);
        }

        // Price label by sale channel: the SALE type shows "特卖价", the TIME type shows "抢购价", and
        // any other type shows "销售价".
        if (mainInfo.serviceGoodsSourceType == GoodsDetails.SERVICE_TYPE_SALE) {
            priceTypeLabel.setText("特卖价");
        } else if (mainInfo.serviceGoodsSourceType == GoodsDetails.SERVICE_TYPE_TIME) {
            priceTypeLabel.setText("抢购价");
        } else {
            priceTypeLabel.setText("销售价");
        }
        // The note and tips share one line, and the color span covers only the note's characters.
        // Example: note "新品" and tips "包邮" give "新品  包邮" with the span over the first two
        // characters. An empty note shows just the tips, uncolored.
        SpannableString spannableString = new SpannableString(mainInfo.goodsNote + "  " + mainInfo.tips);

        ForegroundColorSpan span = null;
        if (goodType == 2) {
            span = new ForegroundColorSpan(Color.parseColor("#a83fd2"));
        } else {
            span = new ForegroundColorSpan(Color.parseColor("#db0e21"));
        }
        if (!TextUtils.isEmpty(mainInfo.goodsNote)) {
            spannableString.setSpan(span, 0, mainInfo.goodsNote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noteText.setText(spannableString);
        } else {
            noteText.setText(mainInfo.tips);
        }

        if (mainInfo.serviceGoodsSourceType == GoodsDetails.SERVICE_TYPE_TIME) {
            // The server sends seconds; the long literal keeps the product in long range. Example:
            // 3,000,000 seconds times 1000 is 3,000,000,000 ms, which would overflow an int but
            // fits a long. The timer then ticks once per second.
            long countdown = 1000L * mainInfo.countdown;
            if (countdown > 0) {
                countdownContainer.setVisibility(View.VISIBLE);
                countdownDivider.setVisibility(View.VISIBLE);
                // The old timer is cancelled before replacement so two countdowns never drive the
                // same label.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new GoodsCountDownTimer(this, countdown, 1000L);
                countdownTimer.start();
            } else {
                countdownDivider.setVisibility(View.GONE);
                countdownContainer.setVisibility(View.GONE);
            }
        } else {
            countdownDivider.setVisibility(View.GONE);
            countdownContainer.setVisibility(View.GONE);
        }

        if (mainInfo.keywords != null) {
            // split always returns at least one element for a non-null string, so an empty
            // keywords string produces one empty tag. Only a null value hides the tag row.
            String[] keywordArray = mainInfo.keywords.split("\\|");
            if (keywordArray.length > 0)
            {
                // 清空关键词标签
                tagLayout.removeAllViews();
                tagLayout.setVisibility(View.VISIBLE);

                // One layout params object is shared by every keyword tag; the 15 px right margin
                // is raw pixels, not scaled.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 15, 0);

                for (String keyword : keywordArray) {
                    TextView tagText = (TextView) View.inflate(GoodsDetailsActivity.this, R.layout.layout_keyword_item, null);
                    ViewScaleUtil.scaleView(tagText, M6go.screenWidthScale);
                    // The keyword item layout's background must be a GradientDrawable for this
                    // cast; its fill color follows the product type.
                    GradientDrawable drawable = (GradientDrawable) tagText.getBackground();
                    if (goodType == 2) {
                        drawable.setColor(Color.parseColor("#a83fd2"));
                    } else {
                        drawable.setColor(Color.parseColor("#db0e21"));
                    }
                    tagText.setText(keyword);

                    tagLayout.addView(tagText, layoutParams);
                }
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    private void bindBrandAndCollection() {

        // 绑定品牌图标
        if (goodsDetails.brandInfo != null) {
            brandNameText.setText(goodsDetails.brandInfo.brandName);
            brandImage.setImageURI(Uri.parse(goodsDetails.brandInfo.brandImg));
        }

        // 绑定是否已收藏
        if (goodsDetails.collectionModule != null) {
            // isCollection 0 shows the unchecked icon, and any other value shows the checked icon.
            // Each state has a separate drawable for product type 2.
            if (goodsDetails.collectionModule.isCollection == 0) {
                if (goodType == 2) {
                    collectIcon.setBackgroundResource(R.drawable.goods_details_collection_uncheck_yzg);
                } else {
                    collectIcon.setBackgroundResource(R.drawable.goods_details_collection_uncheck_wzg);
                }
            } else {
                if (goodType == 2) {
                    collectIcon.setBackgroundResource(R.drawable.goods_details_collection_checked_yzg);
                } else {
                    collectIcon.setBackgroundResource(R.drawable.goods_details_collection_checked_wzg);
                }
            }
            collectionCountText.setText(String.valueOf(goodsDetails.collectionModule.collectionCount));
        }

        // Sales count is set even when the collection module is missing.
        saleCountText.setText(String.valueOf(goodsDetails.totalSaleCount));
    }

    private void bindCouponInfo(GoodsDetails.CouponInfo couponInfo) {
        // An empty coupon string hides both the coupon row and its divider.
        if (TextUtils.isEmpty(couponInfo.couponInfoStr)) {
            couponLayout.setVisibility(View.GONE);
            couponDivider.setVisibility(View.GONE);
        } else {
            // Each "|"-separated part becomes one coupon tag. Example: "满100减10|满200减30" gives two
            // tags, each 80 px high with 15 px right margin and 20 px side padding.
            String[] couponArray = couponInfo.couponInfoStr.split("\\|");

            if (couponArray.length > 0) {
                //清除优惠券标签
                couponTagLayout.removeAllViews();
                couponLayout.setVisibility(View.VISIBLE);
                couponDivider.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
                layParams.setMargins(0, 0, 15, 0);

                for (String couponStr : couponArray) {
                    //添加优惠券标签
                    TextView couponText = (TextView) View.inflate(GoodsDetailsActivity.this, R.layout.layout_coupon_item, null);
                    ViewScaleUtil.scaleView(couponText, M6go.screenWidthScale);

                    // 判断是否是品质购
                    if (goodType == 2) {
                        couponText.setBackgroundResource(R.drawable.goods_details_coupon_bg_yzg);
                    } else {
                        couponText.setBackgroundResource(R.drawable.goods_details_coupon_bg_wzg);
                    }

                    couponText.setText(couponStr);
                    couponText.setPadding(20, 0, 20, 0);

                    couponTagLayout.addView(couponText, layParams);
                }
            }
        }
    }

    private void bindPromotionTags(String[] promotionArray) {

        // Tags are colored by position: the first four positions each get their own color, and
        // every position from the fifth on reuses the fifth color. Example: six tags give four
        // distinct colors, then two alike.
        if (promotionArray.length > 0) {
            // 清除促销标签
            promotionTagLayout.removeAllViews();
            promotionTagLayout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams promotionLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            promotionLayParams.setMargins(0, 0, 25, 0);

            for (int i = 0; i < promotionArray.length; i++) {
                // 添加促销标签
                TextView promotionText = (TextView) View.inflate(GoodsDetailsActivity.this, R.layout.goods_details_promotion_tag_item, null);
                ViewScaleUtil.scaleView(promotionText, M6go.screenWidthScale);
                GradientDrawable drawable = (GradientDrawable) promotionText.getBackground();

                if (i == 0) {
                    drawable.setColor(Color.parseColor("#fb97ea"));
                } else if (i == 1) {
                    drawable.setColor(Color.parseColor("#bc97fa"));
                } else if (i == 2) {
                    drawable.setColor(Color.parseColor("#939df9"));
                } else if (i == 3) {
                    drawable.setColor(Color.parseColor("#94ccfa"));
                } else {
                    drawable.setColor(Color.parseColor("#5ce1a3"));
                }

                promotionText.setText(promotionArray[i]);

                promotionTagLayout.addView(promotionText, promotionLayParams);
            }
        }
    }
    /**
     * 刷新须知内容
     *
     */
    public void refreshMessageLayout() {

        // An empty message leaves whatever notice views were added by a previous load.
        if (!TextUtils.isEmpty(goodsDetails.goodMessage)) {
            // 消息须知布局
            messageLayout.removeAllViews();

            String[] messageArry = goodsDetails.goodMessage.split("\\|");

            if (messageArry != null && messageArry.length > 0) {

                // Each "|"-separated notice becomes its own line with 8 px bottom spacing.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 8);

                for (int i = 0; i < messageArry.length; i++) {
                    // 添加消息
                    TextView messageText = (TextView) View.inflate(this, R.layout.goods_details_message_item, null);
                    ViewScaleUtil.scaleView(messageText, M6go.screenWidthScale);
                    messageText.setText(messageArry[i]);
                    messageLayout.addView(messageText, layoutParams);
                }
            }
        }
    }

    /**
     * 绑定评论
     *
     */
    void bindComment(GoodsComment comment) {
        // The star row is rebuilt, one 30x30 px star per rank point. Example: rank 4 gives four
        // stars; rank 0 or below gives none.
        commentRankLayout.removeAllViews();
        for(int i = 0; i < comment.rank; i++){
            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(30, 30);
            imgParam.setMargins(0,0,2,0);
            ImageView starImg = new ImageView(this);
            ViewScaleUtil.scaleView(starImg, M6go.screenWidthScale);
            starImg.setBackgroundResource(R.drawable.icon_goods_quality_check_comment_star);
            commentRankLayout.addView(starImg,imgParam);
        }
        // The header count and both footer button labels take their numbers from the same
        // response.
        commentCountText.setText(comment.goodCmtCount + "人已评"); // 评论数
        commentButton.setText("有图评价(" + comment.hasPicCmtCount + ")");
        consultButton.setText("购买咨询(" + comment.askCount + ")");

        // Comments replace the list contents in place and the adapter is notified. An empty or
        // null list hides the list view and the empty view together.
        if (comment.goodsCommentList != null && comment.goodsCommentList.size() > 0) {
            // 显示商品评论
            commentListView.setVisibility(View.VISIBLE);
            commentList.clear();
            commentList.addAll(comment.goodsCommentList);
            commentAdapter.notifyDataSetChanged();
        } else {
            // 隐藏商品评论
            commentListView.setVisibility(View.GONE);
            // 隐藏最底部背景
            commentEmptyView.setVisibility(View.GONE);

        }
    }


    /**
     * 显示促销信息popup
     *
     */
    void showPromotionPopup(ArrayList<GoodsDetailsPromotion> promotionArray) {

        // The dim mask fades in over one second behind the popup.
        maskView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        maskView.startAnimation(alphaAnimation);

        // The local view shares the field's name. this.promotionPopup is the window and the bare
        // name is its inflated content.
        View promotionPopup = View.inflate(this, R.layout.layout_promotion_popup_window, null);
        ViewScaleUtil.scaleView(promotionPopup, M6go.screenWidthScale);

        // Full width, content height, focusable. A non-null background drawable is set so the
        // platform's PopupWindow can be dismissed by outside touches on older versions.
        this.promotionPopup = new PopupWindow(promotionPopup, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        this.promotionPopup.setBackgroundDrawable(new ColorDrawable(0x05500000));
        this.promotionPopup.setAnimationStyle(R.style.AnimationPreview);

        promotionListView = (ListViewForScrollView) promotionPopup.findViewById(R.id.promotion_list_view);
        GoodsDetailsPromotionAdapter adapter = new GoodsDetailsPromotionAdapter(promotionArray, this);
        promotionListView.setAdapter(adapter);
        // The item listener is given the same list the adapter shows, so a position maps to one
        // promotion.
        promotionListView.setOnItemClickListener(new PromotionItemClickListener(this, promotionArray));

        this.promotionPopup.showAtLocation(popupAnchorLayout, Gravity.BOTTOM, 0, 0);

        this.promotionPopup.setOnDismissListener(new PromotionPopupDismissListener(this));
    }

    void showSkuPopup(GoodsDetailsNorm goodsDetailsNorm) {

        // A fresh key builder for this popup; bindPropertyGroups appends the default checked
        // properties into it.
        skuIdBuilder = new StringBuilder();

        maskView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        maskView.startAnimation(alphaAnimation);

        // A new popup view is inflated on every call. popupImage, popupNameText, popupPriceText,
        // stockTipsText, groupLayout and popupBuyButton are repointed to it, and later refreshes
        // update that newest popup.
        View skuPopup = View.inflate(this, R.layout.goods_details_sku_popup_window_layout, null);
        ViewScaleUtil.scaleView(skuPopup, M6go.screenWidthScale);

        this.skuPopup = new PopupWindow(skuPopup, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        this.skuPopup.setBackgroundDrawable(new ColorDrawable(0x05500000));
        this.skuPopup.setAnimationStyle(R.style.AnimationPreview);

        popupImage = (SimpleDraweeView) skuPopup.findViewById(R.id.goods_detail_popup_image);
        popupNameText = (TextView)skuPopup.findViewById(R.id.goods_detail_popup_goods_name);
        popupPriceText = (TextView)skuPopup.findViewById(R.id.goods_detail_popup_goods_price);
        stockTipsText = (TextView)skuPopup.findViewById(R.id.goods_details_popup_stock_tips);
        groupLayout = (LinearLayout)skuPopup.findViewById(R.id.goods_detail_popup_group_container);
        // Needs goodsDetails and its main info module already loaded.
        popupPriceText.setText("¥"+goodsDetails.mainGoodInfoModule.price);

        if (goodsDetails.ifShowStockTips == GoodsDetails.IS_SHOW_STOCK_YES) {
            stockTipsText.setVisibility(View.VISIBLE);
            stockTipsText.setText(goodsDetails.stockTips);
        } else {
            stockTipsText.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 15);

        //属性，选中组商品列表
        LinearLayout layout = (LinearLayout)skuPopup.findViewById(R.id.goods_detail_popup_select_layout);
        layout.removeAllViews();

        if(goodsDetailsNorm!=null)
        {
            // MORE_SKU: a group id with content shows that group's picture and name and hides the
            // property selector. Otherwise the property groups are built. Either way all group
            // goods are listed unfiltered (-1). RELATION: relation tags are built, and the group
            // goods are filtered by the checked relation.
            if(goodsDetailsNorm.selectedType == GoodsDetailsNorm.MORE_SKU)
            {
                if(goodsDetailsNorm.groupGoodsInfo!=null && !TextUtils.isEmpty(goodsDetailsNorm.groupGoodsInfo.groupGoodsGoodsId))
                {
                    popupImage.setImageURI(Uri.parse(goodsDetailsNorm.groupGoodsInfo.groupGoodsGoodsPic));
                    popupNameText.setText(goodsDetailsNorm.groupGoodsInfo.groupGoodsName);
                    layout.setVisibility(View.GONE);
                }
                else
                {
                    bindPropertyGroups(layout);
                }
                bindGroupGoods(-1);
            }
            else if(goodsDetailsNorm.selectedType == GoodsDetailsNorm.RELATION)
            {
                bindRelationGroups(layout);
            }
        }

        TextView goodCountText = (TextView) skuPopup.findViewById(R.id.goods_detail_popup_goods_count_text);
        popupBuyButton = (Button) skuPopup.findViewById(R.id.goods_detail_popup_buy_button);

        // The popup buy button is handled by PopupBuyClickListener, which is given this activity.
        popupBuyButton.setOnClickListener(new PopupBuyClickListener(this));


        // A product that cannot be bought gets the grey color on the popup buy button.
        if(goodsDetails.canBuyType != GoodsDetails.BUY_TYPE_OK)
        {
            popupBuyButton.setEnabled(true);
            popupBuyButton.setBackgroundColor(Color.parseColor("#888888"));
        }

        RelativeLayout shareButton = (RelativeLayout) skuPopup.findViewById(R.id.goods_detail_popup_share_layout);
        // Share and cart actions in the popup both receive the quantity text view, so they can
        // read the chosen count.
        shareButton.setOnClickListener(new PopupShareClickListener(this, goodCountText));

        RelativeLayout cartButton = (RelativeLayout) skuPopup.findViewById(R.id.goods_detail_popup_to_cart_layout);
        cartButton.setOnClickListener(new PopupCartClickListener(this, goodCountText));
        this.skuPopup.showAtLocation(popupAnchorLayout, Gravity.BOTTOM, 0, 0);

        this.skuPopup.setOnDismissListener(new SkuPopupDismissListener(this));
    }

    /**
     * 好友分享
     *
     */

    private void shareGoods() {
        // Sharing does nothing until detail data with a share module has loaded.
        if(goodsDetails == null || goodsDetails.shareModule == null) {
            return;
        }

        GoodsDetails.ShareInfo info = goodsDetails.shareModule;
        // 友盟统计（分享）
        com.umeng.analytics.MobclickAgent.onEvent(this, "ProductShare");
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("openType", "GoodDetails");
        intent.putExtra("mWiXinShareFont", info.wxShareFont);
        intent.putExtra("mPengYouQuanShareFont", info.wxFriendShareFont);
        intent.putExtra("mWeiBoShareFont", info.sinaShareFont);
        intent.putExtra("mWiXinShareLink", info.wxShareLink);
        intent.putExtra("mPengYouQuanShareLink", info.wxFriendShareLink);
        intent.putExtra("mWeiBoShareLink", info.sinaShareLink);
        intent.putExtra("mWiXinShareImgUrl", info.wxShareImg);
        intent.putExtra("mPengYouQuanShareImgUrl", info.wxFriendShareImg);
        intent.putExtra("mWeiBoImgUrl", info.sinaShareImg);
        intent.putExtra("qqShareTitle", "我在优品商城找了一件好货!");
        startActivity(intent);
        // ShareActivity enters with a slide-from-bottom animation and no exit animation for this
        // page.
        overridePendingTransition(R.anim.slide_from_bottom_to_top, 0);
    }

    // 加载规格选择
    public void loadSkuSelector() {
        // The selector request uses the same parameter set as the detail request, so it reflects
        // the current variant and cart snapshot.
        showProgressDialog("", new Thread(), false);
        OkHttpExecutor.query("/GoodsV2/GetGoodsDetailSelectView.do", true, buildRequestParams(), new SkuSelectCallback(this));
    }

    private void bindPropertyGroups(LinearLayout layout) {
        // Requires both the property data and the group-goods data; if any of these four parts is
        // missing the whole selector block is hidden.
        if (goodsDetailsNorm.propertys == null || goodsDetailsNorm.propertys.propertList == null
                || goodsDetailsNorm.goodsGroupModule == null || goodsDetailsNorm.goodsGroupModule.goodsGroupList == null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 15);

            for (GoodsDetailsNorm.PropertyModule.PropertyInfo propertyInfo : goodsDetailsNorm.propertys.propertList) {

                // Each catalog id is appended before its checked property ids, forming the key
                // format shown at skuIdBuilder.
                skuIdBuilder.append(propertyInfo.propertyCatalogId).append(":");

                LinearLayout groupView = (LinearLayout) View.inflate(this, R.layout.goods_details_sku_popup_window_item, null);
                ViewScaleUtil.scaleView(groupView, M6go.screenWidthScale);
                TextView propertyText = (TextView) groupView.findViewById(R.id.goods_details_sku_popup_window_item_text);
                FlowLayout propertyLayout = (FlowLayout) groupView.findViewById(R.id.goods_details_sku_popup_window_item_layout);

                // The FlowLayout is tagged with its catalog id and each tag with its property id.
                // PropertyItemClickListener gets the FlowLayout, so it can recover both ids for
                // findSelectedSku.
                propertyLayout.setTag(propertyInfo.propertyCatalogId);

                propertyText.setText(propertyInfo.propertyCatalogName);

                if (propertyInfo.propertyList != null) {
                    for (GoodsDetailsNorm.PropertyModule.PropertyInfo.Property property : propertyInfo.propertyList)
                    {
                        // 循环遍历加入属性选择一组标签
                        TextView tagText = (TextView) View.inflate(GoodsDetailsActivity.this, R.layout.flow_text, null);
                        ViewScaleUtil.scaleView(tagText, M6go.screenWidthScale);
                        tagText.setText(property.propertyName);
                        tagText.setTag(property.propertyId);

                        // Checked properties are both added to the key and drawn with the checked
                        // background.
                        if (property.isChecked == 1) {
                            skuIdBuilder.append(property.propertyId).append("|");
                            tagText.setBackgroundResource(R.drawable.goods_details_flow_layout_bg_checked);
                        } else {
                            tagText.setBackgroundResource(R.drawable.goods_details_flow_layout_bg_unchecked);
                        }

                        propertyLayout.addView(tagText);

                        tagText.setOnClickListener(new PropertyItemClickListener(this, propertyLayout));
                    }
                }

                layout.addView(groupView, layoutParams);
            }

            // Drops the trailing "|". Example: "10:101|20:202|" becomes "10:101|20:202".
            String sku2 = skuIdBuilder.toString().substring(0, skuIdBuilder.toString().length() - 1);

            for (GoodsDetailsNorm.PropertyModule.PropertyGood property : goodsDetailsNorm.propertys.propertGoodsList) {
                // The variant whose selectPropertyId equals the key sets the popup picture and
                // name; if none matches, they keep their earlier values.
                if (property.selectPropertyId.equals(sku2)) { // 默认选择的商品图片
                    popupImage.setImageURI(Uri.parse(property.propertGoodsPic));
                    popupNameText.setText(property.propertGoodsName);
                }
            }

            // With one variant or fewer there is nothing to choose, so the property block is
            // hidden after being built.
            if(goodsDetailsNorm.propertys.propertGoodsList.size() <= 1){
                layout.setVisibility(View.GONE);
            }
        }
    }

    private void bindRelationGroups(LinearLayout layout) {
        // Without relation data the selector block is hidden.
        if (goodsDetailsNorm.goodsRelationsModule == null
                || goodsDetailsNorm.goodsRelationsModule.goodsRelationsList == null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);

            LinearLayout groupView = (LinearLayout) View.inflate(this, R.layout.goods_details_sku_popup_window_item, null);
            ViewScaleUtil.scaleView(groupView, M6go.screenWidthScale);
            TextView propertyText = (TextView) groupView.findViewById(R.id.goods_details_sku_popup_window_item_text);
            FlowLayout propertyLayout = (FlowLayout) groupView.findViewById(R.id.goods_details_sku_popup_window_item_layout);

            propertyText.setText(goodsDetailsNorm.goodsRelationsModule.goodsRelationsTitle);

            for (GoodsDetailsNorm.GoodsRelation.Relation relation : goodsDetailsNorm.goodsRelationsModule.goodsRelationsList) {
                TextView tagText = (TextView) View.inflate(GoodsDetailsActivity.this, R.layout.flow_text, null);
                ViewScaleUtil.scaleView(tagText, M6go.screenWidthScale);
                tagText.setText(relation.goodsRelationItemTitle);
                // Each tag carries its related product id, and the click listener also gets the
                // relation object itself.
                tagText.setTag(relation.goodsRelationGoodsId);

                // A checked relation sets the popup picture and name and filters the group goods
                // to its product id. If several are checked, the last one wins.
                if (relation.isRelationsChecked == 1) {
                    tagText.setBackgroundResource(R.drawable.goods_details_flow_layout_bg_checked);
                    popupImage.setImageURI(Uri.parse(relation.goodsRelationGoodsPic));
                    popupNameText.setText(relation.goodsRelationGoodsName);
                    bindGroupGoods(relation.goodsRelationGoodsId);
                } else {
                    tagText.setBackgroundResource(R.drawable.goods_details_flow_layout_bg_unchecked);
                }

                propertyLayout.addView(tagText);

                tagText.setOnClickListener(new RelationItemClickListener(this, propertyLayout, relation));
            }

            layout.addView(groupView);
        }
    }

    /**
     * 查找属性相对应的子商品 propertyId 属性id propertyCatalogId 属性相关id
     *
     */
    GoodsDetailsNorm.PropertyModule.PropertyGood findSelectedSku(int propertyId, int propertyCatalogId) {

        // The key is rebuilt from scratch after each click.
        skuIdBuilder = new StringBuilder();

        if (goodsDetailsNorm.propertys != null && goodsDetailsNorm.propertys.propertList != null) {
            for (GoodsDetailsNorm.PropertyModule.PropertyInfo propertyInfo : goodsDetailsNorm.propertys.propertList) {
                // 判断是否是被选属性一组的属性id
                if (propertyInfo.propertyList != null && propertyInfo.propertyCatalogId == propertyCatalogId) {
                    for (GoodsDetailsNorm.PropertyModule.PropertyInfo.Property property : propertyInfo.propertyList) {
                        if (property.propertyId == propertyId) {
                            property.isChecked = 1;
                        } else {
                            property.isChecked = 0;
                        }
                    }
                }
            }

            // sku切换，重新构建skuids
            for (GoodsDetailsNorm.PropertyModule.PropertyInfo propertyInfo : goodsDetailsNorm.propertys.propertList) {

                skuIdBuilder.append(propertyInfo.propertyCatalogId).append(":");

                if (propertyInfo.propertyList != null) {
                    for (GoodsDetailsNorm.PropertyModule.PropertyInfo.Property property : propertyInfo.propertyList)
                    {
                        if (property.isChecked == 1) {
                            skuIdBuilder.append(property.propertyId).append("|");
                        } else {
                           continue;
                        }
                    }
                }
            }

            // Trailing "|" is dropped, then the first variant with exactly this selectPropertyId
            // is returned. With no match the key is logged and null returned.
            String sku2 = skuIdBuilder.toString().substring(0, skuIdBuilder.toString().length() - 1);

            for (GoodsDetailsNorm.PropertyModule.PropertyGood property : goodsDetailsNorm.propertys.propertGoodsList) {
                if (property.selectPropertyId.equals(sku2)) {
                    return property;
                }
            }

            LogUtil.d("skuId", skuIdBuilder.toString());
            return null;
        } else {

            LogUtil.d("skuId", skuIdBuilder.toString());
            return null;
        }
    }

    /**
     * The parameter shadows the goodsId field. -1 lists every group good; any other value lists
     * only groups with that product id. Example: groups with ids 5, 5 and 7 give two tags for 5,
     * three for -1, and none for 9, which hides the container.
     */
    void bindGroupGoods(int goodsId) {

        TextView groupText = (TextView) groupLayout.findViewById(R.id.goods_detail_popup_group_text);
        // The local FlowLayout shadows the groupLayout field. this.groupLayout is the outer
        // container and the bare name is the inner tag row.
        FlowLayout groupLayout = (FlowLayout) this.groupLayout.findViewById(R.id.goods_detail_popup_group_layout);

        if (goodsDetailsNorm == null || goodsDetailsNorm.goodsGroupModule == null
                || goodsDetailsNorm.goodsGroupModule.goodsGroupList == null || goodsDetailsNorm.goodsGroupModule.goodsGroupList.size() <= 0) {
            this.groupLayout.setVisibility(View.GONE);
        } else {

            this.groupLayout.setVisibility(View.VISIBLE);
            groupText.setText(goodsDetailsNorm.goodsGroupModule.goodsGroupTitle);

            groupLayout.removeAllViews();

            int groupCount = 0 ;

            // 只显示与当前商品id一致的组商品，-1 时全部显示
            for (GoodsDetailsNorm.GoodsGroup.Group group : goodsDetailsNorm.goodsGroupModule.goodsGroupList)
            {
                if (group.goodsId == goodsId || goodsId == -1)  // 当前商品id == 命中商品id
                {
                    groupCount = groupCount +1;
                    TextView groupGoods = (TextView) View.inflate(GoodsDetailsActivity.this, R.layout.flow_text, null);
                    ViewScaleUtil.scaleView(groupGoods, M6go.screenWidthScale);
                    groupGoods.setText(group.groupGoodsShowName);
                    // The tag's view id is set to the group-good id, and the listener also
                    // receives the group object and the row.
                    groupGoods.setId(group.groupGoodsId);

                    if (group.isGroupChecked == 1) {
                        groupGoods.setBackgroundResource(R.drawable.goods_details_flow_layout_bg_checked);
                    } else {
                        groupGoods.setBackgroundResource(R.drawable.goods_details_flow_layout_bg_unchecked);
                    }

                    groupLayout.addView(groupGoods); // 添加子商品标签

                    groupGoods.setOnClickListener(new GroupItemClickListener(this, groupLayout, group)); // 绑定单击事件
                }
            }
            // The container is shown only when at least one tag passed the filter.
            if(groupCount <= 0 )
            {
                this.groupLayout.setVisibility(View.GONE);
            }
            else
            {
                this.groupLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Greys out and disables the popup buy button, so it needs the popup already built. Stock
     * filtering is then switched off and detail and comments are reloaded; recommendations and
     * articles are not.
     */
    final void reloadAfterStockChange() {
        popupBuyButton.setBackgroundColor(Color.parseColor("#888888"));
        popupBuyButton.setEnabled(false);
        filterSkuStock = 0;

        loadGoodsDetail();
        loadComments();
    }

    /**
     * 加入购物车
     *
     */
    final void addToCart() {
        // The local copy is checked for null, but the body reads through this.goodsDetails, so
        // both refer to the same response.
        GoodsDetails goodsDetails = this.goodsDetails;

        try {
            if (goodsDetails != null) {
                int serviceGoodsSourceType = 0;

                // 取各种商品类型的商品详情接口中的当前商品的销售渠道
                if (this.goodsDetails.mainGoodInfoModule.serviceGoodsSourceType == 1
                        || this.goodsDetails.mainGoodInfoModule.serviceGoodsSourceType == GoodsDetails.SERVICE_TYPE_SALE) {
                    serviceGoodsSourceType = 0;
                } else if (this.goodsDetails.mainGoodInfoModule.serviceGoodsSourceType == GoodsDetails.SERVICE_TYPE_TIME) {
                    serviceGoodsSourceType = 1;
                }

                ShoppingCart addAfterCart;

                // Rows are keyed by product id, variant id and channel. Example: an existing row
                // with 2 and buyCount 3 is updated to 5; with no row, a new one with 3 is
                // inserted.
                addAfterCart = CartDao.findCart(this, this.goodsDetails.goodsId, this.goodsDetails.goodsStockDetailId, serviceGoodsSourceType);

                if (addAfterCart != null) {
                    addAfterCart.GoodsCount += buyCount;
                    addAfterCart.GoodsId = this.goodsDetails.goodsId;
                    addAfterCart.IsGroup = this.goodsDetails.isGroup;
                    addAfterCart.GoodsStockDetailId = this.goodsDetails.goodsStockDetailId;
                    addAfterCart.GoodsSourceType = serviceGoodsSourceType;
                    addAfterCart.saleId = this.goodsDetails.salesId;
                    // Add time is stored as epoch seconds in a string.
                    addAfterCart.addTime = "" + System.currentTimeMillis() / 1000L;
                    addAfterCart.pageResource = pageSource;
                    addAfterCart.isSelected = 1;

                    CartDao.updateCart(this, addAfterCart, this.goodsDetails.goodsId, this.goodsDetails.goodsStockDetailId, serviceGoodsSourceType);
                } else {

                    addAfterCart = new ShoppingCart();
                    addAfterCart.GoodsCount = buyCount;
                    addAfterCart.GoodsId = this.goodsDetails.goodsId;
                    addAfterCart.IsGroup = this.goodsDetails.isGroup;
                    addAfterCart.GoodsStockDetailId = this.goodsDetails.goodsStockDetailId;
                    addAfterCart.GoodsSourceType = serviceGoodsSourceType;
                    addAfterCart.saleId = this.goodsDetails.salesId;
                    addAfterCart.addTime = "" + System.currentTimeMillis() / 1000L;
                    addAfterCart.pageResource = pageSource;
                    addAfterCart.isSelected = 1;

                    CartDao.insertCart(this, addAfterCart);
                }

                M6go context = getApp();

                if (context != null) {
                    // The app-wide count grows by buyCount whether a row was inserted or updated.
                    // The badge then follows the same thresholds as onResume, but here a count of
                    // 0 or less also hides it.
                    context.setCartCount((context.getCartCount() + buyCount));

                    final int realCartCount = context.getCartCount();
                    if(realCartCount > 99){
                        cartBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaleUtil.scaleSize(23 * M6go.screenWidthScale));
                        cartBadgeText.setText("99+");
                        cartBadgeText.setVisibility(View.VISIBLE);
                    }else if(realCartCount <= 0){
                        cartBadgeText.setVisibility(View.GONE);
                    }else {
                        cartBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaleUtil.scaleSize(26 * M6go.screenWidthScale));
                        cartBadgeText.setText(realCartCount+"");
                        cartBadgeText.setVisibility(View.VISIBLE);
                    }
                }

                // 登陆后同步商品到服务器购物车
                if (!TextUtils.isEmpty(userId) && !LogUtil.isCartSyncDisabled()) {
                    syncCartItem(addAfterCart);
                }

                closeProgressDialog();
                showToast("加入购物车成功", 0);
                // Resets the quantity only after a successful add; any exception in the block
                // shows the failure toast instead.
                buyCount = 1;
            }
        } catch (Exception e) {
            showToast("加入购物车失败", 0);
            e.printStackTrace();
        }
    }

    /**
     *  切换收藏按钮
     *
     */
    private void toggleCollection() {
        // Nothing happens until detail data with a collection module has loaded.
        if (goodsDetails == null || goodsDetails.collectionModule == null) {
            return;
        }

        // isCollection 0 requests an add and 1 requests a removal; any other value does nothing.
        // Credentials are read fresh from preferences rather than from the cached fields.
        if (goodsDetails.collectionModule.isCollection == 0) {
            LogUtil.d(GoodsDetailsActivity.class.getSimpleName(), "请求添加收藏接口!");

            String auth;
            JsonObject json = new JsonObject();
            auth = PreferencesUtil.getPreferences("auth", "");
            String tempUserId = PreferencesUtil.getPreferences("userid", "");

            // A guest is sent to login: gotoLogin stores the marker that onNewIntent checks, and
            // the login screen receives the same marker as its "from" extra.
            if (StringUtil.isEmpty(tempUserId)) {
                gotoLogin();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", "goodDetailsActivity");
                startActivity(intent);
            } else {
                json.addProperty("auth", auth);
                json.addProperty("userId", tempUserId);
                json.addProperty("goodId", goodsDetails.goodsId);

                addToCollection(json);
            }
        } else if (goodsDetails.collectionModule.isCollection == 1) {
            LogUtil.d(GoodsDetailsActivity.class.getSimpleName(), "请求取消收藏接口!");

            String auth;

            JsonObject json = new JsonObject();
            auth = PreferencesUtil.getPreferences("auth", "");
            String tempUserId = PreferencesUtil.getPreferences("userid", "");

            if (StringUtil.isEmpty(tempUserId)) {
                gotoLogin();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", "goodDetailsActivity");
                startActivity(intent);
            } else {
                json.addProperty("auth", auth);
                json.addProperty("userId", tempUserId);
                json.addProperty("goodId", goodsDetails.goodsId);

                removeFromCollection(json);
            }
        }
    }

    /**
     * 添加收藏
     *
     */
    private void addToCollection(JsonObject paramObject) {

        // Without a network only a toast is shown; otherwise an analytics event is logged, a
        // progress dialog shown and the add request sent.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "当前网络不可用，请检查网络！");
        } else {
            // 友盟统计收藏
            com.umeng.analytics.MobclickAgent.onEvent(this, "FavoritesClick");

            showProgressDialog("加载数据...", new Thread(), true);
            OkHttpExecutor.query("/user/AddUserCollectionGoods.do", true, paramObject, new AddCollectionCallback(this));
        }
    }

    /**
     * 取消收藏
     *
     */
    private void removeFromCollection(JsonObject paramObject) {

        // Same flow as addToCollection, aimed at the removal endpoint.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "当前网络不可用，请检查网络！");

        } else {
            // 友盟统计取消收藏
            com.umeng.analytics.MobclickAgent.onEvent(this, "FavoritesUn");

            showProgressDialog("加载数据...", new Thread(), true);
            OkHttpExecutor.query("/user/DeleteUserCollectionGoods.do", true, paramObject, new RemoveCollectionCallback(this));
        }
    }

    /**
     * The stored marker lets onNewIntent tell a return from login apart from a new product Intent.
     */
    final void gotoLogin() {
        M6go context = getApp();

        if (context != null) {
            context.setLoginFrom("goodDetailsActivity");
        }
    }

    // 加载促销信息
    public void loadPromotions() {
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("goodsId", goodsId);
        paramObject.addProperty("goodsStockDetailId", goodsStockDetailId);
        paramObject.addProperty("goodsSourceType", goodsSourceType);
        paramObject.addProperty("salesId", salesId);
        paramObject.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        paramObject.addProperty("auth", authToken);
        showProgressDialog("", new Thread(), false);
        // The request is sent with the full buildRequestParams set, including the cart snapshot
        // and stock-filter flag.
        OkHttpExecutor.query("/GoodsV2/GetPromotions.do", true, buildRequestParams(), new PromotionsCallback(this));
    }

    /**
     * Builds its own parameters: the core ids and credentials plus goodsCount from buyCount and
     * the local cart snapshot. The page-source and stock-filter fields are not included.
     */
    public void buyNow() {
        showProgressDialog("", new Thread(), false);
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("goodsId", goodsId);
        paramObject.addProperty("goodsStockDetailId", goodsStockDetailId);
        paramObject.addProperty("goodsSourceType", goodsSourceType);
        paramObject.addProperty("salesId", salesId);
        paramObject.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        paramObject.addProperty("auth", authToken);
        paramObject.addProperty("goodsCount", buyCount);

        // Cart snapshot built the same way as in buildRequestParams; a database failure sends an
        // empty array.
        JsonArray cartArray = new JsonArray();

        try {
            List<ShoppingCart> cartList = CartDao.getShopCartList(this);

            for (ShoppingCart shoppingCart : cartList) {
                JsonObject cartObject = new JsonObject();
                cartObject.addProperty("CarGoodId", shoppingCart.GoodsId);
                cartObject.addProperty("CarIsGroup", shoppingCart.IsGroup);
                cartObject.addProperty("CarGoodsCount", shoppingCart.GoodsCount);
                cartObject.addProperty("CarGoodsSourceType", shoppingCart.GoodsSourceType);
                cartObject.addProperty("CarGoodsStockDetailId", shoppingCart.GoodsStockDetailId);
                cartArray.add(cartObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramObject.add("carOrderDetailInfoList", cartArray);

        OkHttpExecutor.query("/GoodsV2/GoodsDetailBuyAction.do", true, paramObject, new BuyActionCallback(this));
    }

    /**
     * 登陆同步购物车数据
     * */
    private void syncCartItem(ShoppingCart cart) {

        // Sends a single product using the cart row's total count after the add. Example: a row
        // raised from 2 to 5 syncs 5, not 3.
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("userId", userId);
        paramObject.addProperty("auth", authToken);

        JsonArray cartArray = new JsonArray();
        JsonObject cartObject = new JsonObject();

        // Product, variant, channel and price are filled only while detail data exists; count and
        // page source are sent regardless.
        if (goodsDetails != null) {
            cartObject.addProperty("goodsId", cart.GoodsId);
            cartObject.addProperty("goodsSkuId", cart.GoodsStockDetailId);
            cartObject.addProperty("goodsSourceType", cart.GoodsSourceType);
            cartObject.addProperty("price", goodsDetails.mainGoodInfoModule.price);
        }

        cartObject.addProperty("goodsCount", cart.GoodsCount);
        cartObject.addProperty("pageSourceMark", pageSource);
        cartArray.add(cartObject);

        paramObject.add("products", cartArray);

        OkHttpExecutor.query("/OrderV2/ShoppingCartAdd.do", true, paramObject, new CartAddCallback(this));
    }

    // 加载商品推荐
    public void loadRecommendGoods() {
        // Recommendations are queried by product id and user identity only.
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("goodsId", goodsId);
        paramObject.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        paramObject.addProperty("auth", authToken);

        OkHttpExecutor.query("/GoodsV2/DetailRecommendGoodsList.do", true, paramObject, new RecommendCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from ticking into views of a destroyed activity.
        super.onDestroy();

        // 取消定时器
        if (countdownTimer != null)
            countdownTimer.cancel();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadArticles() {

        // Articles come from a separate endpoint through queryCommunity, with the product id in
        // the path and no body.
        OkHttpExecutor.queryCommunity("/article/GoodsArticles/" + goodsId, true, null, new ArticlesCallback(this));
    }

    private SpannableString buildClickableText(String goodMessage){
        SpannableString clickableString = new SpannableString(goodMessage + "    ");
        // 应用可点击片段
        ClickableSpanCompat compat = new ClickableSpanCompat(new SpanClickListener(this));
        clickableString.setSpan(compat, 0, clickableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.goods_message_text_color)), 0, clickableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return clickableString;
    }
}
