/*
 * Settings screen with cache clearing and logout. The cache row shows the size text from
 * CacheUtils and is measured again after each clear. The logout button appears only when the
 * "userid" preference is non-empty. Logging out clears OkHttpExecutor's stored info, broadcasts to
 * the home screen and closes the screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.CacheUtils;
import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 设置：清除缓存，退出登录
 */
public class SettingActivity extends BaseActivity {
    private TextView cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initHeader();
        initWidget();
    }

    @Override
    public void initHeader() {
        showTitle("设置");
        showLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initWidget() {
        cacheSizeText = (TextView) findViewById(R.id.setting_cache_size);
        showCacheSize();
        findViewById(R.id.setting_cache_layout).setOnClickListener(this);
        View logoutButton = findViewById(R.id.setting_logout_button);
        // An empty or absent userid (the default is "") means logged out, so the button is hidden.
        logoutButton.setVisibility(TextUtils.isEmpty(PreferencesUtil.getPreferences("userid", "")) ? View.GONE : View.VISIBLE);
        logoutButton.setOnClickListener(this);
    }

    private void showCacheSize() {
        // If measuring the cache fails, the previous text stays in place instead of the screen
        // crashing.
        try {
            cacheSizeText.setText(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_cache_layout:
                // Clears first and then measures again, so the row shows the size left after
                // clearing.
                CacheUtils.clearCache(this);
                showCacheSize();
                ToastUtil.show(this, "缓存已清除");
                break;
            case R.id.setting_logout_button:
                OkHttpExecutor.clearInfo();
                sendBoradcastToHome();
                finish();
                break;
        }
    }
}
