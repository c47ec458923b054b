/*
 * Receives WeChat SDK callbacks: every incoming intent, at creation or through onNewIntent, is
 * passed to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. For payment
 * responses onResp posts a PayEvent on the default EventBus reporting success or failure and then
 * closes the activity; other responses are only logged.
 */
package com.fenrenix.m6go.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.event.PayEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI wxApi;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent when the activity is reused
		// instead of recreated.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Incoming requests from the SDK are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.print("WXPayEntryActivity->onResp->" + resp.getType() + "*" + String.valueOf(resp.errCode));
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			// Code 0 posts WXPaySuccess; -2 and any other code post WXPayDefeat with different
			// toasts, and every branch finishes the activity.
			switch (resp.errCode) {
			case 0:
				EventBus.getDefault().post(new PayEvent("WXPaySuccess"));
				finish();
				break;
			case -2:
				Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(new PayEvent("WXPayDefeat"));
				finish();
				break;
			default:
				Toast.makeText(this, "支付异常", Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(new PayEvent("WXPayDefeat"));
				finish();
				break;
			}
			
		}
	}
}
