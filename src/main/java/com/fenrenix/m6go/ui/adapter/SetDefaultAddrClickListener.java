/*
 * On tap, builds an update request for the address at the given position, with IsDefault set to 1
 * plus the stored auth and user id. It sends the request to the shipping-address update endpoint
 * with itself as the callback. A code of 200 makes the ShowAddressActivity context refresh. Any
 * other code shows the server's msg, and a network failure shows a fixed retry toast.
 */
package com.fenrenix.m6go.ui.adapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.ui.activity.ShowAddressActivity;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 设为默认地址：以 IsDefault=1 更新该地址，成功后重新加载列表
 */
class SetDefaultAddrClickListener implements View.OnClickListener, OkHttpExecutor.HttpCallback {
    private final OrderAddressListAdapter adapter;
    private final int position;

    SetDefaultAddrClickListener(OrderAddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The address is read from adapter.addrs at click time, so position must still be valid in
        // that list when the tap happens.
        Addr address = adapter.addrs.get(position);
        JsonObject data = new JsonObject();
        data.addProperty("auth", PreferencesUtil.getPreferences("auth", ""));
        data.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
        JsonObject addr = new JsonObject();
        addr.addProperty("AddressId", address.AddressId);
        addr.addProperty("IsDefault", 1);
        addr.addProperty("Province", address.Province);
        addr.addProperty("City", address.City);
        addr.addProperty("Zone", address.Zone);
        addr.addProperty("DetailAddress", address.DetailAddress);
        addr.addProperty("HandPhone", address.HandPhone);
        // LinkPhone is sent empty; all the other address fields are copied from the stored Addr.
        addr.addProperty("LinkPhone", "");
        addr.addProperty("TrueName", address.TrueName);
        addr.addProperty("IdCard", address.IdCard);
        data.add("addr", addr);
        OkHttpExecutor.query("/UserV2/UpdateShippingAddr_231.do", true, data, this);
    }

    @Override
    public void onSuccess(JsonObject result) {
        // code is read with getAsString, so both a JSON string "200" and a JSON number 200 match.
        if ("200".equals(result.get("code").getAsString())) {
            ((ShowAddressActivity) adapter.context).onRefresh();
        } else {
            ToastUtil.show(adapter.context, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(adapter.context, "网络请求异常，请重试");
    }
}
