/*
 * Handles a tap on a spec tag in the goods popup. It highlights the tapped tag and asks the
 * activity for the SKU that matches the tapped tag's Integer tag and the row's Integer tag. A
 * match switches the page to that SKU and reloads; no match disables buying.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsDetailsNorm;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.widget.FlowLayout;

/**
 * 点击规格标签：选中它，找出这组规格对应的子商品，换成该商品并重新加载详情；没有对应商品时不能购买
 */
class PropertyItemClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;
    private final FlowLayout propertyLayout;

    PropertyItemClickListener(GoodsDetailsActivity activity, FlowLayout propertyLayout) {
        this.activity = activity;
        this.propertyLayout = propertyLayout;
    }

    @Override
    public void onClick(View v) {
        // Every tag in the row is reset, so only the tapped one shows the checked background.
        for (int i = 0; i < propertyLayout.getChildCount(); i++) {
            View tag = propertyLayout.getChildAt(i);
            tag.setBackgroundResource(tag == v ? R.drawable.goods_details_flow_layout_bg_checked : R.drawable.goods_details_flow_layout_bg_unchecked);
        }
        GoodsDetailsNorm.PropertyModule.PropertyGood sku = activity.findSelectedSku((Integer) v.getTag(), (Integer) propertyLayout.getTag());
        // With no match, goodsId and goodsStockDetailId keep their old values, and the buy button
        // turns grey.
        if (sku == null) {
            activity.popupBuyButton.setBackgroundColor(Color.parseColor("#888888"));
            activity.popupBuyButton.setEnabled(false);
            ToastUtil.show(activity, "暂无该规格的商品");
            return;
        }
        activity.popupImage.setImageURI(Uri.parse(sku.propertGoodsPic));
        activity.popupNameText.setText(sku.propertGoodsName);
        activity.popupPriceText.setText("¥" + sku.propertGoodsPrice);
        // Both ids are set before reloadAfterStockChange, so the reload uses the new SKU.
        activity.goodsId = sku.propertGoodsId;
        activity.goodsStockDetailId = sku.propertGoodsSkuId;
        activity.reloadAfterStockChange();
    }
}
