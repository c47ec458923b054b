/*
 * Handles the root category reply for TypeFragment. On code 200 with an array msg, it swaps in the
 * new category list, removes the old tabs and rebuilds them. Any other reply shows the error
 * layout and toasts msg when msg is a non-empty string. A network failure shows the error layout
 * and sets needReload.
 */
package com.fenrenix.m6go.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.TypeNewOne;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.Collections;

/**
 * 一级分类：msg 为 TypeNewOne 数组，重建左侧分类标签（第一个自动选中）
 */
class RootCategoryCallback implements OkHttpExecutor.HttpCallback {
	private final TypeFragment fragment;

	RootCategoryCallback(TypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JsonObject responseJson) {
		// Returns without touching anything when the fragment is detached, since its views are no
		// longer shown.
		if (fragment.getActivity() == null) {
			return;
		}
		String code = responseJson.get("code").getAsString();
		if ("200".equals(code) && responseJson.get("msg").isJsonArray()) {
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.mainLayout.setVisibility(View.VISIBLE);
			// The list is cleared and refilled in place, so anything holding rootCategories sees
			// the new entries.
			fragment.rootCategories.clear();
			Collections.addAll(fragment.rootCategories, new Gson().fromJson(responseJson.get("msg"), TypeNewOne[].class));
			// 重新加载时先去掉上次的标签
			((LinearLayout) fragment.mainLayout.findViewById(R.id.type_new_category_detail_layout)).removeAllViews();
			// Resetting to -1 keeps an old tab index from carrying over into the rebuilt tabs.
			fragment.selectedPosition = -1;
			fragment.buildCategoryTabs();
		} else {
			// On errors msg may be missing or an object; only a string value is shown, otherwise
			// nothing is toasted.
			String msg = responseJson.has("msg") && responseJson.get("msg").isJsonPrimitive() ? responseJson.get("msg").getAsString() : "";
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.show(fragment.activity, msg);
			}
			fragment.errorLayout.setVisibility(View.VISIBLE);
			fragment.mainLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.errorLayout.setVisibility(View.VISIBLE);
		fragment.mainLayout.setVisibility(View.GONE);
		fragment.needReload = true;
	}
}
