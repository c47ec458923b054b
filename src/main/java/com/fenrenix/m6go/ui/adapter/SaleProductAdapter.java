/*
 * Shows sale products two to a row. Row i binds product i*2 on the left and i*2+1 on the right,
 * and the right half is hidden on a last row that has no partner. setProducts keeps the given list
 * and sales id, and getView caches each row's child views in a ProductViewHolder stored in the
 * view tag. Tapping a product image opens GoodsDetailsActivity through openGoodsDetails, which
 * passes the product's ids along with the sales id.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SaleProductAdapter extends BaseAdapter {

    /**
     * Read by both getCount and getView; it starts empty, so getCount returns 0 before setProducts
     * is called.
     */
    private List<SearchGoods> products = new ArrayList<SearchGoods>();
    private int layoutId = R.layout.item_sale_product;
    private Context context;
    /**
     * Set together with the list in setProducts and read at click time in openGoodsDetails, so a
     * click reports the sales id from the latest setProducts call.
     */
    private int salesId;

    public SaleProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show at the next
     * refresh. A null list throws at the size call in the log line.
     */
    public void setProducts(List<SearchGoods> products, int salesId) {
        LogUtils.logDebugWithTag("Jordan", "dataList:" + products.size());
        this.products = products;
        this.salesId = salesId;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds the half up: 5 products give 5/2 + 1 = 3 rows, the last holding only a left
        // product; 4 products give 2 rows; 0 give 0.
        if (products.size() % 2 > 0) {
            return products.size() / 2 + 1;
        } else {
            return products.size() / 2;
        }
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated, scaled once, and has all its child views found and cached in the
        // tag; a recycled row just reads the holder back.
        ProductViewHolder holder = null;

        if (view == null) {
            holder = new ProductViewHolder();

            view = View.inflate(context, layoutId, null);
            ViewScaler.scale(view, M6go.screenWidthScale);

            holder.saleImage = (SimpleDraweeView) view.findViewById(R.id.iv_sale_list_img);
            holder.noneImage = (ImageView) view.findViewById(R.id.iv_sale_list_img_none);
            holder.goodsName = (TextView) view.findViewById(R.id.tv_sale_goods_name);
            holder.price = (TextView) view.findViewById(R.id.tv_sale_price);
            holder.marketPrice = (TextView) view.findViewById(R.id.tv_sale_marketprice);
            holder.sellPoint = (TextView) view.findViewById(R.id.sellPoint);
            holder.tag = (TextView) view.findViewById(R.id.iv_sale_product_tag);
            holder.propertyTag = (TextView) view.findViewById(R.id.iv_sale_product_property);
            holder.activityImage = (SimpleDraweeView) view.findViewById(R.id.iv_sale_product_activity);

            holder.layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
            holder.saleImage2 = (SimpleDraweeView) view.findViewById(R.id.iv_sale_list_img2);
            holder.noneImage2 = (ImageView) view.findViewById(R.id.iv_sale_list_img_none2);
            holder.goodsName2 = (TextView) view.findViewById(R.id.tv_sale_goods_name2);
            holder.price2 = (TextView) view.findViewById(R.id.tv_sale_price2);
            holder.marketPrice2 = (TextView) view.findViewById(R.id.tv_sale_marketprice2);
            holder.sellPoint2 = (TextView) view.findViewById(R.id.sellPoint2);
            holder.tag2 = (TextView) view.findViewById(R.id.iv_sale_product_tag2);
            holder.propertyTag2 = (TextView) view.findViewById(R.id.iv_sale_product_property2);
            holder.activityImage2 = (SimpleDraweeView) view.findViewById(R.id.iv_sale_product_activity2);

            view.setTag(holder);
        } else {
            // Only views created by this method carry a ProductViewHolder tag, so the cast relies
            // on the list handing back rows this adapter made.
            holder = (ProductViewHolder) view.getTag();
        }

        // Every row has a left product at index i * 2: with 5 products, rows 0, 1 and 2 read
        // indexes 0, 2 and 4.
        final SearchGoods product = products.get(i * 2);
        SearchGoods product2 = null;
        holder.saleImage.setImageURI(Uri.parse(product.DefaultPhotoUrl));
        holder.goodsName.setText(product.GoodsName);
        holder.price.setText(product.Price + "");
        holder.sellPoint.setText(product.sellingPiont);
        holder.marketPrice.getPaint().setAntiAlias(true);

        // Without an sku count string, the plain name and marketPriceNew are shown. With one, the
        // count is prefixed to the name in its own colour through Html.fromHtml. The price line
        // then shows signalPrice in that accent colour when isSignalSku is set, and marketPriceNew
        // otherwise.
        if (TextUtils.isEmpty(product.skuCountStr)) {
            holder.goodsName.setText(product.GoodsName);
            holder.marketPrice.setText(product.marketPriceNew);
            holder.marketPrice.setTextColor(Color.parseColor("#777777"));
        } else {
            String SPECIAL_HTML = "<font color=#ff4035>" + product.skuCountStr + "</font> <font color=#333333>"
                    + product.GoodsName + "</font>";
            holder.goodsName.setText(Html.fromHtml(SPECIAL_HTML));
            if (product.isSignalSku) {
                holder.marketPrice.setTextColor(Color.parseColor("#ff4035"));
                holder.marketPrice.setText(product.signalPrice);
            } else {
                holder.marketPrice.setTextColor(Color.parseColor("#777777"));
                holder.marketPrice.setText(product.marketPriceNew);
            }
        }
        // Each branch sets visibility both ways because rows are recycled: a view hidden for one
        // product must be shown again for the next.
        if (!TextUtils.isEmpty(product.activityGoodsImgUrl)) {
            holder.activityImage.setVisibility(View.VISIBLE);
            holder.activityImage.setImageURI(product.activityGoodsImgUrl);
        } else {
            holder.activityImage.setVisibility(View.GONE);
        }

        // Only the two known sale tag values show a label; any other value hides the tag view.
        if (product.saleTags == SearchGoods.SALE_TAG_NEW) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText("新品");
        } else if (product.saleTags == SearchGoods.SALE_TAG_PRESELL) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText("预售");
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        if (product.goodsProperty == SearchGoods.PROPERTY_ZHIYOU) {
            holder.propertyTag.setVisibility(View.VISIBLE);
            holder.propertyTag.setText("直邮");
        } else {
            holder.propertyTag.setVisibility(View.GONE);
        }
        // An IsCancelBuy of 0 makes the overlay image INVISIBLE, so it keeps its layout space; any
        // other value shows it.
        if (product.IsCancelBuy == 0) {
            holder.noneImage.setVisibility(View.INVISIBLE);
        } else {
            holder.noneImage.setVisibility(View.VISIBLE);
        }
        // The right half is hidden when index i * 2 + 1 is past the end. With 5 products, row 2
        // tests 5 <= 5 and hides it; with 4 products this case never arises.
        if (products.size() <= i * 2 + 1) {
            holder.layout2.setVisibility(View.INVISIBLE);
        } else {
            // The right half repeats the left half's binding rules, using product2's fields and
            // the views with the 2 suffix.
            holder.layout2.setVisibility(View.VISIBLE);
            product2 = products.get(i * 2 + 1);
            holder.saleImage2.setImageURI(Uri.parse(product2.DefaultPhotoUrl));
            holder.goodsName2.setText(product2.GoodsName);
            holder.price2.setText(product2.Price + "");
            holder.sellPoint2.setText(product2.sellingPiont);
            holder.marketPrice2.getPaint().setAntiAlias(true);

            if (TextUtils.isEmpty(product2.skuCountStr)) {
                holder.goodsName2.setText(product2.GoodsName);
                holder.marketPrice2.setText(product2.marketPriceNew);
                holder.marketPrice2.setTextColor(Color.parseColor("#777777"));
            } else {
                String SPECIAL_HTML = "<font color=#ff4035>" + product2.skuCountStr + "</font> <font color=#333333>"
                        + product2.GoodsName + "</font>";
                holder.goodsName2.setText(Html.fromHtml(SPECIAL_HTML));
                if (product2.isSignalSku) {
                    holder.marketPrice2.setTextColor(Color.parseColor("#ff4035"));
                    holder.marketPrice2.setText(product2.signalPrice);
                } else {
                    holder.marketPrice2.setTextColor(Color.parseColor("#777777"));
                    holder.marketPrice2.setText(product2.marketPriceNew);
                }
            }
            if (!TextUtils.isEmpty(product2.activityGoodsImgUrl)) {
                holder.activityImage2.setVisibility(View.VISIBLE);
                holder.activityImage2.setImageURI(product2.activityGoodsImgUrl);
            } else {
                holder.activityImage2.setVisibility(View.GONE);
            }

            if (product2.saleTags == SearchGoods.SALE_TAG_NEW) {
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText("新品");
            } else if (product2.saleTags == SearchGoods.SALE_TAG_PRESELL) {
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText("预售");
            } else {
                holder.tag2.setVisibility(View.GONE);
            }
            if (product2.goodsProperty == SearchGoods.PROPERTY_ZHIYOU) {
                holder.propertyTag2.setVisibility(View.VISIBLE);
                holder.propertyTag2.setText("直邮");
            } else {
                holder.propertyTag2.setVisibility(View.GONE);
            }

            if (product2.IsCancelBuy == 0) {
                holder.noneImage2.setVisibility(View.INVISIBLE);
            } else {
                holder.noneImage2.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are set again on every bind, so a recycled row opens the products it now
        // shows. The final copies let the anonymous classes capture them.
        final SearchGoods clickFirst = product;
        holder.saleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The actual work runs between the NBSEventTraceEngine enter and exit calls.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openGoodsDetails(clickFirst);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        final SearchGoods clickSecond = product2;
        holder.saleImage2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openGoodsDetails(clickSecond);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById; fields with the 2 suffix
     * belong to the right-hand product.
     */
    static class ProductViewHolder {
        SimpleDraweeView saleImage;
        ImageView noneImage;
        TextView goodsName;
        TextView price;
        TextView marketPrice;
        TextView sellPoint;
        TextView tag;
        TextView propertyTag;
        SimpleDraweeView activityImage;

        RelativeLayout layout2;
        SimpleDraweeView saleImage2;
        ImageView noneImage2;
        TextView goodsName2;
        TextView price2;
        TextView marketPrice2;
        TextView sellPoint2;
        TextView tag2;
        TextView propertyTag2;
        SimpleDraweeView activityImage2;
    }

    /**
     * Builds the detail-screen intent from the product's GoodsStockDetailId and GoodsId, a source
     * type fixed at 0, and the adapter's salesId. The salesId also forms the pageSource string:
     * salesId 12 gives App_TeMai_12.
     */
    public void openGoodsDetails(SearchGoods product) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goodsStockDetailId", product.GoodsStockDetailId);
        intent.putExtra("goodsId", product.GoodsId);
        intent.putExtra("goodsSourceType", 0);
        intent.putExtra("salesId", salesId);
        intent.putExtra("pageSource", "App_TeMai_" + salesId);
        context.startActivity(intent);
    }
}
