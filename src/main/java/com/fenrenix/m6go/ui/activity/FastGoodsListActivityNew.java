/*
 * Rewrites the launching intent before super.onCreate runs. The list type becomes 2, couponType (0
 * if absent) becomes the model type, and the batch-number string is parsed as the list id.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 优惠券可用商品（CouponAdapter2 传入 FALSH_GOODS_LIST_TYPE 4、couponType、FAST_GOODS_BATCHNUMBER）：
 * 按内容 ID 取商品（列表类型 2），内容 ID 是券的批次号，内容类型是券类型
 */
public class FastGoodsListActivityNew extends FastGoodsListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("FALSH_GOODS_LIST_TYPE", 2);
		intent.putExtra("FAST_GOODS_MODEL_TYPE", intent.getIntExtra("couponType", 0));
		// The batch number must be a decimal integer string; parseInt throws on null or
		// non-numeric text.
		intent.putExtra("FAST_GOODS_LIST_ID", Integer.parseInt(intent.getStringExtra("FAST_GOODS_BATCHNUMBER")));
		super.onCreate(savedInstanceState);
	}
}
