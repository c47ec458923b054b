/*
 * Shows the labels a user follows as a paged list, asking "/user/UserHomePageModules" for pages of
 * pageSize rows with actionType 2. Caller ids and auth are read from the hosting AttentionActivity
 * by readActivity, which runs from the Context constructor or from onCreateView when the
 * no-argument constructor was used. Unlike the brand list, isSelf is not copied from the activity
 * but derived in updateEmptyText. refresh, setUserVisibleHint and the scroll listener share the
 * paging state (firstPage, hasMore, dataList) and the loading flag. Replies go to
 * AttentionLabelLoadCallback.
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
import com.fenrenix.m6go.ui.adapter.AttentionLabelAdapter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ProgressLogoView;

import java.util.ArrayList;

public class AttentionLabelFragment extends Fragment implements AbsListView.OnScrollListener{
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
	 * True from the moment a request is sent. loadData ignores every call while it stays set.
	 */
	Boolean loading = false;
	private int lastFirstVisibleItem = 0;
	private boolean scrollingDown = true;
	/**
	 * Holds the rows shown so far; its size is the start offset of the next page.
	 */
	ArrayList<UserHomePageModule> dataList = new ArrayList<UserHomePageModule>();
	boolean firstPage = true;
	boolean hasMore = true;
	ProgressLogoView progressLogoView;
	boolean pendingRefresh = true;
	/**
	 * Written in onScroll and read in onScrollStateChanged to decide whether the end of the list
	 * is near.
	 */
	private int lastVisibleItem;
	AttentionLabelAdapter adapter;
	ArrayList<UserHomePageModule> items;
	
	/**
	 * Casts the context to AttentionActivity, so a different Context type throws
	 * ClassCastException.
	 */
	public AttentionLabelFragment(Context context) {
		readActivity(context);
	}

	public AttentionLabelFragment() {
	}

	/**
	 * Copies the activity's field values at call time, so later reassignments of those fields are
	 * not seen here. isSelf is not copied.
	 */
	private void readActivity(Context context) {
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
		// Needed when the no-argument constructor was used; otherwise the request would carry null
		// ids and auth.
		if(context == null){
			readActivity(getActivity());
		}
		rootView = (RelativeLayout) inflater.inflate(2130903214, null);
		footerView = inflater.inflate(2130903391, null);
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);
        // initViews has to come first, because loadData(0) shows progressLogoView, which it looks
        // up.
        initViews();
        if(firstPage && getUserVisibleHint()){
        	loadData(0);
        }
        return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The first page is requested when the tab becomes visible while firstPage is still set and
		// the view exists. A call during a pending request is dropped by loadData.
		super.setUserVisibleHint(isVisibleToUser);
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
		// The footer is attached before setAdapter, which ListView required for footers on older
		// platform versions.
		listView.addFooterView(footerView);
		updateEmptyText();
		bindTouchListener();
		adapter = new AttentionLabelAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}
	
	//刷新
	public void refresh(){
		// Clears the rows and resets paging before requesting offset zero. A request already
		// pending makes loadData drop this one.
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
		// Checked before loading is set, so going offline only shows a toast and leaves later
		// requests possible.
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
		// actionType is the only request field that differs between this list and the brand and
		// user lists.
		jo.addProperty("actionType", 2);
		loading = true;
		// The first page uses the full-screen progress view, and later pages the list footer.
		if(firstPage){
			progressLogoView.setVisibility(View.VISIBLE);
		}else{
			footerLayout.setVisibility(View.VISIBLE);
		}
		OkHttpExecutor.queryCommunity("/user/UserHomePageModules", true, jo, new AttentionLabelLoadCallback(this));
	}
	
	// loads the next page once the list is scrolled down close to its end
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 40 rows, a downward scroll that stops with position 36 or later on screen
		// requests start 40 if hasMore is still true.
		if(scrollingDown && lastVisibleItem >= adapter.getCount() - 4 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			if(hasMore){
				loadData(dataList.size());
			}
		} 
	}
	
	// tracks the last visible item and the scroll direction
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Footer positions count too, so this can be one past the last data row.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		if(firstVisibleItem != lastFirstVisibleItem){    
            // Only a change of the first visible row updates the direction; smaller moves keep the
            // old value.
            if(firstVisibleItem > lastFirstVisibleItem){  
            	scrollingDown = true;
            }else{  
            	scrollingDown = false;
            }  
            lastFirstVisibleItem = firstVisibleItem;
        }
	}
	
	private void updateEmptyText() {
		// Viewing one's own id turns isSelf on. It is never set back to false here, so an earlier
		// true value stays.
		if(userId.equals(selectId)){
			isSelf = true;
		} 
		if(isSelf){
			emptyTextView.setText("你还没关注的标签");
		}else{
			emptyTextView.setText("TA还没关注的标签");
		}
	}
	
	public void bindTouchListener(){
		listView.setOnTouchListener(new AttentionLabelTouchListener(this));
	}

}
