/*
 * Shows why an order submission failed, using the ErrorText of the OrderCommitResult passed in the
 * "order_commit_result" extra. Both the back control and the resubmit control simply close this
 * screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderCommitResult;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

public class OrderFailedActivity extends Activity implements
		View.OnClickListener {
	private TextView order_title_back, order_failed_reason, order_submit_again;
	private OrderCommitResult ocr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole inflated tree is scaled to the screen width before it becomes the content
		// view.
		View view = View.inflate(this, R.layout.activity_order_failed, null);
		// 屏幕适配
		RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
		// The extra must be present, because setData reads ocr.ErrorText without a null check.
		ocr = (OrderCommitResult) getIntent().getSerializableExtra("order_commit_result");
		setContentView(view);

		// Views are bound before listeners and data are set, since both steps use these fields.
		initView();

		setWidget();

		setData();
	}

	/** 初始化View */
	private void initView() {
		order_title_back = (TextView) findViewById(R.id.order_title_back);
		order_failed_reason = (TextView) findViewById(R.id.order_failed_reason);
		order_submit_again = (TextView) findViewById(R.id.order_submit_again);
	}
    
	/** 设置监听 */
	private void setWidget() {
		order_title_back.setOnClickListener(this);
		order_submit_again.setOnClickListener(this);
	}
    
	private void setData() {
		order_failed_reason.setText(ocr.ErrorText);
	}

	/** 点击事件监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_title_back:
			finish();
			break;
		// Resubmitting does the same as going back: it closes this screen and returns to the
		// previous one.
		case R.id.order_submit_again:
			finish();
			break;
		default:
			break;
		}
	}

}
