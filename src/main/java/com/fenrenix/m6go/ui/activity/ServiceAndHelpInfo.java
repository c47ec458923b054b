/*
 * Service and help screen that loads one ServiceAndHelp object from the server and fills a tip
 * line, a customer service block with a phone row, and three RecyclerViews. onCreate sets the
 * layout, header and widgets before sending the request, because showServiceAndHelp writes
 * straight into those views and adapters. The phone row is made visible only when the reply
 * contains a customer service mobile. A click on that row is routed by ActivityRouter from the
 * loaded dataType and dataValue.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ServiceAndHelp;
import com.fenrenix.m6go.ui.adapter.ServiceHelpAdapter;
import com.fenrenix.m6go.ui.adapter.ServiceHelpShowAdapter;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 服务与帮助：客服入口、客服电话、常见问题和其他服务说明
 */
public class ServiceAndHelpInfo extends BaseActivity {
    private TextView tipsText;
    private TextView serviceTitleText;
    private View phoneLayout;
    private TextView phoneTitleText;
    private TextView phoneSubText;
    /**
     * The service list and the problem list share ServiceHelpAdapter and are told apart by the
     * constructor argument, 1 or 2; the other-services list uses ServiceHelpShowAdapter.
     */
    private ServiceHelpAdapter serviceAdapter;
    private ServiceHelpAdapter problemAdapter;
    private ServiceHelpShowAdapter otherAdapter;
    /**
     * Last reply that loaded; onClick reads it to route the phone row. It is null until a load
     * succeeds.
     */
    private ServiceAndHelp serviceAndHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_help);
        initHeader();
        initWidget();
        loadServiceAndHelp();
    }

    @Override
    public void initHeader() {
        showTitle("服务与帮助");
        showLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initWidget() {
        tipsText = (TextView) findViewById(R.id.service_help_tips);
        serviceTitleText = (TextView) findViewById(R.id.service_help_title);
        phoneLayout = findViewById(R.id.service_help_phone_layout);
        phoneTitleText = (TextView) findViewById(R.id.service_help_phone_title);
        phoneSubText = (TextView) findViewById(R.id.service_help_phone_sub);
        // The activity itself is the listener; its onClick handles this row.
        phoneLayout.setOnClickListener(this);
        serviceAdapter = new ServiceHelpAdapter(this, 1);
        problemAdapter = new ServiceHelpAdapter(this, 2);
        otherAdapter = new ServiceHelpShowAdapter(this);
        initList(R.id.service_help_service_list, serviceAdapter);
        initList(R.id.service_help_problem_list, problemAdapter);
        initList(R.id.service_help_other_list, otherAdapter);
    }

    /**
     * Shared setup for the three lists: a vertical linear layout, nested scrolling turned off,
     * then the adapter.
     */
    private void initList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    private void loadServiceAndHelp() {
        JsonObject param = new JsonObject();
        // userId and authToken are inherited fields sent with the request.
        param.addProperty("userId", userId);
        param.addProperty("auth", authToken);
        showProgressDialog("加载数据...", new Thread(), true);
        OkHttpExecutor.query("/SystemV2/ServiceAndHelp.do", true, param, new OkHttpExecutor.HttpCallback() {
            @Override
            public void onSuccess(JsonObject result) {
                dismissProgressDialog();
                // Only a "200" code is parsed; any other code shows its msg and leaves the screen
                // as it was laid out.
                if ("200".equals(result.get("code").getAsString())) {
                    showServiceAndHelp(gson.fromJson(result.get("msg"), ServiceAndHelp.class));
                } else {
                    ToastUtil.show(ServiceAndHelpInfo.this, result.get("msg").getAsString());
                }
            }

            @Override
            public void onFailure(Request request, Throwable t) {
                dismissProgressDialog();
                ToastUtil.show(ServiceAndHelpInfo.this, "请检查网络设置！");
            }
        });
    }

    private void showServiceAndHelp(ServiceAndHelp data) {
        serviceAndHelp = data;
        tipsText.setText(data.tips);
        // The tip shows only when isShowtips is exactly 1; any other value hides it.
        tipsText.setVisibility(data.isShowtips == 1 ? View.VISIBLE : View.GONE);
        ServiceAndHelp.CustomerServiceModule service = data.customerServiceModule;
        // Each module is optional. A missing module leaves its views and adapter unchanged instead
        // of clearing them.
        if (service != null) {
            serviceTitleText.setText(service.title);
            if (service.modularList != null) {
                serviceAdapter.setProblems(service.modularList);
            }
            // This is the only place the phone row is made visible, so a reply without a mobile
            // entry does not reveal it here.
            if (service.customerServiceMobile != null) {
                phoneTitleText.setText(service.customerServiceMobile.modularTitle);
                phoneSubText.setText(service.customerServiceMobile.subTitle);
                phoneLayout.setVisibility(View.VISIBLE);
            }
        }
        if (data.problemModule != null) {
            problemAdapter.setProblems(data.problemModule);
        }
        if (data.otherModule != null) {
            otherAdapter.setUrls(data.otherModule);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_help_phone_layout) {
            // Reads the mobile entry from the last loaded reply and lets ActivityRouter open
            // whatever its dataType and dataValue name, passing "ServiceAndHelpInfo" as the
            // source.
            ServiceAndHelp.CustomerServiceMobile mobile = serviceAndHelp.customerServiceModule.customerServiceMobile;
            ActivityRouter.openTarget(this, mobile.dataType, mobile.dataValue, null, 0, 0, "ServiceAndHelpInfo");
        }
    }
}
