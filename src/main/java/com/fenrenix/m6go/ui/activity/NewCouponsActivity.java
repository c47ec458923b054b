/*
 * Shows the order's coupons in two lists and hands the chosen key back to the caller. The key
 * arrives in the "selectedKey" extra and is held in a public field; the adapters are given this
 * activity. The confirm button returns that field with RESULT_OK. The left button finishes without
 * setting a result.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.NewOrderTickets;
import com.fenrenix.m6go.ui.adapter.NoUsableCouponAdapter;
import com.fenrenix.m6go.ui.adapter.UsableCouponAdapter;

/**
 * 选择本单优惠券（tickets 为本单的可用/不可用券），确定后带回 selectedKey（券号&类型）
 */
public class NewCouponsActivity extends BaseActivity {
    /**
     * Starts as the caller's key, or null if none was passed, and is exactly what the confirm
     * button returns.
     */
    public String selectedCouponKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tickets);
        selectedCouponKey = getIntent().getStringExtra("selectedKey");
        // The caller must pass "tickets", since both lists below are read from it directly.
        NewOrderTickets tickets = (NewOrderTickets) getIntent().getSerializableExtra("tickets");
        setTitleText("使用优惠券");
        setLeftButton("", v -> finish());
        setRightChooseButton("确定", v -> {
            setResult(RESULT_OK, new Intent().putExtra("selectedKey", selectedCouponKey));
            finish();
        });
        RecyclerView usableList = (RecyclerView) findViewById(R.id.rv_tickets_usable);
        usableList.setLayoutManager(new LinearLayoutManager(this));
        usableList.setAdapter(new UsableCouponAdapter(this, tickets.getUsableCouponList()));
        RecyclerView unusableList = (RecyclerView) findViewById(R.id.rv_tickets_unusable);
        unusableList.setLayoutManager(new LinearLayoutManager(this));
        unusableList.setAdapter(new NoUsableCouponAdapter(this, tickets.getNoUsableCouponList()));
    }
}
