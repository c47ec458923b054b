/*
 * Shows a paged list of the user's goods from the same order search goods endpoint, with type 2.
 * The user id and auth token come from the hosting GoodsSticketActivity, given to the constructor
 * or fetched with getActivity() when the view is built. A first page (start 0) is requested at the
 * end of onCreateView if the tab is visible, or later from setUserVisibleHint. More pages follow
 * when scrolling stops near the end of the list. Replies go to GoodsSelectQueryCallback with this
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
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ProgressLogoView;

import java.util.ArrayList;

/**
 * 订单搜索页 收藏夹Fragment
 */
public class GoodsSelectFragment extends Fragment implements AbsListView.OnScrollListener{
    /**
     * Its count, not the list's, is compared with lastVisibleItem when deciding to fetch more.
     */
    GoodsSticketAdapter goodsAdapter;
	ArrayList<ArticleSearchGoods> pendingGoods;
    /**
     * Its size is the start offset of the next page request.
     */
    ArrayList<ArticleSearchGoods> goodsList=new ArrayList<ArticleSearchGoods>();
	public int pageSize=10;
	/**
	 * Request lock: true from the moment a query is sent; loadGoods ignores calls while it is set.
	 */
	Boolean loading=false;//列表锁，防止连续加载；
	private int firstVisibleItem = 0,  lastVisibleItem;  
	/**
	 * True shows the full-page ProgressLogoView during a load, false the footer spinner; it also
	 * guards both first-page triggers.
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
	 * Requires a GoodsSticketActivity; any other Context fails the cast.
	 */
	public GoodsSelectFragment(Context context){
		this.context=context;
		activity=(GoodsSticketActivity)context;
		userId=activity.userId;
		auth=activity.authToken;
	}

	/**
	 * Credentials stay unset until onCreateView reads them from the attached activity.
	 */
	public GoodsSelectFragment(){
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ViewScaleUtil.scale(view, M6go.screenWidthScale);
		// No load starts here; onCreateView already requested the first page.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Covers the no-argument constructor, where context is still null.
		if(context==null){
			context=getActivity();
			activity=(GoodsSticketActivity)context;
			userId=activity.userId;
			auth=activity.authToken;
		}
		contentView = (RelativeLayout) inflater.inflate(R.layout.fragment_goods_order_depot, null);
		footerView = inflater.inflate(R.layout.common_list_footer, null);
		// Scaled by the screen width factor before it becomes the list footer.
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
		initViews();
		// Runs after initViews, so loadingLogo exists when loadGoods makes it visible.
		if(showLoadingLogo&&getUserVisibleHint()){
			loadGoods(0);
		}
		return contentView;
	}

	
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// A hint given before onCreateView finds loadingLogo null and loads nothing;
			// onCreateView then loads if the tab is visible.
			if(showLoadingLogo&&getUserVisibleHint()&&loadingLogo!=null){
				loadGoods(0);
			}
		}
	/**
	 * The footer must be added before setAdapter for ListView before API 19; its loading row stays
	 * hidden until a non-logo load.
	 */
	private void initViews() {
		listView = (ListView) contentView.findViewById(R.id.lv_goods_list);
		emptyText=(TextView) contentView.findViewById(R.id.tv_empty);//空页面
		emptyText.setText("还没有收藏过宝贝哦，试试搜索吧 ");
		loadingLogo=(ProgressLogoView) contentView.findViewById(R.id.pl_common_loading);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_loadMore);
		footerLoadingLayout=(LinearLayout) footerView.findViewById(R.id.ll_listview_loading);
		footerText=(TextView) footerView.findViewById(R.id.tv_listFooter_text);
		footerLoadingLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		goodsAdapter=new GoodsSticketAdapter(context);
		listView.setAdapter(goodsAdapter);
		listView.setOnScrollListener(this); 
		listView.setOnItemClickListener(new GoodsSelectItemClickListener(this));
	}
	private void loadGoods(final int start){
		// A call during a pending request is dropped.
		if(loading){
		}else{
	        if(!NetWorkUtil.networkCanUse(M6go.context)){
	            // Only a toast; loading is not set, so the next trigger retries.
	            ToastUtil.show(context, "请检查网络设置！");
	        }else{
	    		JsonObject jo=new JsonObject();
	    		jo.addProperty("auth", auth);
	    		jo.addProperty("userId",userId);
	    		// 2 is the list type for this tab on the shared endpoint.
	    		jo.addProperty("type", 2);
	    		jo.addProperty("start", start);
	    		jo.addProperty("rows", pageSize);
	    		LogUtil.info("jo====>start="+start+"&rows="+pageSize);
	    		// Locks before the asynchronous query so scroll callbacks cannot queue another
	    		// page.
	    		loading=true;
	    		if(showLoadingLogo){
	    			loadingLogo.setVisibility(View.VISIBLE);	
	    		}else{
	    			footerLoadingLayout.setVisibility(View.VISIBLE);
	    		}
	    		// GoodsSelectQueryCallback gets this fragment to handle the reply.
	    		OkHttpExecutor.query("/OrderV2/AddArticleSearchGoodsList.do", true, jo, new GoodsSelectQueryCallback(this));
	        }
		}
	}
	

	 /** 
     * 列表到底自动加载更多内容 
     */  
	 private boolean scrollingDown=true;  //向上or向下滚动
	 /**
	  * When false, near-end scroll stops no longer request pages.
	  */
	 boolean hasMore=true;//是否更多
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // E.g. with 20 items, stopping with row 16 or later visible asks for more.
        if (lastVisibleItem >= (goodsAdapter.getCount()-4)  
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
            //Loading More Here
        	if(hasMore){
        		// e.g. after two full pages the request uses start=20.
        		loadGoods(goodsList.size());
        	}
           
        }  
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		  // Index of the bottom visible row, e.g. first 0 and 7 visible gives 6.
		  lastVisibleItem = firstVisibleItem + visibleItemCount - 1;//最后一个item位置
		    // Updates the direction and stored position only when the first visible row moves.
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
