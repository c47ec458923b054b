/*
 * Shows the brands a user follows as a paged list, requesting rows from
 * "/user/UserHomePageModules" with actionType 3. User ids, auth and the refresh layout come from
 * the hosting AttentionActivity, either in the Context constructor or, after a no-argument
 * creation, in onCreateView. The first page is requested once the view exists and the tab is
 * visible, whichever of onCreateView and setUserVisibleHint happens second. Later pages are
 * requested from onScrollStateChanged, using dataList's size as the offset. One loading flag is
 * shared by every request path, and replies go to AttentionBrandLoadCallback.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.fenrenix.m6go.entity.UserHomePageModule;
import com.fenrenix.m6go.ui.activity.AttentionActivity;
import com.fenrenix.m6go.ui.adapter.AttentionBrandAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ProgressLogoView;

import java.util.ArrayList;

public class AttentionBrandFragment extends Fragment implements AbsListView.OnScrollListener{
	private Context context;
	private String userId;
	private String selectId;
	private String auth;
	public SwipeRefreshLayout swipeRefreshLayout;
	private RelativeLayout rootView;
	ListView listView;
	TextView emptyTextView;	
	private View footerView;
	LinearLayout footerLayout;;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	/**
	 * Copied from the activity in readActivity and used here only to pick which empty-list message
	 * is shown.
	 */
	public boolean isSelf = false;
	/**
	 * Sent as "rows" on every request, while "start" carries the offset, so a page is at most this
	 * many rows.
	 */
	public int pageSize = 20;
	/**
	 * Set just before a request is sent. While it is true, loadData returns at once, so refresh,
	 * scroll and visibility triggers cannot stack requests.
	 */
	Boolean loading = false;
	/**
	 * onScroll compares against this to work out direction. scrollingDown starts true, so the
	 * first idle state near the end can load more.
	 */
	private int lastFirstVisibleItem = 0;
	private boolean scrollingDown = true;
	ArrayList<UserHomePageModule> dataList = new ArrayList<UserHomePageModule>();
	/**
	 * Chooses the full-screen progress view over the footer spinner. While it is true, the tab
	 * becoming visible triggers a load of offset zero.
	 */
	boolean firstPage = true;
	boolean hasMore = true;
	ProgressLogoView progressLogoView;
	boolean pendingRefresh = true;
	private int lastVisibleItem;
	AttentionBrandAdapter adapter;
	ArrayList<UserHomePageModule> items;
	
	/**
	 * The context is cast to AttentionActivity, so any other Context type throws
	 * ClassCastException here.
	 */
	public AttentionBrandFragment(Context context) {
		readActivity(context);
	}

	/**
	 * Leaves ids, auth and context null; onCreateView fills them from getActivity() before any
	 * request is built.
	 */
	public AttentionBrandFragment() {
	}

	private void readActivity(Context context) {
		this.context = context;
		AttentionActivity activity = (AttentionActivity) context;
		this.userId = activity.userId;
		this.selectId = activity.targetUserId;
		this.auth = activity.auth;
		this.swipeRefreshLayout = activity.refreshLayout;
		this.isSelf = activity.isSelf;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this, a fragment built with the no-argument constructor would send null ids and
		// auth in loadData.
		if(context == null){
			readActivity(getActivity());
		}
		rootView = (RelativeLayout) inflater.inflate(2130903214, null);
		footerView = inflater.inflate(2130903391, null);
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
        // initViews must run before loadData, because the first page shows progressLogoView, which
        // is looked up there.
        initViews();
        // Hidden tabs skip the load here and wait for setUserVisibleHint to request it.
        if(firstPage && getUserVisibleHint()){
        	loadData(0);
        }
        return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A non-null progressLogoView means initViews has run. Before that, the hint only records
		// visibility and onCreateView does the first load.
		if(firstPage && getUserVisibleHint() && progressLogoView != null){
			loadData(0);
		}
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		emptyTextView = (TextView) rootView.findViewById(R.id.empty);
		progressLogoView = (ProgressLogoView) rootView.findViewById(R.id.progressbar);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.mListFootlayout);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.mListFootProgressBar);
		footerTextView = (TextView) footerView.findViewById(R.id.mListFootText);
		footerLayout.setVisibility(View.GONE);
		// The footer is added before setAdapter, which ListView required for footers on older
		// platform versions.
		listView.addFooterView(footerView);
		updateEmptyText();
		bindTouchListener();
		adapter = new AttentionBrandAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}
	
	//刷新
	public void refresh(){
		// Paging state is reset and the adapter emptied before the request. If a request is
		// already pending, loadData drops this one.
		firstPage = true;
		footerLayout.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.GONE);
		dataList.clear();
		hasMore = true;
		adapter.setData(dataList);
		loadData(0);
	}
	
	//load data
	private void loadData(int start){
		if(loading){
			return;
		}
		// The network check comes before loading is set, so an offline attempt only shows a toast
		// and does not block later requests.
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			ToastUtil.show(context, "请检查网络设置！");
			return;
		}
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);
		jo.addProperty("userId", userId);
		jo.addProperty("selectId", selectId);
		jo.addProperty("start", start);
		jo.addProperty("rows", pageSize);
		jo.addProperty("actionType", 3);
		loading = true;
		// The first page shows the full-screen progress view; later pages show the footer spinner
		// under the rows.
		if(firstPage){
			progressLogoView.setVisibility(View.VISIBLE);
		}else{
			footerLayout.setVisibility(View.VISIBLE);
		}
		OkHttpExecutor.queryCommunity("/user/UserHomePageModules",true,jo,new AttentionBrandLoadCallback(this));
	}
	
	// loads the next page once the list is scrolled down close to its end
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 20 rows in the adapter, this holds once position 16 or later is visible,
		// the last move was downward and scrolling has stopped. The offset is dataList.size(), so
		// paging only advances as rows are added to dataList.
		if(scrollingDown && lastVisibleItem >= adapter.getCount() - 4 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			if(hasMore){
				loadData(dataList.size());
			}
		} 
	}
	
	// tracks the last visible item and the scroll direction
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// visibleItemCount includes the footer, so this position can reach one past the last data
		// row.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		// Direction changes only when the first visible row changes, so a scroll within one row
		// keeps the previous value.
		if(firstVisibleItem != lastFirstVisibleItem){    
            if(firstVisibleItem > lastFirstVisibleItem){  
            	scrollingDown = true;
            }else{  
            	scrollingDown = false;
            }  
            lastFirstVisibleItem = firstVisibleItem;
        }
	}

	private void updateEmptyText() {
		if(isSelf){
			emptyTextView.setText("你还没关注的品牌");
		}else{
			emptyTextView.setText("TA还没关注的品牌");
		}
	}
	
	public void  bindTouchListener(){
		listView.setOnTouchListener(new AttentionBrandTouchListener(this));
	}
	
}
