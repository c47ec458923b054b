/*
 * Loads the user's delivery addresses into ShowAddressActivity. Every reply ends the progress
 * dialog and the pull-to-refresh spinner; on code 200 the list is rebuilt and handed to the
 * adapter, and on any other code the server message is shown.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 收货地址列表(Addr 数组)，标出传入的已选地址
 */
class AddressListCallback2 implements OkHttpExecutor.HttpCallback {
    private final ShowAddressActivity activity;

    AddressListCallback2(ShowAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.dismissProgressDialog();
        activity.refreshLayout.setRefreshing(false);
        if ("200".equals(result.get("code").getAsString())) {
            // Sets the refresh_user_addr preference to false once a fresh list has arrived.
            PreferencesUtil.putPreferences("refresh_user_addr", false);
            activity.addressList.clear();
            for (Addr addr : new Gson().fromJson(result.get("msg"), Addr[].class)) {
                // Select is recomputed for every address: it is true only where AddressId matches
                // the passed selection, and false for all of them when no selection was passed.
                addr.Select = activity.selectedAddress != null && activity.selectedAddress.AddressId == addr.AddressId;
                activity.addressList.add(addr);
            }
            activity.addressAdapter.setAddrs(activity.addressList);
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.dismissProgressDialog();
        activity.refreshLayout.setRefreshing(false);
        ToastUtil.show(activity, "网络请求异常，请重试");
    }
}
