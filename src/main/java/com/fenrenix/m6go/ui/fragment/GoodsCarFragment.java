/*
 * Shows a paged list of the user's goods, fetched from the order search goods endpoint with type
 * 3. The hosting GoodsSticketActivity supplies the user id and auth token, either through the
 * Context constructor or, after the no-argument constructor, through getActivity() in
 * onCreateView. The first page (start 0) is requested from onViewCreated or setUserVisibleHint
 * when the tab is visible. Later pages are requested from onScrollStateChanged when the list comes
 * to rest near its end. Each reply goes to GoodsCarQueryCallback, which is given this fragment,
 * and the loading flag blocks a second request while it is set.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.ui.activity.GoodsSticketActivity;
import com.fenrenix.m6go.ui.adapter.GoodsSticketAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ProgressLogoView;

import java.util.ArrayList;

/**
 * 订单搜索页 购物车Fragment
 */
public class GoodsCarFragment extends Fragment implements AbsListView.OnScrollListener{
    /**
     * Created in initViews and bound to the list; its item count sets the near-end threshold in
     * onScrollStateChanged.
     */
    GoodsSticketAdapter goodsAdapter;
	ArrayList<ArticleSearchGoods> pendingGoods;
    /**
     * Items held so far; its size is sent as the start offset of the next page, e.g. 20 held items
     * give start=20.
     */
    ArrayList<ArticleSearchGoods> goodsList=new ArrayList<ArticleSearchGoods>();
	/**
	 * Rows asked for per request; with start taken from goodsList.size(), full pages begin at 0,
	 * 10, 20 and so on.
	 */
	public int pageSize=10;
	/**
	 * Set to true just before a query is sent; while true, loadGoods does nothing.
	 */
	Boolean loading=false;//列表锁，防止连续加载；
	private int firstVisibleItem = 0,  lastVisibleItem;  
	/**
	 * Picks the indicator loadGoods shows: the full-page loadingLogo when true, the footer spinner
	 * otherwise; it also gates the first-page loads.
	 */
	boolean showLoadingLogo=true; 
	 
	TextView emptyText;//空view;
	ProgressLogoView loadingLogo;
	private RelativeLayout contentView;
	private ListView listView;
	private View footerView;
	LinearLayout footerLoadingLayout;
	private ProgressBar footerProgressBar;
	private TextView footerText;

	private String userId,auth;
	Context context;
	GoodsSticketActivity activity;
	
	/**
	 * The cast throws ClassCastException if the context is not a GoodsSticketActivity, and the
	 * credentials are copied at once.
	 */
	public GoodsCarFragment(Context context){
		this.context=context;
		activity=(GoodsSticketActivity)context;
		userId=activity.userId;
		auth=activity.authToken;
	}

	/**
	 * Leaves context null, so onCreateView takes context, activity and credentials from
	 * getActivity().
	 */
	public GoodsCarFragment(){
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		super.onViewCreated(view, savedInstanceState);
		// loadingLogo is already set here, because initViews ran in onCreateView, so loadGoods can
		// show it.
		if(showLoadingLogo&&getUserVisibleHint()){
			loadGoods(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null only after the no-argument constructor; the host is then read from getActivity().
		if(context==null){
			context=getActivity();
			activity=(GoodsSticketActivity)context;
			userId=activity.userId;
			auth=activity.authToken;
		}
		contentView = (RelativeLayout) inflater.inflate(R.layout.fragment_goods_order_depot, null);
		footerView = inflater.inflate(R.layout.common_list_footer, null);
		// The footer is scaled on its own before initViews attaches it to the list.
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
		initViews();
		return contentView;
	}
	
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// setUserVisibleHint can be called before the view exists; the loadingLogo check skips
			// that case, and onViewCreated loads later instead.
			if(showLoadingLogo&&getUserVisibleHint()&&loadingLogo!=null){
				loadGoods(0);
			}
		}

	/**
	 * Needs contentView and footerView already inflated. The footer is added before setAdapter, as
	 * ListView before API 19 requires, and its loading row starts hidden until loadGoods shows it.
	 */
	private void initViews() {
		listView = (ListView) contentView.findViewById(R.id.lv_goods_list);
		emptyText=(TextView) contentView.findViewById(R.id.tv_empty);//空页面
		emptyText.setText("购物车空空的，试试搜索吧");
		loadingLogo=(ProgressLogoView) contentView.findViewById(R.id.pl_common_loading);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_loadMore);
		footerLoadingLayout=(LinearLayout) footerView.findViewById(R.id.ll_listview_loading);
		footerText=(TextView) footerView.findViewById(R.id.tv_listFooter_text);
		footerLoadingLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		goodsAdapter=new GoodsSticketAdapter(context);
		listView.setAdapter(goodsAdapter);
		listView.setOnScrollListener(this); 
		listView.setOnItemClickListener(new GoodsCarItemClickListener(this));
	}
	private void loadGoods(final int start){
		// Returns at once while a request is marked in flight.
		if(loading){
		}else{
	        if(!NetWorkUtil.networkCanUse(M6go.context)){
	            // With no network only a toast is shown and loading stays false, so a later scroll
	            // or visibility change can try again.
	            ToastUtil.show(context, "请检查网络设置！");
	        }else{
	    		JsonObject jo=new JsonObject();
	    		jo.addProperty("auth", auth);
	    		jo.addProperty("userId",userId);
	    		// 3 selects this list; the other two tabs send 2 and 1 to the same endpoint.
	    		jo.addProperty("type", 3);
	    		jo.addProperty("start", start);
	    		jo.addProperty("rows", pageSize);
	    		LogUtil.info("jo====>start="+start+"&rows="+pageSize);
	    		// Set before the query is sent, so a scroll event during the request cannot start
	    		// a duplicate page.
	    		loading=true;
	    		if(showLoadingLogo){
	    			loadingLogo.setVisibility(View.VISIBLE);	
	    		}else{
	    			footerLoadingLayout.setVisibility(View.VISIBLE);
	    		}
	    		OkHttpExecutor.query("/OrderV2/AddArticleSearchGoodsList.do", true, jo, new GoodsCarQueryCallback(this));
	        }
		}
	}
	

	 /** 
     * 列表到底自动加载更多内容 
     */  
	 private boolean scrollingDown=true;  //向上or向下滚动
	 /**
	  * While false, reaching the end of the list requests nothing.
	  */
	 boolean hasMore=true;//是否更多
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last visible row at most four from the adapter's
        // end; e.g. with 10 items the threshold is 6. With no items the threshold is -4, so any
        // stop qualifies.
        if (lastVisibleItem >= (goodsAdapter.getCount()-4)  
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
            //Loading More Here
        	if(hasMore){
        		// Next page starts after the items held, e.g. start=10 after one full page.
        		loadGoods(goodsList.size());
        	}
           
        }  
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		  // The footer counts as a row here; e.g. first 5 with 8 visible gives 12.
		  lastVisibleItem = firstVisibleItem + visibleItemCount - 1;//最后一个item位置
		    // Direction and the stored first position change only when the first visible row
		    // changes.
		    if (firstVisibleItem != this.firstVisibleItem) {  
		        if (firstVisibleItem > this.firstVisibleItem) {  
		        	scrollingDown=true;
		        } else {  
		        	scrollingDown=false;
		        }  
		 
		        this.firstVisibleItem = firstVisibleItem;  
		    }  

	}

	
}
