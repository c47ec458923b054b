/*
 * Lets the user pick a payment mode from a list passed in the intent. Entries whose payValue
 * matches the incoming pay_type_sel are marked checked before PayModeAdapter shows the list, and
 * item clicks and the save button go to separate listener classes. When no list is passed, no
 * toolbar, views or listeners are set up.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.PayModelList;
import com.fenrenix.m6go.ui.adapter.PayModeAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;

import java.util.ArrayList;

/** 付款方式 */
public class PayModeActivity extends BaseActivity {

    private ListView listView;

    PayModeAdapter adapter;

    /** 付款方式 */
    private int payType;

    private int selectedPosition = -1;

    /** 付款方式 */
    ArrayList<PayModelList> payModeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mode);
        // 支付类型
        payType = getIntent().getIntExtra("pay_type_sel", 0);
        // Unchecked cast of the serialized extra; a missing extra gives null and skips the setup
        // below.
        payModeList = (ArrayList<PayModelList>) getIntent().getSerializableExtra("payMode");

        if (payModeList != null) {
            initToolbar();
            initViews();
            bindListeners();
        }
    }

    @Override
    public void initToolbar() {
        setTitleText("支付方式");
        setLeftButton("", new PayModeTitleListener(this));
        setRightButton("保存", new PayModeSaveListener(this));
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.lv_pay_mode);
    }

    @Override
    public void bindListeners() {

        for (PayModelList payModelList : payModeList) {
            LogUtil.debug("PayModeActivity->payModelList->" + payModeList);
            // Every entry whose payValue equals payType is checked and all others are cleared. A
            // default payType of 0 with no matching entry therefore leaves none checked.
            if (payModelList.payValue == payType) {
                payModelList.isChecked = true;
            } else {
                payModelList.isChecked = false;
            }
        }

        adapter = new PayModeAdapter(this, payModeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PayModeItemClickListener(this));

    }
}
