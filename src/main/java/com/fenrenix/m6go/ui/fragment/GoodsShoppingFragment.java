/*
 * Shows a paged list of the user's goods from the order search goods endpoint with type 1.
 * Credentials come from the hosting GoodsSticketActivity, passed to the constructor or read from
 * getActivity() in onCreateView. Unlike the other two tabs, the first page (start 0) is requested
 * at the end of onCreateView whether or not the tab is visible. Further pages are requested when
 * scrolling stops near the end of the list. Replies go to GoodsShoppingQueryCallback with this
 * fragment, and the loading flag blocks overlapping requests.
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
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ProgressLogoView;

import java.util.ArrayList;

/**
 * 订单搜索页 已买Fragment
 */
public class GoodsShoppingFragment extends Fragment implements AbsListView.OnScrollListener{
    /**
     * Bound in initViews; its count decides when the next page is asked for.
     */
    GoodsSticketAdapter goodsAdapter;
	ArrayList<ArticleSearchGoods> pendingGoods;
    /**
     * Size doubles as the start offset sent for the next page.
     */
    ArrayList<ArticleSearchGoods> goodsList=new ArrayList<ArticleSearchGoods>();
	public int pageSize=10;
	/**
	 * Set when a query is sent; loadGoods returns at once while it holds true.
	 */
	Boolean loading=false;//列表锁，防止连续加载；
	private int firstVisibleItem = 0,  lastVisibleItem;  
	/**
	 * Selects the logo or the footer as the loading indicator in loadGoods.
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
	 * Copies userId and authToken from the activity; a context that is not a GoodsSticketActivity
	 * fails the cast.
	 */
	public GoodsShoppingFragment(Context context){
		this.context=context;
		activity=(GoodsSticketActivity)context;
		userId=activity.userId;
		auth=activity.authToken;
	}

	/**
	 * Credentials are filled later in onCreateView from getActivity().
	 */
	public GoodsShoppingFragment(){
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only after the no-argument constructor is context still null here.
		if(context==null){
			context=getActivity();
			activity=(GoodsSticketActivity)context;
			userId=activity.userId;
			auth=activity.authToken;
		}
		contentView = (RelativeLayout) inflater.inflate(R.layout.fragment_goods_order_depot, null);
		footerView = inflater.inflate(R.layout.common_list_footer, null);
		// Footer scaled separately before initViews adds it to the list.
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
		initViews();
		// Loads unconditionally once views exist, as this class does not override
		// setUserVisibleHint.
		loadGoods(0);
		return contentView;
	}

	private void initViews() {
		listView = (ListView) contentView.findViewById(R.id.lv_goods_list);
		emptyText=(TextView) contentView.findViewById(R.id.tv_empty);//空页面
		emptyText.setText("没有购买过任何商品，试试搜索吧 ");
		loadingLogo=(ProgressLogoView) contentView.findViewById(R.id.pl_common_loading);
		footerLoadingLayout=(LinearLayout) footerView.findViewById(R.id.ll_listview_loading);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_loadMore);
		footerText=(TextView) footerView.findViewById(R.id.tv_listFooter_text);
		// Added before setAdapter, as ListView before API 19 requires.
		listView.addFooterView(footerView);
		// The footer's loading row starts hidden and only a non-logo load shows it.
		footerLoadingLayout.setVisibility(View.GONE);
		goodsAdapter=new GoodsSticketAdapter(context);
		listView.setAdapter(goodsAdapter);
		listView.setOnScrollListener(this); 
		listView.setOnItemClickListener(new GoodsShoppingItemClickListener(this));
	}
	private void loadGoods(final int start){
		// Ignores the call while a request is pending.
		if(loading){
		}else{
	        if(!NetWorkUtil.networkCanUse(M6go.context)){
	            // Without a network, only a toast; loading stays false so a later trigger can
	            // retry.
	            ToastUtil.show(context, "请检查网络设置！");
	        }else{
	    		JsonObject jo=new JsonObject();
	    		jo.addProperty("auth", auth);
	    		jo.addProperty("userId",userId);
	    		// Type 1 selects this tab's list on the shared endpoint.
	    		jo.addProperty("type", 1);
	    		jo.addProperty("start", start);
	    		jo.addProperty("rows", pageSize);
	    		// Locked before the asynchronous query so scroll stops cannot start a second page.
	    		loading=true;
	    		if(showLoadingLogo){
	    			loadingLogo.setVisibility(View.VISIBLE);	
	    		}else{
	    			footerLoadingLayout.setVisibility(View.VISIBLE);
	    		}
	    		OkHttpExecutor.query("/OrderV2/AddArticleSearchGoodsList.do", true, jo, new GoodsShoppingQueryCallback(this));
	        }
		}
	}
	

	 /** 
     * 列表到底自动加载更多内容 
     */  
	 private boolean scrollingDown=true;  //向上or向下滚动
	 /**
	  * Gates every next-page request; when false nothing more is fetched.
	  */
	 boolean hasMore=true;//是否更多
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Trigger point is four rows before the adapter's end, e.g. row 6 with 10 items, and only
        // once scrolling is idle.
        if (lastVisibleItem >= (goodsAdapter.getCount()-4)  
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
            //Loading More Here
        	if(hasMore){
        		// Requests the page that starts right after the held items.
        		loadGoods(goodsList.size());
        	}
           
        }  
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		  // Footer included as a row; e.g. first 3 with 6 visible gives 8.
		  lastVisibleItem = firstVisibleItem + visibleItemCount - 1;//最后一个item位置
		    // The direction flag changes only when the first visible row changes.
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
