/*
 * Shows the goods header and a paged list of posts for one goods item, with pull-to-refresh and
 * load-more on scroll. onCreate reads stored user credentials and the goods extras, builds the
 * views, fills the header, wires the list and asks for the first page. loadArticles sends each
 * page request, and the `loading` flag blocks a second request while one is in flight. Scroll
 * callbacks track direction and the last visible row so the next page is asked for at the list
 * end. On return to this screen, either the whole list reloads after a login, or an article id
 * stored under "deleteAid" is dropped from the adapter.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.adapter.ArticleListAdapter;
import com.fenrenix.m6go.ui.util.LayoutScaler;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 麦圈晒单
 */
public class GoodsMaiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{
	SwipeRefreshLayout refreshLayout;
	public String userId;
	public String authToken;
	public String sessionKey;
	/**
	 * Read in onRestart from the "deleteAid" preference; -1 means no article to remove.
	 */
	public int deletedArticleId;

	private Button backButton;
	private TextView titleView;

	LinearLayout loadingLayout;
	ListView listView;
	private View footerView;
	private ProgressBar loadingProgress;
	private TextView footerTextView;

	private View headerView;
	private RelativeLayout headerLayout;
	private SimpleDraweeView goodsImage;
	private TextView tagView;
	private TextView goodsNameView;
	private TextView priceView;
	private View headerStripe;
	
	ArrayList<Article> articles = new ArrayList<Article>();
	ArrayList<Article> pendingArticles;
	ArticleListAdapter adapter;
	/**
	 * Sent as "rows" in every page request.
	 */
	public int pageSize = 10;
	/**
	 * Set to true just before a request is sent; while true, loadArticles sends nothing.
	 */
	Boolean loading = false;
	private  int lastVisibleItem;//快速滑动时记录最后一条item的索引
	/**
	 * Previous firstVisibleItem from onScroll, compared with the new one to work out scroll
	 * direction.
	 */
	private int lastFirstVisibleItem = 0;
	private boolean scrollingDown = true;//是否是在向下滑动
	boolean firstPage = true;	//下次加载是否为第一页
	boolean canLoadMore = true;	//能否加载更多
	
	private int goodsId;
	private String goodsImageUrl = "";
	private String goodsName = "";
	private String goodsPrice = "";
	/**
	 * Set only by openLogin, so onRestart reloads the whole list once the user is back from
	 * logging in.
	 */
	private boolean needRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_mai);
		userId = PreferencesUtil.getPreferences("userid", "0");
		authToken = PreferencesUtil.getPreferences("auth","");
		sessionKey = PreferencesUtil.getPreferences(M6go.SESSION_KEY, "");
		if (getIntent() != null){
			goodsId = getIntent().getIntExtra("goodsId", 0);
			goodsImageUrl = getIntent().getStringExtra("goodsImg");
			goodsName = getIntent().getStringExtra("goodsName");
			goodsPrice = getIntent().getStringExtra("price");
		}
		// initViews must run first because fillHeader and initList use the views it looks up, and
		// the adapter must exist before loadArticles.
		initViews();
		fillHeader();
		initList();
		loadArticles(0);
	}
	
	@Override
	public void initTitleBar() {
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// After a login the credentials may have changed, so they are read again and the list
		// restarts from offset 0.
		if(needRefresh){
			needRefresh = false;
			this.userId = PreferencesUtil.getPreferences("userid", "0");
			authToken = PreferencesUtil.getPreferences("auth","");
			articles.clear();
			loadArticles(0);
		}else{
			deletedArticleId = PreferencesUtil.getPreferences("deleteAid",-1).intValue();		//删除的文章id
			// Without a match (including -1 for "no deletion"), the adapter is left unchanged.
			int articleIndex = findArticleIndex(deletedArticleId);
			if(articleIndex != -1){
				adapter.removeItem(articleIndex);
			}
		}
	}
	
	@Override
	public void initViews() {
		backButton = (Button)findViewById(2131493831);
		titleView = (TextView)findViewById(R.id.title);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setColorSchemeResources(2131427405,2131427406);
		
		listView = (ListView) findViewById(R.id.list_view);
		
		// The header and footer are inflated without a parent and scaled to the screen width ratio
		// before being added to the list.
		headerView = View.inflate(this, R.layout.activity_goods_mai_header, null);
		LayoutScaler.scale(headerView, M6go.screenWidthScale);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.goods_mai_header_layout);
		goodsImage = (SimpleDraweeView) headerView.findViewById(R.id.goods_mai_header_img);
		tagView = (TextView) headerView.findViewById(R.id.goods_mai_header_tag_view);
		goodsNameView = (TextView) headerView.findViewById(R.id.goods_mai_header_name);
		priceView = (TextView) headerView.findViewById(R.id.goods_mai_header_price);
		headerStripe = headerView.findViewById(R.id.goods_mai_header_stripe);
		headerStripe.setVisibility(View.VISIBLE);
		
		footerView = View.inflate(this, R.layout.view_footer, null);
		LayoutScaler.scale(footerView, M6go.screenWidthScale);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_layout);
		loadingProgress = (ProgressBar) footerView.findViewById(R.id.loading_progress);
		footerTextView = (TextView) footerView.findViewById(R.id.footer_text);
		loadingLayout.setVisibility(View.GONE);		//默认隐藏
	}
	
	@Override
	public void initList() {
		// Header and footer are added before setAdapter, since older Android versions do not
		// accept addHeaderView once an adapter is set.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		adapter = new ArticleListAdapter(this, new GoodsMaiAdapterListener(this));
		listView.setAdapter(adapter);
		setTouchListener();
		refreshLayout.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		backButton.setOnClickListener(this);
	}

	private void fillHeader(){
		titleView.setText("麦圈晒单");
		goodsImage.setImageURI(Uri.parse(goodsImageUrl));
		tagView.setVisibility(View.GONE);
		goodsNameView.setText(goodsName);
		priceView.setText("¥" + goodsPrice);
	}
	
	//加载晒单
	private void loadArticles(int start){
		if(!loading){
			// With no network, a message is shown and the refresh spinner is stopped, and
			// `loading` stays false so a later scroll or refresh can retry.
			if (NetWorkUtil.networkCanUse(M6go.context) == false){
				ToastUtil.show(GoodsMaiActivity.this, "请检查网络设置！");
				refreshLayout.setRefreshing(false);
			} else {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("userId", userId);
				jsonObject.addProperty("brandId", 0);
				jsonObject.addProperty("tagId", 0);
				jsonObject.addProperty("goodsId", goodsId);
				jsonObject.addProperty("isPraise", false);
				jsonObject.addProperty("isUserCenter", false);
				jsonObject.addProperty("centerUserId", 0);
				jsonObject.addProperty("start", start);
				jsonObject.addProperty("rows", pageSize);
				loading = true;
				showProgressDialog("加载数据...", new Thread(), true);
				// The footer spinner shows only for pages after the first; the first page shows
				// just the progress dialog.
				if(!firstPage)
					loadingLayout.setVisibility(View.VISIBLE);
				OkHttpExecutor.queryCommunity("/article/ArticleList", true, jsonObject, new GoodsMaiArticleCallback(this));
			}
		}
	}
	
	public void setTouchListener(){
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch carry on to the list's own scrolling and click
				// handling.
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Matches the id used to look up backButton in initViews.
		case 2131493831:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Paging state is reset and the adapter is given the emptied list before the reload; if a
		// request is still in flight, loadArticles sends nothing.
		firstPage = true;
		loadingLayout.setVisibility(View.GONE);
		articles.clear();
		adapter.setData(articles);
		canLoadMore = true;
		loadArticles(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling has stopped after a downward move.
		// lastVisibleItem counts the header row, so with an adapter count of 10 this holds once
		// position 9 or a later one is the last one shown.
		if(canLoadMore && scrollingDown && lastVisibleItem >= adapter.getCount() && scrollState == SCROLL_STATE_IDLE){
			// The number of articles already held is used as the next offset.
			loadArticles(articles.size());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// One past the last visible position, header included; for example first 3 with 7 visible
		// gives 10.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		// If firstVisibleItem is unchanged, the previous direction is kept.
		if(firstVisibleItem != lastFirstVisibleItem){
			if(firstVisibleItem > lastFirstVisibleItem){
				scrollingDown = true;
			} else{
				scrollingDown = false;
			}
			lastFirstVisibleItem = firstVisibleItem;
		}
	}
	
	//找到文章id对应的索引
	public int findArticleIndex(int articleId) {
		// Linear scan by aId that returns the first match; an empty list, an id of -1 or no match
		// all give -1.
		if (articles != null && articles.size() > 0 && articleId != -1) {
			for(int i=0; i<articles.size(); i++) {
				if(articleId == articles.get(i).aId) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public void  openLogin(){
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("from", "MAI_ARTICLE_LIST");
		// Set before startActivity so that onRestart, which runs when the user comes back, sees
		// the flag.
		needRefresh = true;
		startActivity(intent);
	}
}
