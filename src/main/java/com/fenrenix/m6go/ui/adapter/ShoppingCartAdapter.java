/*
 * Fills a shopping-cart list in which each row is one merchant, holding that merchant's delivery
 * tip, its products and its order sales tips. getView builds each product row fresh on every call:
 * single goods go into one container and packages, with their component goods, into another.
 * Quantity buttons change the on-screen count and call updateCartCount. updateCartCount writes the
 * local cart through CartDao, posts message 1000 with a CartUpdateMessage to the shared Handler,
 * and sends the "send_broadcast" broadcast. A tap on a quantity field posts message 2000 instead.
 * Edit mode shows delete buttons wired to the caller's listener.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.CheckShoppingCar_161;
import com.fenrenix.m6go.entity.GroupGoodDetailList;
import com.fenrenix.m6go.entity.MerchantList;
import com.fenrenix.m6go.entity.OrderSalesTipsList_Car;
import com.fenrenix.m6go.entity.ProductList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Works with the caller through its Handler. what 2000 carries the tapped ProductList and the row
 * position, and what 1000 carries a count delta in arg1 and a CartUpdateMessage in obj.
 */
public class ShoppingCartAdapter extends BaseAdapter {

    /**
     * Backing rows for the list, one merchant per row. setData replaces its contents without
     * replacing the list object.
     */
    private List<MerchantList> childlist = new ArrayList<MerchantList>();
    private Context context;
    /** 是否是编辑模式 */
    private boolean isEditMode = false;
    private View.OnClickListener delGoodListener;
    private TextView cartTotal;
    /**
     * Holds the IsGroup value of the product most recently bound by getView. Quantity listeners
     * read this field when the click happens, not when they were created, so they pass whatever
     * value the latest binding left here.
     */
    private int goodsType;
    /**
     * Receives messages 2000 and 1000 posted from click listeners and from updateCartCount.
     */
    private Handler handler;
    /**
     * Points to the component container of the package item bound most recently. Each package
     * binding overwrites it.
     */
    private LinearLayout layout;

    public ShoppingCartAdapter(Context context, View.OnClickListener delGoodListener, TextView cartTotal, Handler handler) {
        this.context=context;
        this.delGoodListener = delGoodListener;
        this.cartTotal = cartTotal;
        this.handler = handler;
    }

    /**
     * Replaces all rows with the merchants of the new response and refreshes the list.
     * newList.MerchantList must not be null, because addAll rejects a null collection.
     */
    public void setData(CheckShoppingCar_161 newList) {
        childlist.clear();
        childlist.addAll(newList.MerchantList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childlist.size();
    }

    @Override
    public Object getItem(int position) {
        return childlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as its id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// Inflates and scales only when there is no recycled view. Every child container below is
    	// cleared and refilled, so nothing from the previous merchant stays behind.
    	if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
            ViewScaler.scale(convertView, M6go.screenWidthScale);
        }
    	LinearLayout good_type1 = (LinearLayout) convertView.findViewById(R.id.good_type1);
    	LinearLayout good_type2 = (LinearLayout) convertView.findViewById(R.id.good_type2);

        TextView txt_delivery_tip = (TextView) convertView.findViewById(R.id.txt_delivery_tip);
        // The delivery tip is shown for every merchant, even when its text is empty.
        LogUtils.logVerboseWithTag("xx",childlist.get(position).DeliveryTip);
        txt_delivery_tip.setVisibility(View.VISIBLE);
        txt_delivery_tip.setText(childlist.get(position).DeliveryTip);

    	// These look up the same two containers as good_type1 and good_type2 above.
    	LinearLayout type1 = (LinearLayout)convertView.findViewById(R.id.good_type1);
    	LinearLayout type2 = (LinearLayout)convertView.findViewById(R.id.good_type2);

        // The product children are always rebuilt from scratch, so both containers are emptied
        // first.
        type1.removeAllViews();
        type2.removeAllViews();
        if(childlist.get(position).GoodsList.size()>0){
            for(int i=0;i<childlist.get(position).GoodsList.size();i++) {
                final ProductList pl = childlist.get(position).GoodsList.get(i);
                ShoppingCart sc;
                // Flags flash-sale goods (serviceGoodsSourceType 3) as 1 and everything else as 0.
                // This matches getSourceKind, and the flag is the fourth key CartDao uses to find
                // the stored cart entry.
                int isPromotion = pl.serviceGoodsSourceType == 3 ? 1 : 0;
                try {
                    sc = CartDao.findCart(context, pl.GoodsId, pl.GoodsStockDetailId, isPromotion);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the lookup throws, the product is still drawn. Its buttons then carry a
                    // null tag and salesId falls back to 0.
                    sc = null;
                }
                int salesId = sc == null ? 0 : sc.saleId;
                // Overwritten for each product, so after the loop the row's tag is the cart entry
                // of the last product.
                convertView.setTag(sc);
                goodsType = childlist.get(position).GoodsList.get(i).IsGroup;
                // IsGroup 0 is drawn as a single item in type1 and IsGroup 1 as a package in
                // type2. Any other value adds nothing for that product.
                if (goodsType == 0) {
                    RelativeLayout type1Itme = (RelativeLayout) RelativeLayout.inflate(context, R.layout.imte_goods_type1, null);
                    ViewScaler.scale(type1Itme, M6go.screenWidthScale);

                    // A final copy so that the click listeners below can capture the sales id.
                    final int finalSalesId = salesId;

                    ImageView btn_del_goods = (ImageView) type1Itme.findViewById(R.id.del_goods_img);
                    final SimpleDraweeView iv_goods = (SimpleDraweeView) type1Itme.findViewById(R.id.goods_img);
                    final ImageView iv_goods_tag = (ImageView) type1Itme.findViewById(R.id.goods_tag);
                    iv_goods.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every click handler brackets its work with
                            // onClickEventEnter/onClickEventExit, and each early return also calls
                            // exit so that the pair stays balanced.
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The detail screen receives 1 for flash-sale goods and 0 otherwise,
                            // along with the stock-detail id, the goods id, the sales id and the
                            // page source.
                            int goodsSourceType = getSourceKind(pl);
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.putExtra("goodsStockDetailId", pl.GoodsStockDetailId);
                            intent.putExtra("goodsId", pl.GoodsId);
                            intent.putExtra("goodsSourceType", goodsSourceType);
                            intent.putExtra("salesId", finalSalesId);
                            intent.putExtra("pageSource", "App_ShoppingCart");
                            LogUtils.logVerbose("goodsSourceType------------------>" + goodsSourceType);
                            context.startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    iv_goods.setImageURI(Uri.parse(pl.DefaultPhotoUrl));


                    final TextView txt_goods_name = (TextView) type1Itme.findViewById(R.id.goods_name_text);
                    txt_goods_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            int goodsSourceType = getSourceKind(pl);
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.putExtra("goodsStockDetailId", pl.GoodsStockDetailId);
                            intent.putExtra("goodsId", pl.GoodsId);
                            intent.putExtra("goodsSourceType", goodsSourceType);
                            intent.putExtra("salesId", finalSalesId);
                            intent.putExtra("pageSource", "App_ShoppingCart");
                            LogUtils.logVerbose("goodsSourceType------------------>" + goodsSourceType);
                            context.startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    final TextView num_input = (TextView) type1Itme.findViewById(R.id.num_input);
                    num_input.setText("" + pl.ProductGoodsCount);
                    num_input.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Hands the tap on the count to the Handler as what 2000, with the
                            // ProductList and the merchant row position.
                            Message msg = Message.obtain();
                            msg.what = 2000;
                            msg.obj = pl;
                            msg.arg1 = position;
                            handler.sendMessage(msg);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    TextView num_price = (TextView) type1Itme.findViewById(R.id.goods_num_price);
                    final ImageView plus_btn = (ImageView) type1Itme.findViewById(R.id.num_plus);
                    ImageView minus_btn = (ImageView) type1Itme.findViewById(R.id.num_minus);
                    // The stored cart entry rides on the button as its tag, and updateCartCount
                    // receives it through v.getTag().
                    minus_btn.setTag(sc);
                    minus_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);

                            // The displayed text is the working count, so repeated taps build on
                            // each other without a rebind.
                            int num = Integer.parseInt(num_input.getText().toString().trim());
                            // Decrements only above 1. For example, 3 becomes 2 and is saved,
                            // while 1 stays 1.
                            num = num > 1 ? num - 1 : num;
                            // Skips saving only when the bound count is 1 and the displayed count
                            // is also 1. If the bound count was 3 and the display has reached 1, a
                            // further tap still saves 1.
                            if(!(pl.ProductGoodsCount==1&&num==pl.ProductGoodsCount)){
                                num_input.setText("" + num);
                                updateCartCount(v.getTag(), num, goodsType);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    // Restores the normal, clickable plus icon when the product has no stock tip.
                    if (pl.IfShowStockTips == 0) {
                        plus_btn.setClickable(true);
                        plus_btn.setImageResource(R.drawable.plus_img);
                    }

                    plus_btn.setTag(sc);
                    plus_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            int num = Integer.parseInt(num_input.getText().toString().trim());
                            // Flash-sale goods with a shown per-order limit stop at that limit.
                            // With limitBuySingle 2 and a displayed count of 2, the tap only shows
                            // the limit toast.
                            if (pl.serviceGoodsSourceType == 3&& pl.isShowLimitBuySingle==1&&pl.limitBuySingle<=num) {
                                Toast.makeText(context,"您选择的商品超出了限购数量",Toast.LENGTH_SHORT).show();
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            // Once the displayed count equals totalNumber, the tap greys out and
                            // disables the plus button instead of incrementing. For example,
                            // totalNumber 5 at 5 locks the button, while 4 goes to 5.
                            if(pl.totalNumber == num){
                                plus_btn.setClickable(false);
                                plus_btn.setImageResource(R.drawable.plus_img_no);
                                NBSEventTraceEngine.onClickEventExit();
                            }else{
                                num = num + 1;
                                num_input.setText("" + num);
                                updateCartCount(v.getTag(), num, goodsType);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        }
                    });

                    if (isEditMode) {
                        // This local variable is used only for the delete-button lookup. It maps
                        // serviceGoodsSourceType 3 to 1 and everything else to 0, the same key
                        // used at the top of the loop.
                        int goodsType = getSourceKind(pl);
                        // The caller's delete listener finds which cart entry to remove through
                        // the button tag set below. If the lookup throws, the tag stays unset.
                        btn_del_goods.setOnClickListener(delGoodListener);
                        btn_del_goods.setVisibility(View.VISIBLE);
                        try {
                            btn_del_goods.setTag(CartDao.findCart(context, pl.GoodsId, pl.GoodsStockDetailId, goodsType));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        btn_del_goods.setVisibility(View.GONE);
                    }

                    LogUtils.logVerboseWithTag("ShoppingCartListAdapter", "pl.ProductCanBuyType-->" + pl.ProductCanBuyType);
                    final TextView sourceTypeCount = (TextView)type1Itme.findViewById(R.id.item_shopping_cart_source_type_count);
                    // ProductCanBuyType 0 is purchasable and gets no badge. Types 1, 2, 3 and 6
                    // each get their own badge drawable and the highlight color. Any other value
                    // shows only the bare name, with no suffix or limit text.
                    if (pl.ProductCanBuyType == 0) {
                        bindGoodsName(pl,txt_goods_name,sourceTypeCount);
                        iv_goods_tag.setVisibility(View.GONE);
                    } else if (pl.ProductCanBuyType == 1) {
                        iv_goods_tag.setVisibility(View.VISIBLE);
                        bindGoodsName(pl,txt_goods_name,sourceTypeCount);
                        iv_goods_tag.setBackgroundResource(R.drawable.abnormaltype_1);
                        txt_goods_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
                    } else if (pl.ProductCanBuyType == 2) {
                        iv_goods_tag.setVisibility(View.VISIBLE);
                        bindGoodsName(pl,txt_goods_name,sourceTypeCount);
                        iv_goods_tag.setBackgroundResource(R.drawable.abnormaltype_2);
                        txt_goods_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
                    } else if (pl.ProductCanBuyType == 3) {
                        iv_goods_tag.setVisibility(View.VISIBLE);
                        bindGoodsName(pl,txt_goods_name,sourceTypeCount);
                        iv_goods_tag.setBackgroundResource(R.drawable.ifsnapup_1);
                        txt_goods_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
                    }
                    else if (pl.ProductCanBuyType == 6) {
                        iv_goods_tag.setVisibility(View.VISIBLE);
                        bindGoodsName(pl,txt_goods_name,sourceTypeCount);
                        iv_goods_tag.setBackgroundResource(R.drawable.isfinish);
                        txt_goods_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
                    }
                    else {
                        txt_goods_name.setText(pl.GoodsName);
                    }
                    // Multiplies through decimal strings rather than raw floats. Price 19.9 with
                    // count 3 becomes "19.9" × "3" = 59.7, shown as "59.7元".
                    BigDecimal a =new BigDecimal(Float.toString(pl.Price));
                    BigDecimal b =new BigDecimal(Integer.toString(pl.ProductGoodsCount));
                    float cc =a.multiply(b).floatValue();
                    
                    num_price.setText(cc+"元");
                    LinearLayout.LayoutParams lpp=new LinearLayout.LayoutParams
                    		   (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The bottom margin is in raw pixels and is not scaled by ViewScaler.
                    lpp.bottomMargin = 9;
                    type1.addView(type1Itme,lpp);
                } else if (goodsType == 1) {
                    // The package container is made visible whenever a package exists, even if
                    // that package ends up adding no row.
                    good_type2.setVisibility(View.VISIBLE);
                    RelativeLayout good_type2_item = (RelativeLayout) RelativeLayout.inflate(context, R.layout.imte_goods_type2, null);
                    ViewScaler.scale(good_type2_item, M6go.screenWidthScale);
                    ImageView btn_del_goods = (ImageView) good_type2_item.findViewById(R.id.del_goods_img2);
                    if (isEditMode) {
                        int goodsType = getSourceKind(pl);
                        btn_del_goods.setOnClickListener(delGoodListener);
                        btn_del_goods.setVisibility(View.VISIBLE);
                        try {
                            btn_del_goods.setTag(CartDao.findCart(context, pl.GoodsId, pl.GoodsStockDetailId, goodsType));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        btn_del_goods.setVisibility(View.GONE);
                    }

                    final TextView num_input = (TextView) good_type2_item.findViewById(R.id.num_input2);
                    num_input.setText("" + pl.ProductGoodsCount);
                    num_input.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Posts the same what 2000 message as the single-item quantity tap.
                            Message msg = new Message();
                            msg.what = 2000;
                            msg.obj = pl;
                            msg.arg1 = position;
                            handler.sendMessage(msg);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    ImageView minus_btn = (ImageView) good_type2_item.findViewById(R.id.num_minus2);
                    final ImageView plus_btn = (ImageView) good_type2_item.findViewById(R.id.num_plus2);
                    minus_btn.setTag(sc);
                    minus_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            int num = Integer.parseInt(num_input.getText().toString().trim());
                            num = num > 1 ? num - 1 : num;
                            // Same rule as the single-item minus button: it decrements above 1 and
                            // skips the save only when both the bound count and the displayed
                            // count are 1.
                            if(!(pl.ProductGoodsCount==1&&num==pl.ProductGoodsCount)){
                                num_input.setText("" + num);
                                updateCartCount(v.getTag(), num, goodsType);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    plus_btn.setTag(sc);
                    plus_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            int num = Integer.parseInt(num_input.getText().toString().trim());
                            // Same limit and stock checks as the single-item plus button, using
                            // this package's own ProductList.
                            if (pl.serviceGoodsSourceType == 3&& pl.isShowLimitBuySingle==1&&pl.limitBuySingle<=num) {
                                Toast.makeText(context,"您选择的商品超出了限购数量",Toast.LENGTH_SHORT).show();
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            if(pl.totalNumber == num){
                                plus_btn.setClickable(false);
                                plus_btn.setImageResource(R.drawable.plus_img_no);
                                NBSEventTraceEngine.onClickEventExit();
                            }else{
                                num = num + 1;
                                num_input.setText("" + num);
                                updateCartCount(v.getTag(), num, goodsType);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        }
                    });
                    TextView goods_type2_name = (TextView) good_type2_item.findViewById(R.id.good_type2_name);
                    TextView goods_type2_price = (TextView) good_type2_item.findViewById(R.id.goods_type2_price);
                    ImageView goods_tag_group = (ImageView) good_type2_item.findViewById(R.id.goods_tag_group);
                    final TextView sourceTypeCount = (TextView)good_type2_item.findViewById(R.id.item_shopping_cart_packge_source_type_count);

                    // Unlike single items, packages have no badge for ProductCanBuyType 6, so that
                    // value falls through to the bare name.
                    if (pl.ProductCanBuyType == 0) {
                        goods_tag_group.setVisibility(View.GONE);
                        bindGoodsName(pl,goods_type2_name,sourceTypeCount);
                    } else if (pl.ProductCanBuyType == 1) {
                        goods_tag_group.setVisibility(View.VISIBLE);
                        bindGoodsName(pl,goods_type2_name,sourceTypeCount);
                        goods_tag_group.setBackgroundResource(R.drawable.abnormaltype_1);
                        goods_type2_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
                    } else if (pl.ProductCanBuyType == 2) {
                        goods_tag_group.setVisibility(View.VISIBLE);
                        bindGoodsName(pl,goods_type2_name,sourceTypeCount);
                        goods_tag_group.setBackgroundResource(R.drawable.abnormaltype_2);
                        goods_type2_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
                    } else if (pl.ProductCanBuyType == 3) {
                        goods_tag_group.setVisibility(View.VISIBLE);
                        bindGoodsName(pl,goods_type2_name,sourceTypeCount);
                        goods_tag_group.setBackgroundResource(R.drawable.ifsnapup_1);
                        goods_type2_name.setTextColor(context.getResources().getColor(R.color.item_content_select));
                    } else {
                        goods_type2_name.setText(pl.GoodsName);
                    }

                    final int finalSalesId1 = salesId;
                    // Opens the package's own detail page. Unlike the single-item listeners, it
                    // passes no goodsSourceType extra.
                    goods_type2_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            Intent intent = new Intent(context,
                                    GoodsDetailsActivity.class);
                            intent.putExtra("goodsStockDetailId", pl.GoodsStockDetailId);
                            intent.putExtra("goodsId", pl.GoodsId);
                            intent.putExtra("salesId", finalSalesId1);
                            intent.putExtra("pageSource", "App_ShoppingCart");
                            context.startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    // Product computed through decimal strings, shown with "元".
                    goods_type2_price.setText(new BigDecimal(Float.toString(pl.Price)).multiply(new BigDecimal(Integer.toString(pl.ProductGoodsCount))).floatValue() + "元");

                    // 遍历组商品数据
                    layout = (LinearLayout) good_type2_item.findViewById(R.id.goods_type2_every);
                    List<GroupGoodDetailList> list = pl.GroupGoodDetailList;
                    // A package row is added to type2 only when it has component goods. With a
                    // null or empty list, that product adds nothing to the row.
                    if (list != null && list.size() > 0) {
                        layout.setVisibility(View.VISIBLE);
                        layout.removeAllViews();
                        for (int j = 0; j < list.size(); j++) {
                            final GroupGoodDetailList detail = list.get(j);
                            final View item_view = View.inflate(context, R.layout.item_shopping_cart_package_item, null);
                            ViewScaler.scale(item_view, M6go.screenWidthScale);
                            SimpleDraweeView goods_img = (SimpleDraweeView) item_view.findViewById(R.id.goods_img2);

                            // Component taps open the component's detail page but reuse the sales
                            // id of the enclosing package.
                            final int finalSalesId2 = salesId;
                            goods_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                    intent.putExtra("goodsStockDetailId", detail.DetailGoodsStockDetailId);
                                    intent.putExtra("goodsId", detail.DetailGoodsId);
                                    intent.putExtra("salesId", finalSalesId2);
                                    intent.putExtra("pageSource", "App_ShoppingCart");
                                    context.startActivity(intent);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });

                            TextView goods_name = (TextView) item_view.findViewById(R.id.goods_name_text2);
                            TextView goods_price = (TextView) item_view.findViewById(R.id.goods_num_price2);
                            TextView goods_num = (TextView) item_view.findViewById(R.id.goods_num_num2);
                            goods_img.setImageURI(Uri.parse(detail.PhotoUrl));
                            goods_name.setText(detail.DetailGoodName);
                            goods_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                    intent.putExtra("goodsStockDetailId", detail.DetailGoodsStockDetailId);
                                    intent.putExtra("goodsId", detail.DetailGoodsId);
                                    intent.putExtra("salesId", finalSalesId2);
                                    intent.putExtra("pageSource", "App_ShoppingCart");
                                    context.startActivity(intent);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                            goods_price.setText(detail.DetailPrice + "元");
                            // Shows the per-package component count times the number of packages.
                            // For example, 2 per package with 3 packages reads "2×3".
                            goods_num.setText(detail.GoodCount + "×" + pl.ProductGoodsCount);

                            layout.addView(item_view);
                        }
                        LinearLayout.LayoutParams laytp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The margin applies only to the package card. Component rows are added
                        // with default layout parameters.
                        laytp.bottomMargin = 9;
                        type2.addView(good_type2_item, laytp);
                    } else {
                        // 组商品隐藏掉
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        }
            // Rebuilt for every binding, like the product containers, so that tips from a recycled
            // row do not remain.
            LinearLayout order_sales_container = (LinearLayout) convertView.findViewById(R.id.layout_order_sales_tips);
            if(childlist.get(position).OrderSalesTipsList.size()>0){
                order_sales_container.removeAllViews();
                order_sales_container.setVisibility(View.VISIBLE);
                for(int j=0;j<childlist.get(position).OrderSalesTipsList.size();j++){
                    View orderTipIetm = View.inflate(context, R.layout.item_order_sales_tips, null);
                    ViewScaler.scale(orderTipIetm, M6go.screenWidthScale);
                    TextView txt_tip_title = (TextView)orderTipIetm.findViewById(R.id.txt_tip_title);
                    TextView txt_tip_message = (TextView)orderTipIetm.findViewById(R.id.txt_tip_message);
                    //TipType=1 判断TipMessage是否包含TipValue
                    if(childlist.get(position).OrderSalesTipsList.get(j).TipType==OrderSalesTipsList_Car.TIP_TYPE_RED){
                        txt_tip_title.setText(childlist.get(position).OrderSalesTipsList.get(j).TipTitle);
                        bindSalesTip(childlist.get(position).OrderSalesTipsList.get(j),txt_tip_message);
                    }
                    else {
                        txt_tip_title.setText(childlist.get(position).OrderSalesTipsList.get(j).TipTitle);
                        txt_tip_message.setText(childlist.get(position).OrderSalesTipsList.get(j).TipMessage);
                    }
                    order_sales_container.addView(orderTipIetm);
                }
            }
            else {
                // Cleared as well as hidden, so that a recycled row keeps no tip views from an
                // earlier merchant.
                order_sales_container.removeAllViews();
                order_sales_container.setVisibility(View.GONE);
            }
        return convertView;
    }

        /** 将最后一个空格之后的文字标红 */
        private void applyRedStyle(TextView textView) {
            // Called only from bindGoodsName after "  抢" or "  换" has been appended, so the text
            // always contains a space. For "Milk  抢", the span runs from the last space through
            // the end, coloring " 抢".
            String text  = textView.getText().toString();
            int start = text.lastIndexOf(" ");
            int end = text.length();
            Spannable spannable = new SpannableStringBuilder(text);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }

    /**
     * Read by the caller to toggle between normal mode and delete mode.
     */
    public boolean getEditMode() {
        return isEditMode;
    }

    /**
     * Only stores the flag. Delete buttons change on the next getView, so the caller must refresh
     * the list for the change to show.
     */
    public void setEditMode(boolean b) {
        this.isEditMode = b;
    }

    /**
     * 更新购物车订单
     *
     * @param newCart    新的订单
     * @param cartCount  修改后的商品数量
     */
    public void updateCartCount(Object newCart, int cartCount, int GoodsType) {
        try {
            // A wrong tag type throws ClassCastException, which is caught below. Any failure
            // leaves the on-screen count as the caller set it.
            ShoppingCart newShopingCart = (ShoppingCart) newCart;
            // 1.更新本地的 shopingCart 对象
            ShoppingCart oldCart = CartDao.findCart(context, newShopingCart);
            if (oldCart != null) {
                // The delta is taken before the entry is overwritten. A stored count of 2 changed
                // to 3 gives +1, and 3 changed to 1 gives -2.
                int deltaCount = cartCount - newShopingCart.GoodsCount;
                // Changes the tagged object in place, so later taps on the same button compare
                // against the new count.
                newShopingCart.GoodsCount = cartCount;
                // Passes the edited entry together with the entry found above so that CartDao can
                // update that row.
                CartDao.updateCart(context, newShopingCart, oldCart);
                // 2.刷数据
                // b.1.更新合计数值
                Message msg = new Message();
                // what 1000 tells the Handler to adjust totals by arg1. The obj holds both the
                // edited entry and the entry found before the update.
                msg.what = 1000;
                msg.arg1 = deltaCount;
                msg.obj = new CartUpdateMessage(context, newShopingCart, oldCart);
                handler.sendMessage(msg);
                // b.2.通知全部购物车刷数据
                Intent intent = new Intent("send_broadcast");
                intent.putExtra("new_shop_cart", true);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payload for Handler message 1000: the context, the cart entry as edited (cart) and the entry
     * found before the update (savedCart). The no-argument constructor leaves all three fields
     * null.
     */
    public static class CartUpdateMessage {
        public Context context;
        public ShoppingCart cart;
        public ShoppingCart savedCart;

        public CartUpdateMessage() {
        }

        public CartUpdateMessage(Context context, ShoppingCart cart, ShoppingCart savedCart) {
            this.context = context;
            this.cart = cart;
            this.savedCart = savedCart;
        }
    }

    /**
     * 设置商品名：serviceGoodsSourceType 为 3 时追加“抢”，为 4 时追加“换”
     */
    public void bindGoodsName(final ProductList goodsList, TextView goodsNameText, TextView sourceTypeCountText){
        // Only serviceGoodsSourceType 3 and 4 get a suffix. For example, "Milk" with type 3
        // becomes "Milk  抢", with the two spaces that applyRedStyle relies on.
        if(goodsList.serviceGoodsSourceType==3 || goodsList.serviceGoodsSourceType==4){
            if (goodsList.serviceGoodsSourceType == 3){
                goodsNameText.setText(goodsList.GoodsName+"  "+"抢");
            }
            if (goodsList.serviceGoodsSourceType == 4){
                goodsNameText.setText(goodsList.GoodsName+"  "+"换");
            }
            // The black text and the red suffix apply only to purchasable items. For other buy
            // types the caller sets the highlight color after this call.
            if(goodsList.ProductCanBuyType==0){
                goodsNameText.setTextColor(context.getResources().getColor(R.color.black));
                applyRedStyle(goodsNameText);
                //显示【限购数量】
                if (goodsList.isShowLimitBuySingle==1){
                    sourceTypeCountText.setVisibility(View.VISIBLE);
                    sourceTypeCountText.setText("限购"+goodsList.limitBuySingle+"件");
                }
            }
        }
        else {
            goodsNameText.setText(goodsList.GoodsName);
            if (goodsList.ProductCanBuyType==0){
                goodsNameText.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    /** 商品来源类型 */
    private int getSourceKind(ProductList pl) {
        int goodsType = 0;
        if (pl.serviceGoodsSourceType == 1 || pl.serviceGoodsSourceType == 2) {
            goodsType = 0;
        } else if (pl.serviceGoodsSourceType == 3) {
            goodsType = 1;
        }
        return goodsType;
    }


    /**
     * split the content of the tips;
     * @param orderSalesTipsList
     * @param txt_tip_message
     */
    private void bindSalesTip(OrderSalesTipsList_Car orderSalesTipsList,TextView txt_tip_message){
        String tip = orderSalesTipsList.TipMessage;
        String substr = orderSalesTipsList.TipValue;
        //判断ip_message是否是否包含tip_value,如果不包含则隐藏tipmessage
        if (TextUtils.isEmpty(tip)||TextUtils.isEmpty(substr)||!tip.contains(substr)){
            txt_tip_message.setVisibility(View.GONE);
            return;
        }
        else{
            //截取替换的红色字体
            int i=tip.indexOf(substr);
            int l=i+substr.length();
            Spannable Ssb = new SpannableStringBuilder(tip);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            Ssb.setSpan(colorSpan, i, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_tip_message.setText(Ssb);
            LogUtils.logVerboseWithTag("============>>>", "==============>>"+tip.indexOf(substr));
            return;
        }
    }

}
