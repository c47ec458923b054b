/*
 * Binds a red packet code to the user's account. The activity is its own click listener and HTTP
 * callback. A bind tap sends the trimmed code with auth and userId under a progress dialog. The
 * answer closes the dialog, then either finishes the screen or shows the server's msg.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 添加红包：输入红包码绑定到账户
 */
public class RedPacketAddActivity extends BaseActivity implements OkHttpExecutor.HttpCallback {
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_add);
        setTitleText("添加红包");
        // The back button gets its own lambda, so onClick below is reached only from the bind
        // button.
        setLeftButton("", v -> finish());
        codeInput = (EditText) findViewById(R.id.red_packet_input);
        findViewById(R.id.red_packet_bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String code = codeInput.getText().toString().trim();
        // Blank or whitespace-only input stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入红包码");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("auth", auth);
        params.addProperty("userId", userId);
        params.addProperty("sn", code);
        showProgressDialog("正在添加红包...", new Thread(), true);
        OkHttpExecutor.query("/UserV2/BindCoupon_231.do", true, params, this);
    }

    @Override
    public void onSuccess(JsonObject result) {
        dismissProgressDialog();
        if ("200".equals(result.get("code").getAsString())) {
            ToastUtil.show(this, "添加成功");
            finish();
        } else {
            ToastUtil.show(this, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        dismissProgressDialog();
        // A network failure keeps the screen open so the code can be sent again.
        ToastUtil.show(this, "网络请求异常，请重试");
    }
}
