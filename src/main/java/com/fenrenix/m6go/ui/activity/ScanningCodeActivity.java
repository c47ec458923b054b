/*
 * Sets no content view of its own; it launches an external scanning app and routes the scanned
 * text. onCreate fires the scan intent, and onActivityResult trims the result and hands it to
 * openCode. openCode first tries to read the text as a JSON Erweima action, then as an http link,
 * and otherwise treats it as a goods code that searchGoods looks up. Every path ends in finish(),
 * so this screen never stays behind the page it opens.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Erweima;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 扫一扫：用扫码应用识别，二维码按其动作打开页面，网址用网页打开，条形码查出商品列表
 */
public class ScanningCodeActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult so that only the scan result is handled.
     */
    private static final int SCAN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If no installed app handles this scan action, the user is asked to install one and
            // the screen closes.
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "请先安装扫码应用");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, another request code or a missing data intent all just close the
        // screen.
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK && data != null) {
            openCode(data.getStringExtra("SCAN_RESULT").trim());
        } else {
            finish();
        }
    }

    /**
     * Action names compare case-insensitively, so "ToTemai" matches like "totemai". A JSON object
     * with an unknown action also falls through to the http check and then to the goods search.
     */
    private void openCode(String code) {
        Erweima erweima = null;
        try {
            // Parsing is expected to fail for links and barcodes; erweima then stays null, so only
            // the http and goods-code branches can apply.
            erweima = gson.fromJson(code, Erweima.class);
        } catch (JsonSyntaxException e) {
            // 不是二维码动作
        }
        Intent intent = null;
        if (erweima != null && "tozhuanti".equalsIgnoreCase(erweima.action)) {
            intent = new Intent(this, Html5Activity.class);
            intent.putExtra("HTML5_URL", erweima.url);
            intent.putExtra("ORDER_SUCCESSED_FROM", "erweima");
        } else if (erweima != null && "totemai".equalsIgnoreCase(erweima.action)) {
            intent = new Intent(this, SaleProductListActivity.class);
            intent.putExtra("saleId", erweima.temaiid);
        } else if (erweima != null && "toproductdetail".equalsIgnoreCase(erweima.action)) {
            intent = new Intent(this, GoodsDetailsActivity.class);
            intent.putExtra("goodsId", erweima.goodsid);
            intent.putExtra("goodsStockDetailId", erweima.skuid);
            intent.putExtra("goodsSourceType", erweima.goodssourcetype);
        } else if (erweima != null && "homeindex".equalsIgnoreCase(erweima.action)) {
            intent = new Intent(this, HomeGroupActivity.class);
            intent.putExtra("PAGE_ACTION", "action_to_home");
        } else if (code.startsWith("http")) {
            intent = new Intent(this, Html5Activity.class);
            intent.putExtra("HTML5_URL", code);
            intent.putExtra("ORDER_SUCCESSED_FROM", "erweima");
        }
        // Only the goods-code search keeps the screen alive, and then only until its callback
        // finishes it.
        if (intent != null) {
            startActivity(intent);
            finish();
        } else {
            searchGoods(code);
        }
    }

    // 条形码：按商品编码查询
    private void searchGoods(String code) {
        // Sends the raw scanned text as GoodsCode. A "200" reply carries a single goods object in
        // msg, which is wrapped in a one-item list for the goods list screen.
        JsonObject jo = new JsonObject();
        jo.addProperty("GoodsCode", code);
        showProgressDialog("加载数据...", new Thread(), true);
        OkHttpExecutor.query("/goods/one_code.do", true, jo, new OkHttpExecutor.HttpCallback() {
            @Override
            public void onSuccess(JsonObject result) {
                dismissProgressDialog();
                if ("200".equals(result.get("code").getAsString())) {
                    ArrayList<SearchGoods> goods = new ArrayList<SearchGoods>();
                    goods.add(gson.fromJson(result.get("msg"), SearchGoods.class));
                    Intent intent = new Intent(ScanningCodeActivity.this, GoodsListNewActivity.class);
                    intent.putExtra("from", "ScanningCodeActivity");
                    intent.putExtra("title", "扫描结果");
                    intent.putExtra("goods_list", goods);
                    startActivity(intent);
                } else {
                    ToastUtil.show(ScanningCodeActivity.this, result.get("msg").getAsString());
                }
                // Closes whether or not the goods was found; the toast shows the server's msg on a
                // miss.
                finish();
            }

            @Override
            public void onFailure(Request request, Throwable t) {
                dismissProgressDialog();
                ToastUtil.show(ScanningCodeActivity.this, "请检查网络设置！");
                finish();
            }
        });
    }
}
