/*
 * Shows the users a person follows as a paged list, requesting "/user/UserHomePageModules" with
 * actionType 1. The Context constructor reads ids, auth and the refresh layout from the hosting
 * AttentionActivity, and onCreateView repeats the same reads inline when the fragment was created
 * without one. Unlike the brand and label lists, it has no setUserVisibleHint override, so
 * onCreateView requests the first page whenever the view is created, whatever the tab's
 * visibility. Further pages come from the scroll listener, and refresh restarts from offset zero.
 * The shared loading flag drops any request while one is pending, and replies go to
 * AttentionUserLoadCallback.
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
import com.fenrenix.m6go.ui.adapter.AttentionUserAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ProgressLogoView;

import java.util.ArrayList;

public class AttentionUserFragment extends Fragment implements AbsListView.OnScrollListener{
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
	public boolean isSelf = false;
	public int pageSize = 20;
	/**
	 * Set right before each request. While it is true, loadData returns immediately.
	 */
	Boolean loading = false;
	private int lastFirstVisibleItem = 0;
	private boolean scrollingDown = true;
	/**
	 * Its size, not the adapter's count, is used as the next page's start offset.
	 */
	ArrayList<UserHomePageModule> dataList = new ArrayList<UserHomePageModule>();
	boolean firstPage = true;
	boolean hasMore = true;
	ProgressLogoView progressLogoView;
	boolean pendingRefresh = true;
	private int lastVisibleItem;
	AttentionUserAdapter adapter;
	ArrayList<UserHomePageModule> items;
	
	/**
	 * Leaves ids, auth and context null until onCreateView reads them from getActivity().
	 */
	public AttentionUserFragment() {
	}
	
	/**
	 * The cast means only an AttentionActivity can be passed; anything else throws
	 * ClassCastException.
	 */
	public AttentionUserFragment(Context context) {
		this.context = context;
		AttentionActivity activity = (AttentionActivity) context;
		this.userId = activity.userId;
		this.selectId = activity.targetUserId;
		this.auth = activity.auth;
		this.swipeRefreshLayout = activity.refreshLayout;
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
		// The same reads as the Context constructor, done here for the no-argument path so
		// loadData does not send null ids and auth.
		if(context == null){
			context = getActivity();
			AttentionActivity activity = (AttentionActivity) context;
			userId = activity.userId;
			selectId = activity.targetUserId;
			auth = activity.auth;
			swipeRefreshLayout = activity.refreshLayout;
		}
		rootView = (RelativeLayout) inflater.inflate(2130903214, null);
		footerView = inflater.inflate(2130903391, null);
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
        initViews();
        // Runs on every view creation with no visibility check. It relies on initViews having
        // found progressLogoView.
        loadData(0);
        return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		emptyTextView = (TextView) rootView.findViewById(R.id.empty);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.mListFootlayout);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.mListFootProgressBar);
		footerTextView = (TextView) footerView.findViewById(R.id.mListFootText);
		footerLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		// This lookup must stay in initViews, because onCreateView calls loadData right after, and
		// the first page makes this view visible.
		progressLogoView = (ProgressLogoView) rootView.findViewById(R.id.progressbar);
		updateEmptyText();
		adapter = new AttentionUserAdapter(context);
		listView.setAdapter(adapter);
		bindTouchListener();
		listView.setOnScrollListener(this);
	}
	
	//刷新
	public void refresh(){
		// Resets paging and empties the adapter before requesting offset zero. If a request is
		// still pending, loadData drops this call.
		firstPage = true;
		footerLayout.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.GONE);
		dataList.clear();
		adapter.setData(dataList);
		hasMore = true;
		loadData(0);
	}
	
	//load data
	private void loadData(int start){
		if(loading){
			return;
		}
		// The check happens before loading is set, so an offline attempt shows a toast without
		// blocking later ones.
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
		jo.addProperty("actionType", 1);
		loading = true;
		// firstPage picks the full-screen progress view; otherwise the footer spinner shows under
		// the rows.
		if(firstPage){
			progressLogoView.setVisibility(View.VISIBLE);
		}else{
			footerLayout.setVisibility(View.VISIBLE);
		}
		OkHttpExecutor.queryCommunity("/user/UserHomePageModules",true,jo,new AttentionUserLoadCallback(this));
	}
	
	// loads the next page once the list is scrolled down close to its end
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 60 rows, stopping a downward scroll with position 56 or later visible
		// requests start 60 if hasMore is true.
		if(scrollingDown && lastVisibleItem >= adapter.getCount() - 4 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			if(hasMore){
				loadData(dataList.size());
			}
		} 
	}
	
	// tracks the last visible item and the scroll direction
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// visibleItemCount includes the footer, so this may point one past the last data row.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		// The direction flag only updates when the first visible row changes.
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
		// Matching ids make isSelf true. Nothing here resets it to false.
		if(userId.equals(selectId)){
			isSelf = true;
		} 
		if(isSelf){
			emptyTextView.setText("你还没关注的用户");
		}else{
			emptyTextView.setText("TA还没关注的用户");
		}
	}
	
	public void  bindTouchListener(){
		listView.setOnTouchListener(new AttentionUserTouchListener(this));
	}
}
