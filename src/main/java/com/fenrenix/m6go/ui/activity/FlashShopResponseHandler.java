/*
 * Handles the flash-sale reply. It stops the pull refresh, then, on a 200 code with an object msg,
 * stores FlashData, shows the sale tabs and replaces the goods list. On the first load it picks
 * the sale flagged as current. When that sale is not the first tab, it clicks that tab through the
 * activity's onClick.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FlashData;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 场次和本场商品：msg 为 FlashData。首次加载时选中服务器标记的当前场次（IsCurrentSelectSale 1），
 * 不是第一场时点一下那个标签，让标签样式跟上并按它的 saleId 重新加载
 */
class FlashShopResponseHandler implements OkHttpExecutor.HttpCallback {
	/**
	 * Tab ids in display order, where index i is sale i, so at most three sales are checked for
	 * the current flag.
	 */
	private static final int[] TAB_IDS = {R.id.firstSaleTab, R.id.secondSaleTab, R.id.thirdSaleTab};
	private final FlashShopActivity activity;

	FlashShopResponseHandler(FlashShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		activity.listView.onRefreshComplete();
		if (!"200".equals(result.get("code").getAsString())) {
			ToastUtil.show(activity, result.get("msg").getAsString());
			return;
		}
		if (!result.get("msg").isJsonObject()) {
			ToastUtil.show(activity, "本次探险已经结束，没有更多内容了");
			return;
		}
		activity.flashData = new Gson().fromJson(result.get("msg"), FlashData.class);
		activity.saleList = activity.flashData.FlashsBuyingSaleGoodsList;
		int selected = 0;
		if (activity.isFirstLoad && activity.saleList != null) {
			activity.isFirstLoad = false;
			// If several sales carry the flag, the last one wins. locationNo is 1-based, so sale
			// index 1 gives 2.
			for (int i = 0; i < activity.saleList.size() && i < TAB_IDS.length; i++) {
				if (activity.saleList.get(i).IsCurrentSelectSale == 1) {
					selected = i;
					activity.locationNo = i + 1;
					activity.saleId = activity.saleList.get(i).SaleID;
				}
			}
		}
		activity.showSales(activity.saleList);
		// The goods list is cleared even when SaleGoodsList is null, which leaves it empty.
		activity.goodsList.clear();
		if (activity.flashData.SaleGoodsList != null) {
			activity.goodsList.addAll(activity.flashData.SaleGoodsList);
		}
		activity.goodsAdapter.notifyDataSetChanged();
		// selected stays 0 on every load after the first, so only the first load can trigger this
		// click.
		if (selected > 0) {
			// The tab view is found from the root of the first tab's view hierarchy.
			activity.onClick(activity.firstSaleTab.getRootView().findViewById(TAB_IDS[selected]));
		}
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		activity.listView.onRefreshComplete();
		ToastUtil.show(activity, "网络不给力，请稍后重试");
	}
}
