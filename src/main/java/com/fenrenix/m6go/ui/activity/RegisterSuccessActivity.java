/*
 * Shows the outcome of a successful registration: a title and a coupon list taken from the
 * RegisterSuccessInfo extra, plus a skip button. Tapping a coupon opens RegGoodsListActivity with
 * that coupon. Skip follows the same "from"-based routing as Register3Activity, and the back key
 * is swallowed.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.RegisterSuccessInfo;
import com.fenrenix.m6go.ui.adapter.RegisterCouponAdapter;

public class RegisterSuccessActivity extends BaseActivity {
    private ListView lvCoupons;
    private TextView tvTitle;
    private Button btnSkip;
    private RegisterSuccessInfo info;
    private RegisterCouponAdapter adapter;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        // Listeners are wired before the extras are read; they use info and from only when
        // clicked, by which time both fields are set.
        initWidget();
        setWidgetState();
        info=(RegisterSuccessInfo)getIntent().getSerializableExtra("REGISTER_SUCCESS_INFO");
        from= getIntent().getStringExtra("REGISTER_SUCCESS_FROM");

        // When the extra is missing, the title and list stay at their layout defaults.
        if(info !=null){
            setTitle(R.string.reg_success_activity_title);
            tvTitle.setText(info.activityPageTitle);
            if(info.couponsnList !=null){
                adapter=new RegisterCouponAdapter(info.couponsnList,this);
                lvCoupons.setAdapter(adapter);
                lvCoupons.setDivider(null);
            }
        }

    }

    @Override
    public void initHeader() {
    }

    @Override
    public void initWidget() {
        tvTitle = (TextView) findViewById(R.id.tv_reg_success_title);
        lvCoupons = (ListView) findViewById(R.id.lv_reg_success_coupons);
        btnSkip = (Button) findViewById(R.id.btn_reg_success_skip);
    }

    @Override
    public void setWidgetState() {
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // None of these branches calls finish on this activity; a non-null "from" other
                // than the cart value does nothing at all.
                if(from != null){
					if(from.equals("ShoppingCartActivity")){
						System.out.println("跳转至购物城");
						PreferencesUtil.putPreferences("toOrderCommit", true);
						sendBoradcastToClose();
					}
				}else {
					System.out.println("跳转至首页");
					Intent intent=new Intent(RegisterSuccessActivity.this,HomeGroupActivity.class);
					startActivity(intent);
				}
            }
        });
        lvCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RegisterSuccessActivity.this, RegGoodsListActivity.class);
                // position indexes couponsnList, the same list the adapter displays, so each row
                // maps to its own coupon.
                intent.putExtra("REGISTER_SUCCESS_COUPON", info.couponsnList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the superclass handler is skipped, so the default back behaviour does
        // not run and the user leaves through skip or a coupon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
