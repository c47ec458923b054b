/*
 * Shows one product that is bought per cycle: the total quantity is the per-cycle count times the
 * cycle type, and the total price is that quantity times the unit price. onCreate builds the views
 * and reads the goods identifiers from the launching Intent. Each onResume re-reads the login
 * values and sends two queries, one for the detail and one for the comments, handing this activity
 * to the callback objects. The fields detail, comments, buyCount, cycleType and cycleUnitPrice are
 * shared by the display methods, refreshTotal and the buy request, so refreshTotal and buyNow use
 * whatever option values were stored last. Several fields and methods are package-visible rather
 * than private, so the listener and callback classes built with this activity can reach them.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.NumberUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CycleGoodsDetail;
import com.fenrenix.m6go.entity.GoodsComment;
import com.fenrenix.m6go.ui.adapter.CommentAdapter;
import com.fenrenix.m6go.ui.adapter.CycleGoodsAdapter2;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.CarouselView;
import com.fenrenix.m6go.ui.widget.FlowLayout;
import com.fenrenix.m6go.ui.widget.HorizontalListView;
import com.fenrenix.m6go.ui.widget.ListViewForScrollView;
import com.fenrenix.m6go.ui.widget.pullup.PullUpScrollView;
import com.fenrenix.m6go.ui.widget.pullup.PullUpWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Screen for one cycle product; clicks on the buy, back, share, favourite, brand and the two
 * comment-footer buttons all go through onClick.
 */
public class CycleGoodsDetailsActivity extends BaseActivity {
	private FrameLayout contentLayout;
	View titleBar;
	private CarouselView carousel;
	TextView goodsTitleText;
	private TextView marketPriceText;
	private TextView priceText;
	private LinearLayout tagLayout;
	private SimpleDraweeView brandLogo;
	private TextView brandNameText;
	private SimpleDraweeView brandAreaPic;
	private TextView goodsNameText;
	private TextView goodsNoteText;
	private LinearLayout brandLayout;
	ImageView collectionIcon;
	private TextView collectionCountText;
	private LinearLayout collectionLayout;
	private TextView saleCountText;
	TextView cycleTypeText;
	private SimpleDraweeView qualityImage;
	private LinearLayout messageLayout;
	private PullUpWebView webView;
	Button buyButton;
	RelativeLayout shareLayout;
	RelativeLayout backLayout;
	private TextView totalCountText;
	private TextView totalMoneyText;
	ListViewForScrollView commentListView;
	/**
	 * Scroll container whose scrolling is reported to CycleDetailScrollListener, which is
	 * registered in initListeners.
	 */
	private PullUpScrollView scrollView;
	private HorizontalListView cycleGoodsListView;
	/**
	 * Built over the same list object as cycleGoodsList, so showCycleGoods refills that list in
	 * place rather than replacing it.
	 */
	CycleGoodsAdapter2 cycleGoodsAdapter;
	private CommentAdapter commentAdapter;
	FlowLayout countLayout;
	/**
	 * Reassigned for each option that showCountOptions inflates, so after a refresh it points at
	 * the last option added.
	 */
	private TextView countOptionText;
	private LinearLayout rankLayout;
	private TextView commentCountText;
	private Button askButton;
	private Button picCommentButton;
	
	/**
	 * Read from the Intent with a default of 0, so a launch without this extra queries goods id 0.
	 */
	private int goodsId;
	private int goodsSourceType;
	private int goodsStockDetailId;
	private String pageSource;
	/**
	 * Re-read from preferences on every onResume; an empty value means nobody is logged in and is
	 * sent to the server as "0".
	 */
	String userId;
	private String auth;
	
	/**
	 * Taken from the first cycle option; it multiplies the per-cycle count in both the displayed
	 * total and the order request.
	 */
	int cycleType;
	/**
	 * Per-cycle item count; set from the first entry of the comma-separated option list and
	 * replaced when another count option is picked.
	 */
	int buyCount;
	float cycleUnitPrice;
	
	/**
	 * Parsed server response for the detail query; it stays null until that response arrives, and
	 * showGoodsDetail, share and toggleFavorite all check it first.
	 */
	CycleGoodsDetail detail;
	GoodsComment comments;
	
	/**
	 * Backing list of the comment adapter; showCommentSummary refills it in place and then
	 * notifies the adapter.
	 */
	private ArrayList<GoodsComment.Comment> commentList = new ArrayList<GoodsComment.Comment>();
	ArrayList<CycleGoodsDetail.CycleGoods> cycleGoodsList = new ArrayList<CycleGoodsDetail.CycleGoods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cycle_goods_details);
		// Views and listeners are set up here, but no data is loaded yet: loading waits for
		// onResume, which runs after onCreate, so the Intent extras below are already stored by
		// then.
		initData();
		initViews();
		initListeners();
		
		goodsId = getIntent().getIntExtra("goodsId", 0);
		goodsStockDetailId = getIntent().getIntExtra("goodsStockDetailId", 0);
		goodsSourceType = getIntent().getIntExtra("goodsSourceType", 0);
		pageSource = getIntent().getStringExtra("pageSource");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		userId = PreferencesUtil.getPreferences("userid", "");
		auth = PreferencesUtil.getPreferences("auth", "");
		
		// Both queries run on every resume, not only the first one, so returning from login or a
		// web page fetches fresh detail, favourite state and comments.
		loadDetail();
		loadComments();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		contentLayout = (FrameLayout) findViewById(R.id.activity_cycle_goods_details_content_layout);
		// Kept hidden until showGoodsDetail has a non-null detail, so an empty layout is never
		// shown while loading.
		contentLayout.setVisibility(View.GONE);
		titleBar = findViewById(R.id.activity_cycle_goods_details_title_layout);
		// The title bar background starts fully transparent.
		titleBar.getBackground().setAlpha(0);
		carousel = (CarouselView) findViewById(R.id.activity_cycle_goods_details_carousel);
		// Auto-play is off, so the photos change only when the user swipes.
		carousel.setIsCarouseAutoPlay(false);
		carousel.setHighLightPointer(R.drawable.selected_point_red);
		goodsTitleText = (TextView) findViewById(R.id.activity_cycle_goods_details_title_label);
		marketPriceText = (TextView) findViewById(R.id.activity_cycle_goods_details_market_price);
		priceText = (TextView) findViewById(R.id.activity_cycle_goods_details_price);
		tagLayout = (LinearLayout) findViewById(R.id.activity_cycle_goods_details_tag_layout);
		brandLogo = (SimpleDraweeView) findViewById(R.id.activity_cycle_goods_details_brand_logo);
		brandNameText = (TextView) findViewById(R.id.activity_cycle_goods_details_brand_name);
		goodsNameText = (TextView) findViewById(R.id.activity_cycle_goods_details_goods_message_goods_name);
		goodsNoteText = (TextView) findViewById(R.id.activity_cycle_goods_details_goods_message_goods_note);
		brandLayout = (LinearLayout) findViewById(R.id.activity_cycle_goods_details_goods_brand_layout);
		brandAreaPic = (SimpleDraweeView) findViewById(R.id.activity_cycle_goods_details_goods_area_pic);
		collectionCountText = (TextView) findViewById(R.id.activity_cycle_goods_details_collection_label);
		collectionIcon = (ImageView) findViewById(R.id.activity_cycle_goods_details_collection_icon);
		collectionLayout = (LinearLayout) findViewById(R.id.activity_cycle_goods_details_collection_layout);
		saleCountText = (TextView) findViewById(R.id.activity_cycle_goods_details_sale_count);
		cycleTypeText = (TextView) findViewById(R.id.activity_cycle_goods_details_bottom_content_label3);
		qualityImage = (SimpleDraweeView) findViewById(R.id.activity_cycle_goods_details_product_bottom_img);
		messageLayout = (LinearLayout) findViewById(R.id.activity_cycle_goods_details_message_layout);
		buyButton = (Button) findViewById(R.id.activity_cycle_goods_details_buy_button);
		backLayout = (RelativeLayout) findViewById(R.id.activity_cycle_goods_details_back_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.activity_cycle_goods_details_share_layout);
		totalCountText = (TextView) findViewById(R.id.activity_cycle_goods_details_bottom3_count);
		totalMoneyText = (TextView) findViewById(R.id.activity_cycle_goods_details_bottom3_money);
		
		webView = (PullUpWebView) findViewById(R.id.activity_cycle_goods_details_web_view);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		scrollView = (PullUpScrollView) findViewById(R.id.activity_cycle_goods_details_scroll_view);
		
		cycleGoodsListView = (HorizontalListView) findViewById(R.id.activity_cycle_goods_details_cycle_listview);
		cycleGoodsAdapter = new CycleGoodsAdapter2(cycleGoodsList, this);
		cycleGoodsListView.setAdapter(cycleGoodsAdapter);
		
		countLayout = (FlowLayout) findViewById(R.id.activity_cycle_goods_details_count_layout);
		
		commentListView = (ListViewForScrollView) findViewById(R.id.activity_cycle_goods_details_comment_listview);
		// The header and footer are added before setAdapter; older ListView versions require this
		// order and throw if a header is added after the adapter is set.
		View header = View.inflate(this, R.layout.fragment_cycle_goods_details_comment_header, null);
		rankLayout = (LinearLayout) header.findViewById(R.id.fragment_cycle_goods_details_comment_header_ranklayout);
		commentCountText = (TextView) header.findViewById(R.id.fragment_cycle_goods_details_comment_header_countlabel);
		ViewScaleUtil.scaleView(header, M6go.screenWidthScale);
		commentListView.addHeaderView(header);
		// A click anywhere on the header (stars and comment count) goes to
		// CycleCommentHeaderClickListener.
		header.setOnClickListener(new CycleCommentHeaderClickListener(this));
		
		View footer = View.inflate(this, R.layout.fragment_cycle_goods_details_comment_footer, null);
		ViewScaleUtil.scaleView(footer, M6go.screenWidthScale);
		askButton = (Button) footer.findViewById(R.id.cycle_goods_details_comment_footer_ask_button);
		picCommentButton = (Button) footer.findViewById(R.id.cycle_goods_details_comment_footer_comment_button);
		commentListView.addFooterView(footer);
		commentAdapter = new CommentAdapter(commentList, this);
		commentListView.setAdapter(commentAdapter);
		
		// The list stays hidden until showCommentSummary finds at least one comment.
		commentListView.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		buyButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		askButton.setOnClickListener(this);
		picCommentButton.setOnClickListener(this);
		
		cycleGoodsListView.setOnItemClickListener(new CycleGoodsItemClickListener(this));
		
		scrollView.setOnScrollListener(new CycleDetailScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_cycle_goods_details_back_layout:
			finish();
			break;
		case R.id.activity_cycle_goods_details_share_layout:
			share();
			break;
		case R.id.activity_cycle_goods_details_collection_layout:
			toggleFavorite();
			break;
		case R.id.activity_cycle_goods_details_buy_button:
			buyNow();
			break;
		case R.id.activity_cycle_goods_details_goods_brand_layout:
			// Opens the goods list filtered by this product's brand; the brand id and name come
			// from the loaded detail.
			Intent intent1 = new Intent(this, GoodsListNewActivity.class);
			intent1.putExtra("from", "BrandFragment");
			intent1.putExtra("brandIds", detail.brandInfo.brandId);
			intent1.putExtra("title", detail.brandInfo.brandName);
			startActivity(intent1);
			break;
		case R.id.cycle_goods_details_comment_footer_ask_button:
			// Both footer buttons open a URL from the comments response; startWebActivity does
			// nothing if that URL is null or empty.
			startWebActivity(comments.ask_URL);
			break;
		case R.id.cycle_goods_details_comment_footer_comment_button:
			startWebActivity(comments.hasPicCmtUrl);
			break;
		default:
			break;
		}
	}
	
	private void startWebActivity(String url) {
		// TextUtils.isEmpty treats null and "" alike, so a missing link leaves the click with no
		// effect.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
	
	private void loadDetail() {
		JsonObject params = new JsonObject();
		params.addProperty("goodsId", goodsId);
		params.addProperty("goodsStockDetailId", goodsStockDetailId);
		params.addProperty("goodsSourceType", goodsSourceType);
		// The server gets "0" instead of an empty id when nobody is logged in; loadComments and
		// buyNow do the same.
		params.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
		params.addProperty("auth", auth);
		params.addProperty("pageSourceMark", pageSource);
		
		// Only this call passes false as the last argument; the favourite and buy requests pass
		// true.
		showLoadingDialog("加载数据中...", new Thread(), false);
		
		OkHttpExecutor.query("/GoodsV2/CycleGoodsDetail.do", true, params, new CycleGoodsDetailCallback(this));
	}
	
	final void showGoodsDetail() {
		if (detail != null) {
			contentLayout.setVisibility(View.VISIBLE);
			// canBuyType 0 is the only buyable state; any other value disables the button and
			// shows the grey sold-out label.
			if (detail.canBuyType == 0) {// 立即购买
				buyButton.setEnabled(true);
				buyButton.setBackgroundResource(R.drawable.icon_buy_button_main);
				buyButton.setText("立即订购");
			} else {
				buyButton.setEnabled(false);
				buyButton.setBackgroundResource(R.drawable.icon_buy_button_gray);
				buyButton.setText("已抢光");
			}
			if (detail.goodPhotosModule != null && detail.goodPhotosModule.smallPhotos != null) {
				showCarousel(detail.goodPhotosModule.smallPhotos);
			}
			if (detail.mainGoodInfoModule != null) {
				priceText.setText("¥"+detail.mainGoodInfoModule.price);
				marketPriceText.setText(detail.mainGoodInfoModule.marketPriceName);
				// Draws a strike-through line across the market price, so it reads as the old
				// price next to the current one.
				marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				
				if (detail.mainGoodInfoModule.keywords != null) {
					// split takes a regex, so the pipe must be escaped; "a|b" gives two tags,
					// while "|" gives an empty array because trailing empty strings are dropped,
					// and then no tag is shown.
					String[] tags = detail.mainGoodInfoModule.keywords.split("\\|");
					if (tags.length > 0) {
						// Old tags are removed first, so a reload on a later onResume does not add
						// a second set.
						tagLayout.removeAllViews();
						tagLayout.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// A 10-pixel right margin puts a gap between each tag and the next one.
						params.setMargins(0, 0, 10, 0);
						for (String tag : tags) {
							TextView text = (TextView) View.inflate(this, R.layout.include_text_tag, null);
							ViewScaleUtil.scaleView(text, M6go.screenWidthScale);
							text.setText(tag);
							tagLayout.addView(text, params);
						}
					}
				}
				
				brandAreaPic.setImageURI(Uri.parse(detail.mainGoodInfoModule.goodsBrandAreaPic));
				goodsNameText.setText(detail.mainGoodInfoModule.goodsName);
				// The note and the tips are joined with two spaces, and only the note part is
				// coloured: for note "abc" and tips "xy" the text is "abc  xy" and the span covers
				// characters 0 to 3.
				SpannableString span = new SpannableString(detail.mainGoodInfoModule.goodsNote + "  " + detail.mainGoodInfoModule.tips);
		        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#a83fd2"));
				if(!TextUtils.isEmpty(detail.mainGoodInfoModule.goodsNote)){
					span.setSpan(fcs, 0, detail.mainGoodInfoModule.goodsNote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					goodsNoteText.setText(span);
				}else{
					// With no note, the tips are shown alone and without colour.
					goodsNoteText.setText(detail.mainGoodInfoModule.tips);
				}
			}
			if (detail.brandInfo != null) {
				brandNameText.setText(detail.brandInfo.brandName);
				brandLogo.setImageURI(Uri.parse(detail.brandInfo.brandImg));
			}
			if (detail.collectionModule != null) {
				// Grey heart for 0; any other value shows the red heart, while toggleFavorite acts
				// only on exactly 0 or 1.
				if (detail.collectionModule.isCollection == 0) {
					collectionIcon.setBackgroundResource(R.drawable.icon_favorite_gray);
				} else {
					collectionIcon.setBackgroundResource(R.drawable.icon_favorite_red);
				}
				collectionCountText.setText(""+detail.collectionModule.collectionCount);
			}
			
			saleCountText.setText(""+detail.totalSaleCount);
			
			if (detail.cycleGoodsList != null && detail.cycleGoodsList.size() > 0) {
				// Only a non-empty option list changes the selection, so an empty list keeps the
				// previous cycle values and totals.
				showCycleGoods(detail.cycleGoodsList);
			}
			
			qualityImage.setImageURI(Uri.parse(detail.qualityImgUrl));
			if (!TextUtils.isEmpty(detail.goodMessage)) {
				// Cleared before refilling, as with the tags, so each reload replaces the message
				// rows instead of adding to them.
				messageLayout.removeAllViews();
				String[] messages = detail.goodMessage.split("\\|");
				if (messages != null && messages.length > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 10, 0);
					
					for (int i = 0; i < messages.length; i++) {
						TextView text = (TextView) View.inflate(this, R.layout.include_text_message, null);
						ViewScaleUtil.scaleView(text, M6go.screenWidthScale);
						text.setText(messages[i]);
						messageLayout.addView(text, params);
					}
				}
			}
			
			// The web view at the bottom shows the long product description from the URL in the
			// response.
			webView.loadUrl(detail.detail_URL);
		}
	}
	
	private void showCarousel(ArrayList<String> list) {
		// The listener gets the same photo list, so a tap on a page can be matched to its photo.
		carousel.setImageResources(list, new CyclePhotoCarouselListener(this, list), R.drawable.selected_point_red);
	}
	
	private void showCycleGoods(ArrayList<CycleGoodsDetail.CycleGoods> cycleGoodsList) {
		// The parameter hides the field of the same name; here the first incoming option is marked
		// selected before it is copied into the adapter's list.
		cycleGoodsList.get(0).isSelected = true;
		
		this.cycleGoodsList.clear();
		this.cycleGoodsList.addAll(cycleGoodsList);
		
		// The first option is the default choice, so its cycle type and unit price feed the totals
		// until the user picks another option.
		cycleType = this.cycleGoodsList.get(0).cycleType;
		cycleUnitPrice = this.cycleGoodsList.get(0).cycleUnitPrice;
		
		cycleTypeText.setText(""+cycleType);
		
		String[] counts = null;
		if (cycleGoodsList.get(0).canBuyGoodsCountPerCycle != null) {
			// Counts are a comma-separated string such as "1,2,3", which becomes three options
			// labelled with the item unit; Integer.parseInt below throws on any entry that is not
			// a number.
			counts = cycleGoodsList.get(0).canBuyGoodsCountPerCycle.split(",");
			showCountOptions(counts);
		}
		if (counts != null && counts.length > 0) {
			buyCount = Integer.parseInt(counts[0]);
			cycleGoodsAdapter.setBuyCount(buyCount);
		}
		// Runs even when there were no count options, using the buyCount left from before.
		refreshTotal();
	}
	
	private void showCountOptions(String[] counts) {
		if (counts != null && counts.length > 0) {
			countLayout.removeAllViews();
			for (int i = 0; i < counts.length; i++) {
				countOptionText = (TextView) View.inflate(this, R.layout.include_text_count_option, null);
				ViewScaleUtil.scaleView(countOptionText, M6go.screenWidthScale);
				countOptionText.setText(counts[i]+"件");
				// The first option gets the selected shape, which matches buyCount being set from
				// counts[0].
				if (i == 0) {
					countOptionText.setBackgroundResource(R.drawable.cycle_goods_option_text_selected_shape);
				} else {
					countOptionText.setBackgroundResource(R.drawable.cycle_goods_option_text_shape);
				}
				countOptionText.setOnClickListener(countClickListener);
				// The view id is the option's index and the tag is its parsed count, so the shared
				// click listener can tell from the clicked view which option it was and which
				// count to use.
				countOptionText.setId(i);
				countOptionText.setTag(Integer.parseInt(counts[i]));
				countLayout.addView(countOptionText);
			}
		}
		buyCount = Integer.parseInt(counts[0]);
	}
	
	void showCommentSummary(GoodsComment comments) {
		rankLayout.removeAllViews();
		// One red star per rank point, each 30 by 30 pixels with a 2-pixel gap: rank 4 draws four
		// stars, and a rank of 0 or less draws none.
		for (int i = 0; i < comments.rank; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			params.setMargins(0, 0, 2, 0);
			ImageView image = new ImageView(this);
			ViewScaleUtil.scaleView(image, M6go.screenWidthScale);
			image.setBackgroundResource(R.drawable.icon_product_details_star_red);
			rankLayout.addView(image, params);
		}
		
		commentCountText.setText(comments.goodCmtCount+"人已评");
		picCommentButton.setText("有图评价("+comments.hasPicCmtCount+")");
		askButton.setText("购买咨询("+comments.askCount+")");
		
		// An empty or missing comment list hides the whole list view, header and footer included,
		// along with the summary counts just set.
		if (comments.goodsCommentList != null && comments.goodsCommentList.size() > 0) {
			commentListView.setVisibility(View.VISIBLE);
			commentList.clear();
			commentList.addAll(comments.goodsCommentList);
			commentAdapter.notifyDataSetChanged();
		} else {
			commentListView.setVisibility(View.GONE);
		}
	}
	/**
	 * Initialised with the field declaration, so it exists before onCreate runs and every count
	 * option shares this one instance.
	 */
	private View.OnClickListener countClickListener = new CycleCountOptionClickListener(this);
	
	final void refreshTotal() {
		DecimalFormat decimalFormat=new DecimalFormat("#.##");
		// Total items are the per-cycle count times the cycle type: buyCount 2 with cycleType 3
		// shows 6.
		totalCountText.setText(String.valueOf(buyCount*cycleType));
		// The money is rounded half-up to two places and then printed with two decimals: 2 items
		// times unit price 9.9 times cycle type 3 is 59.4, shown as "¥59.40".
		totalMoneyText.setText("¥"+String.format("%.2f", NumberUtil.getFloatFromFloatRoundHalfUp(buyCount * cycleUnitPrice * cycleType,2)));
		// The button is re-enabled only while no detail is loaded or the product is buyable, so a
		// sold-out state set in showGoodsDetail stays after an option change.
		if (detail == null || detail.canBuyType == 0) {
			buyButton.setEnabled(true);
			buyButton.setBackgroundResource(R.drawable.icon_buy_button_main);
			buyButton.setText("立即订购");
		}
	}
	
	private void buyNow() {
		JsonObject params = new JsonObject();
		// Uses the ids from the loaded detail, not the Intent extras, and sends the same quantity
		// that refreshTotal shows, buyCount times cycleType.
		params.addProperty("goodsId", detail.goodsId);
		params.addProperty("goodsStockDetailId", detail.goodsStockDetailId);
		params.addProperty("goodsCount", buyCount*cycleType);
		params.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
		params.addProperty("auth", auth);
		params.addProperty("cycleType", cycleType);
		
		showLoadingDialog("加载数据...", new Thread(), true);
		
		OkHttpExecutor.query("/GoodsV2/GetCycleGoodsStockDetailId.do", true, params, new CycleStockDetailCallback(this));
	}
	
	private void share() {
		if (detail != null && detail.shareModule != null) {
			CycleGoodsDetail.CycleDetailsShare share = detail.shareModule;
			
			// Records a share event with Umeng analytics before opening the share screen.
			com.umeng.analytics.MobclickAgent.onEvent(CycleGoodsDetailsActivity.this, "ProductShare");
			// Passes the text, link and image for each of the three share targets as separate
			// extras; ShareActivity opens with the pop_in animation and this screen gets no exit
			// animation.
			Intent shareIntent=new Intent(CycleGoodsDetailsActivity.this,ShareActivity.class);
			shareIntent.putExtra("openType", "GoodDetails");
			shareIntent.putExtra("mWiXinShareFont", share.wxShareFont);
			shareIntent.putExtra("mPengYouQuanShareFont", share.wxFriendShareFont);
			shareIntent.putExtra("mWeiBoShareFont", share.sinaShareFont);
			shareIntent.putExtra("mWiXinShareLink", share.wxShareLink);
			shareIntent.putExtra("mPengYouQuanShareLink", share.wxFriendShareLink);
			shareIntent.putExtra("mWeiBoShareLink", share.sinaShareLink);
			shareIntent.putExtra("mWiXinShareImgUrl", share.wxShareImg);
			shareIntent.putExtra("mPengYouQuanShareImgUrl", share.wxFriendShareImg);
			shareIntent.putExtra("mWeiBoImgUrl", share.sinaShareImg);
			startActivity(shareIntent);
			overridePendingTransition(R.anim.pop_in, 0);
		}
	}
	
	private void toggleFavorite() {
		if (detail != null && detail.collectionModule != null) {
			// Login values are re-read from preferences here rather than taken from the fields, so
			// a login or logout since the last onResume is taken into account.
			if (detail.collectionModule.isCollection == 0) {
				LogUtil.log("CycleGoodsDetailsActivity", "请求添加收藏接口!");
				JsonObject addFavoriteJson = new JsonObject();
				String auth = PreferencesUtil.getPreferences("auth", "");
				String userId = PreferencesUtil.getPreferences("userid", "");
				if (StringUtil.isEmpty(userId)) {
					// goToLogin records where the login came from on the application object, and
					// the Intent extra carries the same origin to LoginActivity.
					goToLogin();
					Intent intent = new Intent(CycleGoodsDetailsActivity.this, LoginActivity.class);
					intent.putExtra("from", "goodDetailsActivity");
					startActivity(intent);
				} else {
					addFavoriteJson.addProperty("auth", auth);
					addFavoriteJson.addProperty("userId", userId);
					addFavoriteJson.addProperty("goodId", detail.goodsId);
					addFavorite(addFavoriteJson);
				}
				
			} else if (detail.collectionModule.isCollection == 1) {
				LogUtil.log("CycleGoodsDetailsActivity",
						"请求取消收藏接口!");
				JsonObject delFavoriteJson = new JsonObject();
				String auth = PreferencesUtil.getPreferences("auth", "");
				String userId = PreferencesUtil.getPreferences("userid", "");
				if (StringUtil.isEmpty(userId)) {
					goToLogin();
					Intent intent = new Intent(CycleGoodsDetailsActivity.this, LoginActivity.class);
					intent.putExtra("from", "goodDetailsActivity");
					startActivity(intent);
				} else {
					delFavoriteJson.addProperty("auth", auth);
					delFavoriteJson.addProperty("userId", userId);
					delFavoriteJson.addProperty("goodId", detail.goodsId);
					removeFavorite(delFavoriteJson);
				}
			}
		}
	}
	
	private void addFavorite(JsonObject object) {
		// The network is checked before anything else, so when it is offline the user sees a toast
		// and no loading dialog or request is started.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "当前网络不可用，请检查网络！");
		} else {
			// Logs the add-favourite click with Umeng analytics before sending the request.
			com.umeng.analytics.MobclickAgent
					.onEvent(CycleGoodsDetailsActivity.this, "FavoritesClick");
			showLoadingDialog("加载数据...", new Thread(), true);
			OkHttpExecutor.query("/user/AddUserCollectionGoods.do", true,
					object, new CycleAddCollectionCallback(this));
		}
	}

	private void removeFavorite(JsonObject object) {
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "当前网络不可用，请检查网络！");
		} else {
			// Same steps as addFavorite, with a different analytics event and a delete request.
			com.umeng.analytics.MobclickAgent.onEvent(CycleGoodsDetailsActivity.this, "FavoritesUn");
			showLoadingDialog("加载数据...", new Thread(), true);
			OkHttpExecutor.query("/user/DeleteUserCollectionGoods.do",
					true, object, new CycleDeleteCollectionCallback(this));
		}
	}
	
	final void goToLogin() {
		M6go app = getM6goApplication();
		// If the application object is not available, no origin is recorded and the caller still
		// opens the login screen.
		if (app != null) {
			app.setLoginFrom("goodDetailsActivity");
		}
	}
	
	/**
	 * Unlike loadDetail, this query shows no loading dialog and runs in parallel with the detail
	 * query from onResume.
	 */
	private void loadComments() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("goodsId", goodsId);
		jsonObject.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
		jsonObject.addProperty("auth", auth);
		OkHttpExecutor.query("/GoodsV2/GoodsComments.do", true, jsonObject,
				new CycleGoodsCommentsCallback(this));
	}
}
