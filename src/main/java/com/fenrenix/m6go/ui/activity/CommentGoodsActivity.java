/*
 * Lists the goods of one order so each can be reviewed. onCreate reads the order id from the
 * "orderId" intent extra and wires the rules title click and the goods list adapter. Each onResume
 * posts the user id, auth token and order id to the goods-list endpoint. CommentGoodsCallback then
 * fills commentRules, the two rules text views and the adapter; those fields are public or
 * package-private so that callback and the adapter can reach them. Tapping the rules title opens
 * the H5 rules page, and any other click handled here closes the screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CommentRulesAndGoods;
import com.fenrenix.m6go.ui.adapter.CommentGoodsAdapter;
import com.fenrenix.m6go.ui.camera.CameraActivity;

import java.util.HashMap;

/**
 * 评价晒单：订单（orderId）中的商品，每件可去评价（CommentGoodsDetailActivity）或去晒单（拍照发麦圈）。
 * 顶部为评价规则，点击打开规则页。每次回到页面重新加载，评价、晒单状态随之更新。
 */
public class CommentGoodsActivity extends BaseActivity {
    public HashMap<String, String> eventParams = new HashMap<String, String>();
    /**
     * Set by CommentGoodsCallback after a successful load and null until then, which is why
     * onClick checks it before reading the rules URL.
     */
    public CommentRulesAndGoods commentRules;
    public String orderId;
    CommentGoodsAdapter adapter;
    TextView rulesTitleText;
    TextView rulesContentText;
    /**
     * Good chosen for sharing, set through setShareGood; startShare does nothing while it is null.
     */
    private CommentRulesAndGoods.CommmentGood shareGood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_goods);
        orderId = getIntent().getStringExtra("orderId");

        showTitle("评价晒单");
        showLeftBackButton("", this);
        rulesTitleText = (TextView) findViewById(R.id.comment_goods_rules_title);
        rulesContentText = (TextView) findViewById(R.id.comment_goods_rules_content);
        rulesTitleText.setOnClickListener(this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.comment_goods_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentGoodsAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("auth", authToken);
        json.addProperty("orderId", orderId);
        // CommentGoodsCallback closes this dialog on both success and failure.
        showProgressDialog("加载数据...", new Thread(), true);
        OkHttpExecutor.query("/OrderV2/CommentGoodsList.do", true, json, new CommentGoodsCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_goods_rules_title) {
            if (commentRules != null && !TextUtils.isEmpty(commentRules.rulesH5Url)) {
                Intent intent = new Intent(this, Html5Activity.class);
                intent.putExtra("HTML5_URL", commentRules.rulesH5Url);
                startActivity(intent);
            }
        } else {
            // Any other click routed here, such as the left back button that was given this
            // activity as its listener, ends the screen.
            finish();
        }
    }

    public void setShareGood(CommentRulesAndGoods.CommmentGood good) {
        shareGood = good;
    }

    /** 去晒单：拍照后进入发布麦圈 */
    public void startShare() {
        // Without a chosen good nothing starts; the camera screen receives only the "to_camera"
        // action extra.
        if (shareGood != null) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("camera_page_action", "to_camera");
            startActivity(intent);
        }
    }
}
