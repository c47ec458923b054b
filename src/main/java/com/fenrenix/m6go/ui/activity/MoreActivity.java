/*
 * Shows a menu screen with the app version and four tappable rows that open the quality-promise
 * page, the about page, the feedback screen, or the phone dialer. onCreate inflates the layout
 * before calling initHeader, initWidget and setWidgetState in that order, because the listeners
 * and version text need the views found by initWidget. The activity itself is the click listener
 * and routes taps by view id.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

public class MoreActivity extends BaseActivity {
	
	private TextView txt_version = null;
	private LinearLayout layout_promise = null;
	private LinearLayout layout_feedback = null;
	private LinearLayout layout_about = null;
	private LinearLayout layout_call = null;
	private TextView txt_number = null;
	// 更新包下载的状态和界面，WIFI 断开时由 NetworkConnectChangedReceiver 暂停
	boolean isDownloading = false;
	TextView downloadSpeedText;
	TextView downloadActionButton;
	HttpHandler<File> downloadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		initHeader();
		initWidget();
		setWidgetState();
	}
	
	@Override
	public void initHeader() {
		showTitle("更多");
	}
	
	@Override
	public void initWidget() {
		txt_version = (TextView)findViewById(R.id.txt_version_more);
		layout_promise = (LinearLayout)findViewById(R.id.layout_promise_more);
		layout_feedback = (LinearLayout)findViewById(R.id.layout_feedback_more);
		layout_about = (LinearLayout)findViewById(R.id.layout_about_more);
		layout_call = (LinearLayout)findViewById(R.id.layout_call_more);
		txt_number = (TextView)findViewById(R.id.txt_number_more);
	}
	
	@Override
	public void setWidgetState() {
		layout_promise.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_call.setOnClickListener(this);
		// Prefixes the version name with V, so a version name of 2.0 is shown as V2.0.
		txt_version.setText("V"+M6go.appVersionName);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Taps on any view other than the four registered rows fall to the default branch and do
		// nothing.
		switch (id) {
		case R.id.layout_promise_more:
			doToPromise();
			break;
		case R.id.layout_about_more:
			doToAbout();
			break;
		case R.id.layout_feedback_more:
			doToFeedback();
			break;
		case R.id.layout_call_more:
			doCall();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * @Description: 服务承诺
	 */
	private void doToPromise(){
		Intent intent = new Intent(this,WebActivity.class) ;
		// WebActivity receives a target key alongside the page address; the about page below uses
		// the same two extras with its own values.
		intent.putExtra("target", "zpcn") ;
		intent.putExtra("url", "http://m.mall.example/home/quality.do") ;
		startActivity(intent);
	}

	private void doUpdate(){
	}
	
	/**
	 * @Description: 处理意见反馈
	 */
	private void doToFeedback(){
		// Hands control to the feedback library's own screen.
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();
	}
	
	/**
	 * @Description: 打开关于界面
	 */
	private void doToAbout(){
		Intent intent = new Intent(this,WebActivity.class);
		intent.putExtra("target", "gywm") ;
		intent.putExtra("url", "http://m.mall.example/home/aboutus.do") ;
		startActivity(intent);
	}
	
	/**
	 * @Description: 拨打电话给客服
	 */
	private void doCall(){
		// The number is read from the on-screen label and trimmed so surrounding spaces do not end
		// up in the tel: URI.
		String phoneNumber = txt_number.getText().toString().trim() ;
		
		// 判断拨打电话号码合法性
		if(!StringUtil.isEmpty(phoneNumber)){
			Uri uri = Uri.parse("tel:" + phoneNumber);
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);

			startActivity(intent);
		}
	}
}
