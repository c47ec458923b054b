/*
 * Retry button on the category error page. When the network is usable it hides the error layout,
 * shows the main layout and requests the root categories again, and RootCategoryCallback handles
 * the reply.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 加载失败页的"刷新"：重新请求一级分类
 */
class RootCartClickListener implements View.OnClickListener {
	private final TypeFragment fragment;

	RootCartClickListener(TypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// With no network it only shows a toast and leaves the error page up.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(fragment.activity, "请检查网络设置！");
			return;
		}
		fragment.errorLayout.setVisibility(View.GONE);
		// needReload is cleared before the request; RootCategoryCallback.onFailure sets it again
		// if this attempt fails.
		fragment.needReload = false;
		fragment.mainLayout.setVisibility(View.VISIBLE);
		OkHttpExecutor.query("/SystemV2/GetRootCategoey.do", true, new JsonObject(), new RootCategoryCallback(fragment));
	}
}
