/*
 * Feeds a list view of shopping-cart sellers, building each row from scratch for one merchant: a
 * header with name, postage, storage, subtotal and a seller checkbox, then one inflated block per
 * goods group holding a promotion rule, exchange goods and cart goods rows. Two lists of the same
 * merchant objects back it, and editMode picks which one rows read. In edit mode selection is
 * tallied locally in selectedCount and reported to ShoppingCartNewActivity. Outside it, check,
 * count and delete changes go to the activity through validateCart or refreshCart, and count
 * changes and deletions also touch the local CartDao table and, when a userid preference is
 * stored, post to /OrderV2/ShoppingCartChange.do. The Context must be a ShoppingCartNewActivity,
 * because the handlers cast it.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.ShopCartActivityGoodsList;
import com.fenrenix.m6go.entity.ShopCartGoodsGroupingList;
import com.fenrenix.m6go.entity.ShopCartGoodsList;
import com.fenrenix.m6go.entity.ShopCartGroupGoodDetailList;
import com.fenrenix.m6go.entity.ShopCartMerchanList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;
import com.fenrenix.m6go.ui.activity.ShoppingCartNewActivity;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.AddAndSubView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车适配器
 */
public class ShoppingCartListAdapterNew extends BaseAdapter {
	private Context context;
	/**
	 * Cart data used outside edit mode; setData fills it with the same element references as
	 * shownMerchants, so a flag set on a goods through either list is seen through both.
	 */
	private ArrayList<ShopCartMerchanList> merchants;
	/**
	 * Rows read this list while editMode is true; setEditMode, deleteSelected and edit-mode
	 * selectAll work on it.
	 */
	private ArrayList<ShopCartMerchanList> shownMerchants;
	/**
	 * Most listeners read this field at click time rather than at bind time, so they follow the
	 * current mode even on rows built before a switch.
	 */
	public boolean editMode = false;  //编辑模式
	/**
	 * Only set through setTotalCount; selectAll copies it into selectedCount and it is passed to
	 * updateSelectedState as the total, so the caller must set it before edit-mode selection
	 * starts.
	 */
	private int totalCount;   //总商品数目
	
	/**
	 * Tallied only in edit mode by the goods and seller checkboxes; reset to 0 by
	 * setEditMode(true), deleteSelected and selectAll(false), and set to totalCount by
	 * selectAll(true).
	 */
	private int selectedCount = 0;  //被选中的商品总数
	
	/**
	 * Two fixed decimals for subtotal and prices, e.g. 12.5 is shown as 12.50 and 3 as 3.00.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");

	public ShoppingCartListAdapterNew(Context context) {
		this.merchants = new ArrayList<ShopCartMerchanList>();
		this.shownMerchants = new ArrayList<ShopCartMerchanList>();
		this.context = context;
	}

	
	
	/**
	 * 添加商品列表
	 * 
	 * @param merchanList
	 */
	public void setData(ArrayList<ShopCartMerchanList> merchanList) {
		merchants.clear();
		merchants.addAll(merchanList);
		if(shownMerchants!=null){
			shownMerchants.clear();
		}
		if(merchanList == null){
			shownMerchants.clear();
		}else{
			shownMerchants.addAll(merchanList);
		}
		
		// Causes getView to run again for the visible rows, which rebuilds each of them from the
		// new data.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows whichever list getView reads for the current mode, so a position
		// always indexes the list that was counted.
		if(editMode){
			return shownMerchants==null?0:shownMerchants.size();
		}else{
			return merchants==null?0:merchants.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return merchants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		// A new holder and a freshly inflated row are made on every call and convertView is never
		// reused, so every redraw rebuilds all group and goods views and re-attaches listeners
		// from the current model flags.
		final ViewHolder viewHolder = new ViewHolder();
		View parentView = LayoutInflater.from(context).inflate(
				R.layout.item_shopping_cart_new_sellers, parent, false);

		// Scales the inflated views by the app-wide screen width factor; each group block and
		// goods row below is scaled the same way.
		ViewScaler.scaleView(parentView, M6go.screenWidthScale);
		// The holder is stored as the tag but not read back in this adapter.
		parentView.setTag(viewHolder);

				
		//卖家列表信息
		viewHolder.sellerCheckBox = (CheckBox) parentView.findViewById(R.id.sallerCheckBox);
		viewHolder.sellerName = (TextView) parentView.findViewById(R.id.sellerName);
		viewHolder.storageLabel = (TextView)parentView.findViewById(R.id.mailegou);
		viewHolder.postageView = (TextView)parentView.findViewById(R.id.baoyou);
		viewHolder.arrowButton = (Button)parentView.findViewById(R.id.arrow);
		viewHolder.subtotalView = (TextView)parentView.findViewById(R.id.xiaoji);
		viewHolder.promptView = (TextView)parentView.findViewById(R.id.yijian);
		viewHolder.groupContainer = (LinearLayout)parentView.findViewById(R.id.groupLayout);
		
		
		
		 //组合所有数据
		
		final ShopCartMerchanList merchant;
		if(editMode){
			merchant = shownMerchants.get(position);
		}else{
			merchant = merchants.get(position);
		}
		
		//商家名
		viewHolder.sellerName.setText(merchant.merchantName);
		//设置商家名颜色
		if("麦乐购".equals(merchant.merchantName)){
			viewHolder.sellerName.setTextColor(Color.parseColor("#ff4a4a"));
		}else{
			viewHolder.sellerName.setTextColor(Color.parseColor("#333333"));
		}
		
		

		
		final String postageTipMessage = merchant.postageTipMessage;
		// The text is compared after trimming but shown untrimmed; only the exact free-shipping
		// text is drawn red.
		if("已包邮".equals(merchant.postageTipMessage.trim())){
			viewHolder.postageView.setText(postageTipMessage);
			viewHolder.postageView.setTextColor(Color.parseColor("#ff4a4a"));
		}else{
			viewHolder.postageView.setText(postageTipMessage);
			viewHolder.postageView.setTextColor(Color.parseColor("#333333"));
			
		}
		
		// The storage label is hidden when storageName is null or empty.
		if (TextUtils.isEmpty(merchant.storageName)) {
			viewHolder.storageLabel.setVisibility(View.GONE);
		} else {
			viewHolder.storageLabel.setVisibility(View.VISIBLE);
			viewHolder.storageLabel.setText(merchant.storageName);
		}
		
		// The arrow is shown only when there is a gather-goods URL to open.
		if (TextUtils.isEmpty(merchant.gatherGoodsUrl)) {
			viewHolder.arrowButton.setVisibility(View.GONE);
		} else {
			viewHolder.arrowButton.setVisibility(View.VISIBLE);
		}
		
		//小计
		viewHolder.subtotalView.setText(priceFormat.format(merchant.merchantOrderTotal)+"");
		
		
		
		 // The click opens the gather-goods page in Html5Activity, passing the URL as HTML5_URL;
		 // the empty check is repeated at click time.
		 viewHolder.arrowButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(!"".equals(merchant.gatherGoodsUrl)){
					Intent intent = new Intent(context, Html5Activity.class);
					intent.putExtra("HTML5_URL", merchant.gatherGoodsUrl);
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
		viewHolder.promptView.setText(merchant.merchantDecreasePrompt);
		// Starts checked and the loop below unchecks it at the first goods with isSelected 0; this
		// runs before the listener is attached, so these setChecked calls do not fire it. Example:
		// groups with flags [1,1] and [1,0] end unchecked, while all 1 or no goods at all leaves
		// it checked.
		viewHolder.sellerCheckBox.setChecked(true);
		
		//设置商家全选
		boolean rb=true;
		for(int i=0;i<merchant.goodsGroupingModule.size();i++) {
			// Stops scanning groups once an unselected goods is found; the inner break only leaves
			// the current group.
			if(rb!=true) {
				break;
			}
			ShopCartGoodsGroupingList goodsGHroupList = merchant.goodsGroupingModule.get(i);
			ArrayList<ShopCartGoodsList> goodsList = goodsGHroupList.goodsList;
			for(int j = 0; j < goodsList.size(); j++){
				ShopCartGoodsList good = goodsList.get(j);
				if(good.isSelected == 0) {
					viewHolder.sellerCheckBox.setChecked(false);
					rb=false;
					break;
				}
			}
		}
		
		
		//商家单选
		viewHolder.sellerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isSeletcted) {
				
				LogUtils.logDebugWithTag("m6go", "##########"+isSeletcted+position);
				
				// Applies the new state to every goods in every group of this merchant.
				for(int i=0; i<merchant.goodsGroupingModule.size(); i++){
					ShopCartGoodsGroupingList goodsGHroupList = merchant.goodsGroupingModule.get(i);
					ArrayList<ShopCartGoodsList> goodsList = goodsGHroupList.goodsList;
					
					
					for(int j = 0; j < goodsList.size(); j++){
						ShopCartGoodsList good = goodsList.get(j);
						
						if(editMode) {
							// Only goods whose flag actually changes are counted, e.g. checking a
							// seller with three goods of which one is already selected adds 2, not
							// 3.
							if(isSeletcted){
								if(good.isSelected == 0)
								selectedCount++;
							}else{
								if(good.isSelected == 1)
									selectedCount--;
							}										
							((ShoppingCartNewActivity)context).updateSelectedState(selectedCount, totalCount);
						}
						// The flag is written after counting so the comparison above still sees
						// the old value.
						good.isSelected = isSeletcted?1:0;
								
						 
						
						notifyDataSetChanged();
						 // Setting the same value the box already holds does not re-enter this
						 // listener, since CompoundButton only notifies on a change.
						 viewHolder.sellerCheckBox.setChecked(isSeletcted);
						
					}//子循环商品结束
				}//各组商品循环结束
				
				// Outside edit mode no count is kept here. The whole merchants list goes to the
				// activity, and syncMode is reset to 0 first.
				if(!editMode) {
					 ShoppingCartNewActivity.syncMode=0;
					 ((ShoppingCartNewActivity)context).validateCart((List)merchants);
					
				}
				
		}});
		
		//各组商品开始
		for(int i = 0; i< merchant.goodsGroupingModule.size(); i++){
			
			final ShopCartGoodsGroupingList group = merchant.goodsGroupingModule.get(i);
			
			// One block per goods group, filled with the rule header, exchange goods and cart
			// goods, then appended to the seller's groupContainer at the end of the loop.
			LinearLayout layout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.item_shopping_cart_new_group_list, null);
			ViewScaler.scaleView(layout, M6go.screenWidthScale);
			RelativeLayout manjian_layout =(RelativeLayout)layout.findViewById(R.id.manjian_layout);
			
			TextView manjian = (TextView)layout.findViewById(R.id.manjian);
            TextView manjian_text = (TextView)layout.findViewById(R.id.manjian_text);
            ImageView manjian_arrow = (ImageView)layout.findViewById(R.id.manjian_arrow);
            TextView stateText = (TextView)layout.findViewById(R.id.textTpyeState);
            LinearLayout goodsLayout = (LinearLayout) layout
					.findViewById(R.id.goodsLayout);
            LinearLayout huangouAndManzengLayout = (LinearLayout) layout
					.findViewById(R.id.huangouAndManzeng);
			
			// The rule header and the group click handler exist only when the group has a rule
			// label; otherwise the header is hidden and the block gets no click handler.
			if (group.decreaseRuleLable.length() > 0) {
				manjian_layout.setVisibility(View.VISIBLE);
				manjian.setText(group.decreaseRuleLable);
				
				
				// Stroke and text color follow activityType: types 1, 2 and 3 each get their own
				// color, types 4 to 6 share one, and any other type keeps the drawable's own
				// stroke with a transparent fill.
				GradientDrawable drawable= (GradientDrawable) manjian.getBackground();
				drawable.setColor(Color.TRANSPARENT);
				manjian.setText(group.decreaseRuleLable);
				if(group.activityType == 1){
					drawable.setStroke(1, Color.parseColor("#F75151"));
					manjian.setTextColor(Color.parseColor("#F75151"));
				}else if(group.activityType == 2){
					drawable.setStroke(1, Color.parseColor("#0AB1FF"));
					manjian.setTextColor(Color.parseColor("#0AB1FF"));
				}else if(group.activityType == 3){
					drawable.setStroke(1, Color.parseColor("#9B41FF"));
					manjian.setTextColor(Color.parseColor("#9B41FF"));
				}
                else if (group.activityType == 4) {
                    drawable.setStroke(1, Color.parseColor("#E828FC"));
                    manjian.setTextColor(Color.parseColor("#E828FC"));
                } else if (group.activityType == 5) {
                    drawable.setStroke(1, Color.parseColor("#E828FC"));
                    manjian.setTextColor(Color.parseColor("#E828FC"));
                } else if (group.activityType == 6) {
                    drawable.setStroke(1, Color.parseColor("#E828FC"));
                    manjian.setTextColor(Color.parseColor("#E828FC"));
                }
                manjian_text.setText(group.decreaseRuleText);
                // Arrow and guide text are both hidden only when guide title and detail URL are
                // empty; a missing title alone still hides the guide text in the next check.
                if (TextUtils.isEmpty(group.guideTitle) && TextUtils.isEmpty(group.decreaseDetailUrl)) {
					manjian_arrow.setVisibility(View.GONE);
					stateText.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(group.guideTitle)) {
					stateText.setText(group.guideTitle);
				}else{
					stateText.setVisibility(View.GONE);
				}
				//监听满减
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
							
							NBSEventTraceEngine.onClickEventEnter(v, this);
							
							// Type 3 opens the rule detail page when its URL is set; types 54 and
							// 55 hand this group's activity id, type, rule id and exchange list to
							// the activity; other types do nothing.
							if (group.guideDataType == 3) {
								if (!TextUtils.isEmpty(group.decreaseDetailUrl)) {
									Intent intent = new Intent(context, Html5Activity.class);
									intent.putExtra("HTML5_URL", group.decreaseDetailUrl);
									context.startActivity(intent);
								}
							
							}else if(group.guideDataType == 54||group.guideDataType == 55){
								if (!LogUtils.isRapidCall())
								((ShoppingCartNewActivity)context).showActivityGoods(group.activityId,group.activityType,group.exchangeBuyGoodsList,group.activityRuleId,group.guideDataType);
							}
							 
							NBSEventTraceEngine.onClickEventExit();
						
					}
				});
				
				
				

			}else {
				manjian_layout.setVisibility(View.GONE);
			}
			
			ArrayList<ShopCartActivityGoodsList> exchangeGoodsList = group.exchangeBuyGoodsList;
			
			//满增活动的各个商品开始
			for(int k = 0; k < group.exchangeBuyGoodsList.size(); k++){
				
				final ShopCartActivityGoodsList huangou = exchangeGoodsList.get(k);
				
				LinearLayout layoutExChange = (LinearLayout)LayoutInflater.from(this.context).inflate(
						R.layout.item_shopping_cart_new_group_goods,
					   null);
				ViewScaler.scaleView(layoutExChange, M6go.screenWidthScale);
						
	
	            
	            
				 //加载换购商品图片
	            SimpleDraweeView exChangeGoodImg = (SimpleDraweeView)layoutExChange.findViewById(R.id.group_goods_img);
				ImageView exChangeGoodSaleOut=(ImageView)layoutExChange.findViewById(R.id.exChangeGoodSaleOut);
	            TextView exChangeGoodsName = (TextView)layoutExChange.findViewById(R.id.group_goods_name);
	            TextView gooGuige = (TextView)layoutExChange.findViewById(R.id.group_guige);
	            TextView goodCount = (TextView)layoutExChange.findViewById(R.id.group_count);
	            TextView goodPrice = (TextView)layoutExChange.findViewById(R.id.group_price);
	            TextView lable = (TextView)layoutExChange.findViewById(R.id.lable);
	            
	         
	            exChangeGoodImg.setImageURI(Uri.parse(huangou.aGoodsPhotoUrl));
	            
	            lable.setTextColor(Color.parseColor("#ffffff"));
				
	            
	            // mutate() gives this row its own drawable state, so the color set here does not
	            // spread to other views inflated from the same background resource.
	            GradientDrawable drawable = (GradientDrawable) lable.getBackground().mutate();
				drawable.setColor(Color.TRANSPARENT);
				lable.setText(huangou.goodsTypeLable);

				// Only types 2 and 3 recolor the label; for other types it keeps white text and
				// the transparent fill.
				if (group.activityType == 2) {
					
					drawable.setStroke(1, Color.parseColor("#0ab1ff"));
					lable.setTextColor(Color.parseColor("#0ab1ff"));
				}
	            
	             
				if (group.activityType == 3) {
					drawable.setStroke(1, Color.parseColor("#9b41ff"));
					lable.setTextColor(Color.parseColor("#9b41ff"));
				}
				
				// The sold-out mark is toggled only for 1 and 0; any other value leaves the
				// layout's default visibility.
				if(huangou.isSoldOut == 1 ){
					exChangeGoodSaleOut.setVisibility(View.VISIBLE);
				}else if(huangou.isSoldOut == 0){
					exChangeGoodSaleOut.setVisibility(View.GONE);
				}
				

	            
	            
	            exChangeGoodsName.setText(String.valueOf("        " +huangou.aGoodName));
				gooGuige.setText(huangou.aGoodsNorm);
				goodCount.setText(String.valueOf("x"+huangou.aGoodsCount));
				goodPrice.setText(huangou.aSwapPrice);
				
				
				huangouAndManzengLayout.addView(layoutExChange);
				
				

				// 监听商品详情
				layoutExChange.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// The detail page opens only outside edit mode, with source type 0
							// rather than a source type taken from the exchange goods.
							if (!editMode) {
								
								Intent intent = new Intent(context, GoodsDetailsActivity.class);
								intent.putExtra("goodsId", huangou.aGoodsId);
								intent.putExtra("goodsStockDetailId", huangou.aGoodsSkuId);
								intent.putExtra(
										"goodsSourceType",
										0);
								intent.putExtra("pageSource", "App_ShoppingCart");
								context.startActivity(intent);
								
							}
						
						NBSEventTraceEngine.onClickEventExit();
						
	            
					}
				});
	            
			}//满增活动的商品循环结束



			ArrayList<ShopCartGoodsList> goodsList = group.goodsList;
			
			
			
			//循环各组的商品
			for(int j = 0; j < goodsList.size(); j++){
				final ShopCartGoodsList goods = goodsList.get(j);
				
				
				
               
                // Each cart goods gets its own row in the group's goodsLayout: long press deletes
                // it, tap opens details, the checkbox toggles selection and the AddAndSubView
                // changes the quantity.
                LinearLayout layoutGoods = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.item_shopping_cart_new_goods, null);
				ViewScaler.scaleView(layoutGoods, M6go.screenWidthScale);
				RelativeLayout goodsDetailLayout = (RelativeLayout)layoutGoods.findViewById(R.id.goods_detail_layout); //商品信息容器
				LinearLayout goodsLayouts = (LinearLayout)layoutGoods.findViewById(R.id.groupGoodsLayout);
				
				
				CheckBox goodCheckBox = (CheckBox)layoutGoods.findViewById(R.id.check_box); //商品是否被选中
				SimpleDraweeView goodInageView = (SimpleDraweeView)layoutGoods.findViewById(R.id.goods_img);//商品图片
				TextView goodsGuige = (TextView)layoutGoods.findViewById(R.id.goods_guige);//商品规格
				TextView goodsNameView = (TextView)layoutGoods.findViewById(R.id.goods_name);//商品名字
				TextView groupLabel = (TextView)layoutGoods.findViewById(R.id.group_lable);
				TextView baoyouLable = (TextView)layoutGoods.findViewById(R.id.baoyou_lable);
				
				
				
				//长按删除
				goodsDetailLayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						
						String titleString = "真的这么狠心要删除我么";
						
						// Deletion runs from onCancelClick; onConfirmClick is empty.
						UiHelper.showDialog(context,
								titleString,
								"不太忍心", "狠心删除", null, new UiHelper.DialogClickListener() {

							@Override
							public void onConfirmClick() {

							}

							@Override
							public void onCancelClick() {
								//调用网络接口删除
								if (!TextUtils.isEmpty(PreferencesUtil
										.getPreferences("userid", ""))) {
									ArrayList<ShoppingCart> list = new ArrayList<ShoppingCart>();
									ShoppingCart shoppingCart = new ShoppingCart();
										shoppingCart.GoodsId = goods.goodsId;													
										shoppingCart.GoodsCount = goods.goodsCount;
										shoppingCart.GoodsStockDetailId = goods.goodsSkuId;
										shoppingCart.GoodsSourceType=goods.serviceGoodsSourceType;
										list.add(shoppingCart);								
									removeFromCart(list);
								}
								//调用数据库删除
								try {
									CartDao.deleteCartByIds(context,
											goods.goodsId,
											goods.goodsSkuId,
											goods.serviceGoodsSourceType);
								} catch (Exception e) {
									e.printStackTrace();
								}
								ShoppingCartNewActivity.syncMode=0;
								((ShoppingCartNewActivity) context).refreshCart();
								
							}
						});
						return true;
					}
				});
				
				//长按删除结束
				
				
				//添加按钮
				final AddAndSubView addAndSubView = (AddAndSubView)layoutGoods.findViewById(R.id.item_shopping_cart_add_sub);
				

				
				
				// The mode is passed when the row is built, while the listener reads editMode
				// again when the count changes.
				addAndSubView.init(editMode, new AddAndSubView.CountChangeListener() {
						
						@Override
						public void onCountChanged(final int count) {
							// Model and local table get the new count before the mode branch, in
							// both modes.
							goods.goodsCount = count;
							
							ShoppingCart shoppingCart = new ShoppingCart();							
							shoppingCart.GoodsCount = goods.goodsCount;
							shoppingCart.GoodsId = goods.goodsId;
							shoppingCart.GoodsStockDetailId = goods.goodsSkuId;
							shoppingCart.GoodsSourceType = goods.serviceGoodsSourceType;
						
							
							//修改数据库的数量
							
							try {
								CartDao.updateCartCount(context, shoppingCart);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Edit mode only flags needUploadCart and redraws the buttons. No server
							// request is sent.
							if(editMode){
								
								ShoppingCartNewActivity.needUploadCart=true;
								//根据不同的数量,改变加减店的背景
								if(count==1){
									if(count==goods.limitBuySingle) {
										addAndSubView.setColorGary(22);
									}else {
										addAndSubView.setColorGary(-11);
									}
									
								}else if(count>= goods.limitBuySingle){
								//达到限购，加号不可点							
									addAndSubView.setColorGary(11); 
								}else {
									addAndSubView.setColorGary(0);
								}
							}else {
								
								// Logged-in users send the single changed goods to the server,
								// which refreshes the cart on code 200; otherwise the cart reloads
								// straight away without resetting syncMode.
								if (!TextUtils.isEmpty(PreferencesUtil
										.getPreferences("userid", ""))) {
									updateGoodsCount(goods);
								}else {
									((ShoppingCartNewActivity) context).refreshCart();
								}
								
								
								}
							
						}
					});
				
				TextView goods_price = (TextView) layoutGoods.findViewById(R.id.good_price);//商品价格
				TextView tips = (TextView)layoutGoods.findViewById(R.id.tips);
				
				//活动标签
				if ("".equals(goods.goodsActivityLable)||goods.goodsActivityLable.length()==0) {
					baoyouLable.setVisibility(View.GONE);
				}else {
					GradientDrawable drawable = (GradientDrawable) baoyouLable.getBackground();
					drawable.setColor(Color.TRANSPARENT);
						drawable.setStroke(1,Color.parseColor("#f69304"));
					baoyouLable.setVisibility(View.VISIBLE);
						baoyouLable.setText(goods.goodsActivityLable);
					baoyouLable.setTextColor(Color.parseColor("#f69304"));
				}
				
				
				// The goods image loads from defaultPhotoUrl through the drawee view.
				goodInageView.setImageURI(Uri.parse(goods.defaultPhotoUrl));
				//监听进入商品详情
				goodsDetailLayout.setOnClickListener(new View.OnClickListener() {									
					@Override
					public void onClick(View v) {
					
							
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// Details open only outside edit mode, passing this goods' own source
							// type, unlike the exchange and component rows.
							if (!editMode) {
								Intent intent = new Intent(context,
										GoodsDetailsActivity.class);

								intent.putExtra("goodsId", goods.goodsId);

								intent.putExtra("goodsStockDetailId",
										goods.goodsSkuId);

									intent.putExtra(
											"goodsSourceType",
											goods.serviceGoodsSourceType);

								intent.putExtra("pageSource", "App_ShoppingCart");
								context.startActivity(intent);
							}
						
						NBSEventTraceEngine.onClickEventExit();
						
					}
				});
				//商品规格
				if ("".equals(goods.goodsNorm)) {
					goodsGuige.setVisibility(View.GONE);
				}else {
					goodsGuige.setText(goods.goodsNorm);
				}
				goods_price.setText(priceFormat.format(goods.price)+"");
				if ("".equals(goods.goodsImgLable)) {
					tips.setVisibility(View.GONE);
				}else {
					tips.setText(goods.goodsImgLable);
				}
					
				
				
				// 设置各个商品的限购功能
				
				//如果大于限购数量,数量位限购数量
				if(goods.goodsCount >= goods.limitBuySingle && goods.limitBuySingle > 0){
					goods.goodsCount = goods.limitBuySingle;
					addAndSubView.setCount(goods.limitBuySingle);
					addAndSubView.setColorGary(11);
				}else if(goods.goodsCount > goods.limitBuySingle && goods.limitBuySingle == 0) {
					addAndSubView.setCount(goods.goodsCount);
					addAndSubView.setColorGary(11);
				}
				else{
					//根据不同的数量,改变加减店的背景
					if(goods.goodsCount==1){
						if(goods.goodsCount==goods.limitBuySingle) {
							addAndSubView.setColorGary(22);
						}else {
							addAndSubView.setColorGary(-11);
						}
						
					}
					addAndSubView.setCount(goods.goodsCount);
				}

				// The checked state is set before the listener is attached, so binding does not
				// run the selection logic.
				goodCheckBox.setChecked(goods.isSelected==1);
				//商品选中事件
				goodCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {							
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isSeletcted) {
						
						goods.isSelected = isSeletcted?1:0;
						                    
						
						// Edit mode moves the tally by one per toggle, redraws and reports the
						// tally; outside edit mode the whole merchants list goes to validateCart
						// after syncMode is reset.
						if (editMode){
							if(isSeletcted){							
								selectedCount++;
							}else{
								selectedCount--;
							}
							notifyDataSetChanged();
							((ShoppingCartNewActivity)context).updateSelectedState(selectedCount, totalCount);
							
							LogUtils.logDebugWithTag("asker", "选中商品总数"+selectedCount);
						} else {
							 ShoppingCartNewActivity.syncMode=0;
							 ((ShoppingCartNewActivity)context).validateCart((List)merchants);
							
						}
						
			}});

				//商品类型为组合商品
				if (goods.isGroup == 1) {
					goodsNameView.setText(String.valueOf("        "+goods.goodsName));
					GradientDrawable drawable = (GradientDrawable) groupLabel.getBackground();
					drawable.setColor(Color.TRANSPARENT);
	                
					drawable.setStroke(1, Color.parseColor("#f69304"));
					groupLabel.setVisibility(View.VISIBLE);
					groupLabel.setTextColor(Color.parseColor("#f69304"));

				ArrayList<ShopCartGroupGoodDetailList> groupGoodDetailList = goods.groupGoodsDetailList;
					
					for (int m = 0; m < groupGoodDetailList.size(); m++) {
						
						final ShopCartGroupGoodDetailList groupGoodsDetail = groupGoodDetailList.get(m);
						LinearLayout layouts = (LinearLayout) LayoutInflater
								.from(this.context).inflate(
										R.layout.item_shopping_cart_new_group_goods, null);
	                ViewScaler.scaleView(layouts, M6go.screenWidthScale);
	                SimpleDraweeView groupGoodsImage = (SimpleDraweeView)layouts.findViewById(R.id.group_goods_img);
	                TextView groupGoodsName = (TextView)layouts.findViewById(R.id.group_goods_name);
	                TextView groupGuige = (TextView)layouts.findViewById(R.id.group_guige);
	                TextView groupCount = (TextView)layouts.findViewById(R.id.group_count);
	                TextView groupPrice = (TextView)layouts.findViewById(R.id.group_price);
	                TextView lable = (TextView)layouts.findViewById(R.id.lable);
	                lable.setVisibility(View.GONE);
	                groupGoodsImage.setImageURI(Uri.parse(groupGoodsDetail.defaultPhotoUrl));
					groupGoodsName.setText(groupGoodsDetail.detailGoodName);
					groupGuige.setText(groupGoodsDetail.detailGoodsNorm);
					groupCount.setText(String.valueOf("x" +groupGoodsDetail.detailCount));
					
					
					groupPrice.setText(priceFormat.format(groupGoodsDetail.detailPrice)+"");
					

					// 监听商品详情
					layouts.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
								NBSEventTraceEngine.onClickEventEnter(v, this);
								
								// Component rows also open details only outside edit mode, with
								// source type 0.
								if (!editMode) {
									Intent intent = new Intent(context, GoodsDetailsActivity.class);
									intent.putExtra("goodsId", groupGoodsDetail.detailGoodsId);
									intent.putExtra("goodsStockDetailId", groupGoodsDetail.detailGoodsSkuId);
									intent.putExtra("goodsSourceType",
											0
											);
									intent.putExtra("pageSource", "App_ShoppingCart");
									context.startActivity(intent);
								}
							
							NBSEventTraceEngine.onClickEventExit();
		            
						}
					});
						goodsLayouts.addView(layouts);

					}

				} else {
					goodsNameView.setText(goods.goodsName);
				groupLabel.setVisibility(View.GONE);
			}
			
			 goodsLayout.addView(layoutGoods);
			 
			 
			}//单个商品循环结束
				
			
			viewHolder.groupContainer.addView(layout);
			
		}//组列表循环结束
		
				
		return parentView;
	}
	
	/**
	 * 修改商品数量
	 * @param goods
	 */
	private void updateGoodsCount(final ShopCartGoodsList goods){
		// The request body holds userId plus a products array with one entry carrying the new
		// goodsCount; a null goods sends an empty array.
		JsonObject jsonObject = new JsonObject();
		 //获取userid
		
		 jsonObject.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
		 JsonArray products = new JsonArray();
		 if(goods != null){
			 JsonObject pidAndCount = new JsonObject();
			 pidAndCount.addProperty("goodsId", Integer.valueOf(goods.goodsId));
			 pidAndCount.addProperty("goodsCount", Integer.valueOf(goods.goodsCount));
			 pidAndCount.addProperty("goodsSkuId", Integer.valueOf(goods.goodsSkuId));
			 pidAndCount.addProperty("goodsSourceType", Integer.valueOf(goods.serviceGoodsSourceType));
			 products.add(pidAndCount);
			 
		 }
		 jsonObject.add("products", products);
		 OkHttpExecutor.query("/OrderV2/ShoppingCartChange.do", true, jsonObject, new OkHttpExecutor.HttpCallback() {
			
			@Override
			public void onSuccess(JsonObject result) {
				// Only code 200 resets syncMode and refreshes the cart; any other code changes
				// nothing here.
				if(TextUtils.equals("200", result.get("code").getAsString())){
					ShoppingCartNewActivity.syncMode=0;
					((ShoppingCartNewActivity)context).refreshCart();
				}
			}
			
			@Override
			public void onFailure(com.squareup.okhttp.Request request, Throwable e) {
				// A failed request sets needUploadCart, the same flag that edit-mode count changes
				// set.
				ShoppingCartNewActivity.needUploadCart=true;
				
			}
		});
	}
	
	
	/**
	 * 设置编辑模式
	 * 
	 * @param flag 是否进入编辑模式
	 */
	public void setEditMode(boolean flag) {
		// Entering edit mode clears every selection flag and the tally; leaving it keeps whatever
		// flags edit mode left, and rows redraw in both cases.
		this.editMode = flag;
		if (this.editMode) {
			selectedCount = 0;
			setAllGoodsSelected(false, shownMerchants);
			
		}
		notifyDataSetChanged();
	}

	/**
	 * 删除选中的商品
	 */
	public void deleteSelected() {

		// Uses the edit-mode tally, so the count reflects only checks made since setEditMode(true)
		// or the last selectAll.
		if (selectedCount < 1) {
			DialogUtil.showToast(context, "没有选中的商品");
		} else {
			String title = "确定要删除这" + selectedCount + "种商品吗？";
			
			UiHelper.showDialog(context,
					title,
					"取消", "确定", null, new UiHelper.DialogClickListener() {

				@Override
				public void onConfirmClick() {

				}

				@Override
				public void onCancelClick() {
					//取出要删除的商品
					//注意: 是对显示的商品进行处理,shownList
					ArrayList<ShoppingCart> list = ((ShoppingCartNewActivity)context).getSelectionCartItems(shownMerchants, 1);
					
					//删除网络服务器的数据
					if (!TextUtils.isEmpty(PreferencesUtil
							.getPreferences("userid", ""))) {
						// Server removal is made only for logged-in users; the activity's
						// deleteCarts runs either way, and the tally then resets.
						removeFromCart(list);
					}
					
					((ShoppingCartNewActivity)context).deleteCarts(list);
					selectedCount = 0;
				}
			});
		}

	}

	private void removeFromCart(final ArrayList<ShoppingCart> carts) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("userId", PreferencesUtil.getPreferences("userid", ""));
		JsonArray products = new JsonArray();
		// Each cart becomes an entry with goodsCount 0 on the same change endpoint used for count
		// updates; null or empty input sends an empty products array.
		if (carts != null && carts.size() > 0) {
			for (ShoppingCart cart : carts) {
				JsonObject pcObject = new JsonObject();
				pcObject.addProperty("goodsId", Integer.valueOf(cart.GoodsId));
				pcObject.addProperty("goodsCount",
						Integer.valueOf(0));

				pcObject.addProperty("goodsSkuId",
						Integer.valueOf(cart.GoodsStockDetailId));
				pcObject.addProperty("goodsSourceType",
						Integer.valueOf(cart.GoodsSourceType));
				products.add(pcObject);
			}
		}
		jsonObject.add("products", products);
		
		OkHttpExecutor.query("/OrderV2/ShoppingCartChange.do", true, jsonObject, new OkHttpExecutor.HttpCallback() {
			@Override
			public void onSuccess(JsonObject result) {
				if(TextUtils.equals("200", result.get("code").getAsString())){
					// The stored cart goods count in the application object drops by the number of
					// entries, e.g. 10 with 3 removed gives 7, and a broadcast then announces the
					// change.
					M6go iuce = (M6go)((ShoppingCartNewActivity)context).getApplication();
					if (iuce != null) {
						int goodCount = iuce.getShopGoodsCount();
						iuce.setShopGoodsCount(goodCount - carts.size());
						sendCartBroadcast();
					}
					
				}
			}
			
			@Override
			public void onFailure(com.squareup.okhttp.Request request, Throwable e) {
				
				
			}
		});
	}
	
	/**
	 * 更新购物车商品总数
	 */
	protected void sendCartBroadcast() {
		// Carries only the new_shop_cart flag under the send_broadcast action, not the count
		// itself.
		Intent intent = new Intent("send_broadcast");
		intent.putExtra("new_shop_cart", true);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Holds the seller header views of one row; getView creates a new one on every call.
	 */
	static class ViewHolder {
		
		//标题显示
		CheckBox sellerCheckBox;
		TextView sellerName;
		TextView storageLabel; //仓库名
		TextView postageView; //是否包邮
		Button arrowButton;
		TextView subtotalView;//小计
		TextView promptView;//优惠提示
		/**
		 * 各组商品容器 
		 */
		LinearLayout groupContainer;
		
	}
	
	/**
	 * 商品全选
	 * @param isSelect
	 */
	public void setAllGoodsSelected(boolean isSelect, ArrayList<ShopCartMerchanList> merchanList){
		
		// Writes isSelected on every goods of every group; it neither touches selectedCount nor
		// redraws, so callers handle both.
		for(int i = 0; i < merchanList.size(); i++){
			
			ShopCartMerchanList merchant = merchanList.get(i);
			
			
		
				for(int j = 0; j < merchant.goodsGroupingModule.size(); j++){
					ShopCartGoodsGroupingList goodsGHroupList = merchant.goodsGroupingModule.get(j);
					ArrayList<ShopCartGoodsList> goodsList = goodsGHroupList.goodsList;
					
					
					for(int k = 0; k < goodsList.size(); k++){
						ShopCartGoodsList good = goodsList.get(k);
							good.isSelected = isSelect ? 1 : 0;
					
			}}
		}
	} 
	/**
	 * 商品全选
	 * @param isSelect
	 */
	public void selectAll(boolean isSelect){
		
		// In edit mode the tally jumps to totalCount or 0 and flags change on shownMerchants;
		// outside edit mode flags change on merchants and the whole list goes to validateCart
		// after syncMode is reset.
		if(editMode){
			
			if(isSelect){
				selectedCount = totalCount;
			}else{
				selectedCount = 0;
			}
			
			((ShoppingCartNewActivity)context).updateSelectedState(selectedCount, totalCount);
			setAllGoodsSelected(isSelect, shownMerchants);
			
			notifyDataSetChanged();	
		}else{
			setAllGoodsSelected(isSelect, merchants);
			
			ShoppingCartNewActivity.syncMode=0;
			
			
			((ShoppingCartNewActivity)context).validateCart((List)merchants);
		}


	} 
	
	/**
	 * Supplies the total reported with the tally; nothing in the adapter computes it from the
	 * data.
	 */
	public void setTotalCount(int count){
		this.totalCount = count;
	}
	
}
