/*
 * Shows a confirmation screen for a committed order. onCreate reads an OrderCommitResult from the
 * launching intent, then runs initData, initViews and bindListeners in that order; bindListeners
 * relies on the view that initViews looks up. The back key opens HomeGroupActivity at its personal
 * page instead of closing this screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderCommitResult;

public class CODActivity extends BaseActivity {
	private TextView orderIdText;
	private TextView amountText;
	private TextView personalCenterText;
	OrderCommitResult orderCommitResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cod);
		// Null when the extra is absent; initViews then leaves the order labels as the layout
		// defines them.
		orderCommitResult = (OrderCommitResult) getIntent().getSerializableExtra("order_commit_result");
		initData();
		initViews();
		bindListeners();
	}
	
	@Override
	public void initData() {
		setTitleText("订单成功");
		setLeftButton("", new CODInitCallback(this));
	}
	@Override
	public void initViews() {
		orderIdText = (TextView) findViewById(R.id.order_id);
		amountText = (TextView) findViewById(R.id.order_amount);
		personalCenterText = (TextView) findViewById(R.id.btn_goto_personal);
		if(orderCommitResult !=null){
			orderIdText.setText("订单号："+orderCommitResult.orderId);
			amountText.setText("订单金额："+orderCommitResult.sum+" 元");
		}
	}
	@Override
	public void bindListeners() {
		personalCenterText.setOnClickListener(new PersonalCenterClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                	// Returning true below skips the default back handling, so this screen is not
                	// finished here.
                	Intent intent = new Intent(CODActivity.this, HomeGroupActivity.class);
                	intent.putExtra("PAGE_ACTION", "action_to_personal");
                	startActivity(intent);
                    return true;
                default:
                    break;
            }
        }
		return super.onKeyDown(keyCode, event);
	}
}
