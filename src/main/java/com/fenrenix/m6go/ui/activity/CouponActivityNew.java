/*
 * Shows the user's coupons. onCreate sets up the title bar, whose right button opens
 * CouponAddActivity, and a list with an empty view. Every onResume requests the coupon list again,
 * so coupons added on the other screen appear on return. This activity is itself the callback for
 * the reply.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CouponNew;
import com.fenrenix.m6go.ui.adapter.CouponAdapter2;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.Arrays;

/**
 * 我的优惠券（可用的），标题栏“添加”去绑定新券
 */
public class CouponActivityNew extends BaseActivity implements OkHttpExecutor.HttpCallback {
    private CouponAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list_new);
        setTitleText("优惠券");
        setLeftButton("", v -> finish());
        setRightChooseButton("添加", v -> startActivity(new Intent(this, CouponAddActivity.class)));
        ListView listView = (ListView) findViewById(R.id.lv_coupon_new);
        // The empty view shows whenever the adapter has no coupons, including before the first
        // reply arrives.
        listView.setEmptyView(findViewById(R.id.coupon_new_empty));
        adapter = new CouponAdapter2(this, 1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JsonObject params = new JsonObject();
        params.addProperty("auth", auth);
        params.addProperty("userId", userId);
        showProgressDialog("加载数据...", new Thread(), true);
        // The progress dialog opened just above is dismissed in both onSuccess and onFailure.
        OkHttpExecutor.query("/UserV2/MyCoupon_231.do", true, params, this);
    }

    @Override
    public void onSuccess(JsonObject result) {
        dismissProgressDialog();
        if ("200".equals(result.get("code").getAsString())) {
            // On code "200", msg is parsed as a CouponNew array and the whole list is passed to
            // the adapter on each load.
            adapter.addCoupons(Arrays.asList(new Gson().fromJson(result.get("msg"), CouponNew[].class)), true);
        } else {
            // Any other code shows msg as a plain string.
            ToastUtil.show(this, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        dismissProgressDialog();
        ToastUtil.show(this, "网络请求异常，请重试");
    }
}
