/*
 * Shows a splash advertisement for a time given in the launching Intent, then opens
 * HomeGroupActivity and closes itself. onCreate reads the extras, initWidget loads the ad image,
 * and setWidgetState styles the skip button and starts MyThread. The thread sleeps for the
 * interval and then posts THREAD_OVER_OK to handler, unless isFlag has been cleared by a click or
 * by onDestroy. handler runs toHomeGroup on the main thread, and a skip click posts ONCLICK_OK
 * into the same path.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ImageDownLoad;

public class AdvertisingActivity extends BaseActivity{
	private ImageView iv_advertising;
	private LinearLayout lv_to_home;
	private TextView tv_jump;
	private String advertising;
	private int advertisingInterval;
	private String backgroundColorValue;
	private float transparency;
	private int isShowBotton;
	private String fontColorValue;
	private int dataType;
	private String dataValue;
	private final int alpha = 255;
	/**
	 * Cleared on any click and in onDestroy, so the timer thread posts nothing when it wakes and
	 * home is not opened a second time.
	 */
	private boolean isFlag = true;
	private int tv_color;
	private int lv_color;
	private MyThread mThread;
	private static final String TAG = "AdvertisingActivity";
	private static final int THREAD_OVER_OK = 1001;
	private static final int ONCLICK_OK = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising);
		advertising = getIntent().getStringExtra("advertising");
		// The extra is in seconds and Thread.sleep takes milliseconds, so 3 becomes 3000; a
		// missing extra gives 0, and the thread posts as soon as it runs.
		advertisingInterval = getIntent().getIntExtra("advertisingInterval", 0)*1000;
		backgroundColorValue = getIntent().getStringExtra("backgroundColorValue");
		transparency = getIntent().getFloatExtra("transparency", 0.0f);
		isShowBotton = getIntent().getIntExtra("isShowBotton", 0);
		Log.i(TAG,"跳过按钮的透明度是:"+transparency);
		fontColorValue = getIntent().getStringExtra("fontColorValue");
		dataType = getIntent().getIntExtra("dataType", 0);
		dataValue = getIntent().getStringExtra("dataValue");
		Log.i(TAG,"advertising============="+advertising);
		Log.i(TAG,"advertisingInterval===="+advertisingInterval);
		Log.i(TAG,"backgroundColorValue====="+backgroundColorValue);
		Log.i(TAG,"transparency====="+transparency);
		Log.i(TAG,"fontColorValue====="+fontColorValue);
		initWidget();
		setWidgetState();
	}

	@Override
	public void initHeader() {
	}

	@Override
	public void initWidget() {
		lv_to_home = (LinearLayout) findViewById(R.id.lv_to_home);
		tv_jump = (TextView) findViewById(R.id.tv_jump);
		iv_advertising = (ImageView) findViewById(R.id.iv_advertising);

		ImageDownLoad.downLoadImage(iv_advertising, advertising,
				R.drawable.newintro1,640);
	}

	@Override
	public void setWidgetState() {
		tv_jump.setOnClickListener(this);
		iv_advertising.setOnClickListener(this);
		lv_to_home.setOnClickListener(this);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
		// extras must hold color strings such as "#FF0000".
		lv_color = Color.parseColor(backgroundColorValue);
		tv_color = Color.parseColor(fontColorValue);
		// The cast needs the layout to give lv_to_home a GradientDrawable background. The
		// background color is applied whatever isShowBotton holds; only alpha and text color
		// depend on it.
		GradientDrawable myGrad = (GradientDrawable)lv_to_home.getBackground();
		myGrad.setColor(lv_color);
		if(isShowBotton == 1){
			// transparency scales the full alpha of 255 and the int cast truncates, so 0.5 gives
			// 127 and 0 makes the background fully clear.
			lv_to_home.getBackground().setAlpha((int) (alpha*transparency));
			tv_jump.setTextColor(tv_color);
		}
		mThread = new MyThread();
		mThread.start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case THREAD_OVER_OK:
				toHomeGroup();
				break;
			case ONCLICK_OK:
				toHomeGroup();
				break;

			default:
				break;
			}
		}
	};
	
	private void toHomeGroup(){
		Intent intent = new Intent(this,HomeGroupActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jump:
		case R.id.lv_to_home:
			isFlag = false;
			Message msg = Message.obtain();
			msg.what = ONCLICK_OK;
			handler.sendMessage(msg);
			break;
		case R.id.iv_advertising:
			// 点击广告：进入主页面，再打开广告指向的页面
			isFlag = false;
			// Home is started first and the ad target second, so the target opens above home.
			toHomeGroup();
			ActivityRouter.openTarget(this, dataType, dataValue, dataValue, 2, 2, "AdvertisingActivity");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Left before its time: the waiting thread ends and opens nothing.
		isFlag = false;
		mThread.interrupt();
		super.onDestroy();
	}

	private class MyThread extends Thread{
		@Override
		public void run() {
			try {
				// An interrupt from onDestroy ends the sleep with InterruptedException, which
				// skips the post entirely.
				Thread.sleep(advertisingInterval);
				if(isFlag){
					Message message = Message.obtain();
					message.what = THREAD_OVER_OK;
					handler.sendMessage(message);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
		}
	}

}
