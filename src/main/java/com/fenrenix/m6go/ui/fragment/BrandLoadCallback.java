/*
 * Loads the full brand list for BrandFragment. A code "200" response whose msg is an array refills
 * brands, has the fragment group them and shows the list. Anything else, including a network
 * failure, shows the error layout and sets needReload. Every path is skipped once the fragment has
 * no activity.
 */
package com.fenrenix.m6go.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.TypeBrands;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.Collections;

/**
 * 全部品牌：msg 为 TypeBrands 数组，按首字母分组后显示列表；失败时显示重试页
 */
class BrandLoadCallback implements OkHttpExecutor.HttpCallback {
	private final BrandFragment fragment;

	BrandLoadCallback(BrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JsonObject responseJson) {
		// Returns early for a detached fragment, so no view is touched after it has left its
		// activity.
		if (fragment.getActivity() == null) {
			return;
		}
		String code = responseJson.get("code").getAsString();
		if ("200".equals(code) && responseJson.get("msg").isJsonArray()) {
			// The old brands are cleared before adding, so a reload replaces the list rather than
			// duplicating it.
			fragment.brands.clear();
			Collections.addAll(fragment.brands, new Gson().fromJson(responseJson.get("msg"), TypeBrands[].class));
			// groupBrands runs only after brands is completely filled.
			fragment.groupBrands();
			// 列表盖住下面的加载提示
			fragment.listView.setVisibility(View.VISIBLE);
		} else {
			// Only a string msg is shown. A missing or non-string msg gives an empty string, which
			// skips the toast, but the error layout still appears.
			String msg = responseJson.has("msg") && responseJson.get("msg").isJsonPrimitive() ? responseJson.get("msg").getAsString() : "";
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.show(fragment.activity, msg);
			}
			showError();
		}
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		if (fragment.getActivity() != null) {
			showError();
		}
	}

	/**
	 * Swaps the content for the error layout and sets needReload.
	 */
	private void showError() {
		fragment.errorLayout.setVisibility(View.VISIBLE);
		fragment.contentLayout.setVisibility(View.GONE);
		fragment.needReload = true;
	}
}
