/*
 * Stores the flash-sale share info on SnappingActivity when the server answers "200", and copies
 * its sharePic into shareImgUrl.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HourBuyingsShareInfo;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 限时购分享信息：msg 为 HourBuyingsShareInfo，分享图为 sharePic；取不到时分享按钮不响应
 */
class ShareInfoCallback implements OkHttpExecutor.HttpCallback {
	private final SnappingActivity activity;

	ShareInfoCallback(SnappingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		// A code other than "200" leaves shareInfo and shareImgUrl as they were, and nothing is
		// shown to the user.
		if (!"200".equals(result.get("code").getAsString())) {
			return;
		}
		activity.shareInfo = new Gson().fromJson(result.get("msg"), HourBuyingsShareInfo.class);
		activity.shareImgUrl = activity.shareInfo.sharePic;
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		// Failures are only logged.
		LogUtil.d("SnappingActivity", "HourBuyingsShareInfo failed: " + t);
	}
}
