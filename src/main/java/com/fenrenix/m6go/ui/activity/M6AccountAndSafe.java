/*
 * Account-and-security page: it titles the header, shows the mobile number stored in preferences
 * (empty if none), and opens ResetPassword1Activity when the password row is tapped. The header
 * back button finishes the page, and the activity itself is the click listener.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;

/**
 * 账号与安全：登录手机号，修改登录密码
 */
public class M6AccountAndSafe extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initHeader();
        initWidget();
    }

    @Override
    public void initHeader() {
        showTitle("账号与安全");
        showLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initWidget() {
        ((TextView) findViewById(R.id.account_mobile_text)).setText(PreferencesUtil.getPreferences("mobile", ""));
        // Only the password row is registered here, and onClick reacts to that id alone.
        findViewById(R.id.account_password_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_password_layout) {
            startActivity(new Intent(this, ResetPassword1Activity.class));
        }
    }
}
