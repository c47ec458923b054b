/*
 * Opens the dialer with the hotline number from the last loaded OnlineService.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * 在线客服底部：拨打人工客服电话
 */
class OnlineServiceFooterClickListener implements View.OnClickListener {
	private final OnlineServiceActivity activity;

	OnlineServiceFooterClickListener(OnlineServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Before the list has loaded, or while the phone number is empty, the tap does nothing.
		// ACTION_DIAL only pre-fills the number, so no call permission is needed.
		if (activity.onlineService != null && !TextUtils.isEmpty(activity.onlineService.customerServicePhone)) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.onlineService.customerServicePhone)));
		}
	}
}
