/*
 * Hosts a WebView tab that loads a URL given in its arguments with tracking query parameters
 * added. The query is rebuilt from stored preferences on every load, so the user id, auth token
 * and app version are always current. The first page load happens once, when the tab first becomes
 * visible after the WebView exists, and pull-to-refresh reloads the same URL. The WebView gets
 * JavaScript, DOM storage, a JavaScript bridge object and custom chrome and view clients, each
 * given this fragment, and an H5LoadRunnable is posted to run half a second after setup.
 */
package com.fenrenix.m6go.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.M6HomeActivity;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.ExtendedWebView;

/**
 * 首页=>链接界面Fragment
 */
public class H5TabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	
	private View rootView;
	ExtendedWebView webView;
	ProgressBar progressBar;
	SwipeRefreshLayout swipeRefreshLayout;
	
	M6HomeActivity homeActivity;
	
	String logTag = H5TabFragment.class.getSimpleName();
	/**
	 * Base page URL taken from the "url" argument in onActivityCreated; the query string is
	 * appended at each load.
	 */
	private String url;//主页地址
	String appName = "示例商城";
	boolean loaded = false;
	/**
	 * True until the first visible load has run; later visibility changes do not reload.
	 */
	private boolean firstLoad = true;
	
	String userId;
	String auth;
	private String appVersion;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container without attaching, so the parent's layout params apply.
		rootView = inflater.inflate(R.layout.fragment_store_tab, container, false);
		ViewScaleUtil.scale(rootView, M6go.screenWidthScale);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//参数
		url = getArguments().getString("url");
		
		// Throws ClassCastException if the host is not an M6HomeActivity.
		homeActivity = (M6HomeActivity) getActivity();
		
		initViews();
		// Runs after initViews because webView is looked up there.
		initWebView();
		// A tab marked visible before its view was made loads its page now.
		setUserVisibleHint(getUserVisibleHint());
	}
	
	private void initViews() {
		//刷新
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		// Spinner colours alternate between the two theme shades.
		swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color_normal, R.color.main_theme_color_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		//网页
		webView = (ExtendedWebView) rootView.findViewById(R.id.webView);
		webView.setHorizontalScrollBarEnabled(true);//滚动条
		
		//进度条
		progressBar = (ProgressBar) rootView.findViewById(R.id.ll_progressBar);
	}
	
	/**
	 * 刷新页面
	 */
	@Override
	public void onRefresh() {
		// Rebuilds the query so a refresh uses the current stored credentials; only the base url
		// is logged.
		String loadUrl = url + buildQueryParams();
		LogUtil.debug(logTag + "->loadUrl->"+url);
		webView.loadUrl(loadUrl);
	}
	
	private void initWebView() {
		// Called after initViews, while webView is set and before any load.
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//启用 JavaScript
		webSettings.setUseWideViewPort(true);
		webSettings.setAppCacheEnabled(false);//禁用 HTML 缓存
		webSettings.setDomStorageEnabled(true);
		
		WebAppBridge appBridge = new WebAppBridge(this);
		// Pages reach WebAppBridge through the global JavaScript object MaiLeGouApp.
		webView.addJavascriptInterface(appBridge, "MaiLeGouApp");
		
		webView.setWebChromeClient(new H5WebChromeClient(this));
		webView.setWebViewClient(new H5WebViewClient(this));
		LogUtil.debug(logTag + "->baseUrl->"+url);
		
		// The Handler is created on the calling thread's looper, so H5LoadRunnable runs there 500
		// ms later with this fragment.
		new Handler().postDelayed(new H5LoadRunnable(this), 500);
	}
	
	/**
	 * 空实现的钩子方法
	 */
	final void onEmptyHook() {
	}
	
	/**
	 * 跟踪用的固定参数格式：AppType=2&AppUserId=&AppAuth=&AppVersion=
	 */
	private String buildQueryParams(){
		// Read fresh on each call, so a login or logout since the last load shows in the next URL;
		// absent keys give empty strings.
		userId = PreferencesUtil.getPreferences("userid", "");
		auth = PreferencesUtil.getPreferences("auth", "");
		appVersion = M6go.appVersionName;
		return "?AppType=2&AppUserId="+userId+"&AppAuth="+auth+"&AppVersion="+appVersion;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Skips loading while webView is null and leaves firstLoad set, so the call from
		// onActivityCreated can load later.
		if (isVisibleToUser && firstLoad && webView != null) {
			String loadUrl = url + buildQueryParams();
			webView.loadUrl(loadUrl);
			firstLoad = false;
		}
		// The base class records the hint after the load check, which reads only the argument.
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
}
