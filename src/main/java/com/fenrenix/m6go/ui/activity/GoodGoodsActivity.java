/*
 * Shows a single guarantee image stretched to the full screen width at the image's own aspect
 * ratio. onCreate runs initHeader, initWidget and setWidgetState in that order, so the ImageView
 * is found before its height is set.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrenix.m6go.R;

/**
 * 正品保证界面
 * 
 */
public class GoodGoodsActivity extends BaseActivity {

	private ImageView iv_goodgoods = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodgoods);

		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void initHeader() {
		showTitle("正品保证");
		showLeftBackButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		iv_goodgoods = (ImageView) findViewById(R.id.iv_goodgoods);
	}

	@Override
	public void setWidgetState() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		System.out.println("width---->" + width + ",height----->" + height);

		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.activity_goodgoods_background);
		int w_i = bd.getBitmap().getWidth();
		int h_i = bd.getBitmap().getHeight();
		// Keeps the bitmap's aspect ratio at screen width; e.g. a 720 by 1600 bitmap on a
		// 1080-pixel-wide screen gives 1600*1080/720 = 2400. Multiplying before dividing avoids
		// losing the fraction early.
		int h_x = h_i * width / w_i;
		System.out.println("h_x------------>" + h_x);
		// The cast needs the ImageView's parent to be a LinearLayout.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) iv_goodgoods.getLayoutParams();
		para.height = h_x;
		iv_goodgoods.setLayoutParams(para);

	}

	private void changeImage() {
	}

}
