/*
 * Opens a feedback screen whose type row launches FeedBackTypeActivity for a result and writes the
 * chosen type back into the row's text. onCreate wires the header and widgets, a click on the row
 * starts the picker with REQUEST_CODE, and onActivityResult accepts only that request together
 * with the custom RESULT_CODE the picker sets.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.m6go.R;

/**
 * 意见反馈界面
 * 
 */

@SuppressWarnings("unused")
public class FeedBackActivity extends BaseActivity {
	// 请求码
	public static final int REQUEST_CODE = 1;
	// 响应码
	public static final int RESULT_CODE = 2;
	// 反馈类型布局
	private RelativeLayout feedback_type_layout;
	// 反馈类型
	private TextView feedback_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initHeader();
		initWidget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the picker yields RESULT_CANCELED with no data, so these checks fail and
		// the previously shown type stays as it was.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
			String type = data.getStringExtra(FeedBackTypeActivity.SELECTED_TYPE);
			feedback_type.setText(type);
		}
	}

	@Override
	public void initHeader() {
		showTitle("意见反馈");
		showLeftBackButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		feedback_type_layout = (RelativeLayout) findViewById(R.id.feedback_type_layout);
		// The activity itself is the listener, and its onClick dispatches on the view id.
		feedback_type_layout.setOnClickListener(this);
		feedback_type = (TextView) findViewById(R.id.feedback_type);
	}

	@Override
	public void setWidgetState() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 反馈类型布局
		case R.id.feedback_type_layout:
			// The picker answers through onActivityResult; REQUEST_CODE is what lets that method
			// tell this request apart.
			Intent to = new Intent(FeedBackActivity.this, FeedBackTypeActivity.class);
			startActivityForResult(to, REQUEST_CODE);
			break;

		}
	}
}
