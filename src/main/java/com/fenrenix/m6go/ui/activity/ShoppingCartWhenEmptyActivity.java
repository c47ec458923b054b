/*
 * Shows the empty-cart page; its one button leads to a goods list for a recommendation module
 * taken from the local db4o store.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.db4o.ObjectSet;
import com.db4o.query.Query;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.Recommend;

/**
* @description: 购物车为空时显示的页面
* 点击按钮时从本地库中查找IfShopCartData==1的推荐数据，存在就使用该推荐数据启动GoodsListActivity
*/
public class ShoppingCartWhenEmptyActivity extends BaseActivity {

	private TextView temai_btn;//进入逛一逛
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_empty);
        initHeader();
        initWidget();
        setWidgetState();
	}
	@Override
	public void initHeader() {
		showTitle("购物车");
		
	}

	@Override
	public void initWidget() {
		temai_btn = (TextView) findViewById(R.id.temai_btn);
	}

	@Override
	public void setWidgetState() {
		temai_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.temai_btn:
			doToGoodsList();
			break;

		default:
			break;
		}
	}
	/*
	 * 跳转到商品列表
	 */
	private void doToGoodsList(){
		Query q = Db.getQuery(Recommend.class);
		// The db4o query keeps only Recommend objects whose IfShopCartData field equals 1.
		q.descend("IfShopCartData").constrain(1);
		ObjectSet os = q.execute();
		Recommend r = null;
		// Walks the whole result and keeps the last match, so when several entries are flagged the
		// last one returned is used.
		while(os.hasNext()){
			r = (Recommend) os.next();
		}
		// With no match, the tap does nothing.
		if(r!=null){//表中已经存储此推荐者，可以直接传值。
			Intent intent = new Intent(ShoppingCartWhenEmptyActivity.this,GoodsListActivity.class);
			intent.putExtra("from", "ShoppingCartWhenEmptyActivity");
			intent.putExtra("HomeRecommendModuleID", r.HomeRecommendModuleID);
			startActivity(intent);
		}
	}
	
	

}
