/*
 * Shows the activity_sale_new layout in a plain FragmentActivity rather than BaseActivity, so no
 * scaling or session loading applies. initView is empty.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrenix.m6go.R;

public class SaleNewActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_new);
        initView();
    }

    private void initView() {
    }
}
