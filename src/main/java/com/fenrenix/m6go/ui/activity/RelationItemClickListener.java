/*
 * Handles a tap on a related-goods tag in the goods popup. A relation with isEnableRelationGoods 0
 * only shows a toast. Otherwise the tag is highlighted and the relation is marked as checked. The
 * popup then shows its picture, name and price, and its group goods are bound. Finally the page
 * switches to its goods and SKU ids and reloads.
 */
package com.fenrenix.m6go.ui.activity;

import android.net.Uri;
import android.view.View;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsDetailsNorm;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.widget.FlowLayout;

/**
 * 点击关联商品标签：不可选的只提示；可选的选中后换成该商品，只显示它的组合商品，并重新加载详情
 */
class RelationItemClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;
    private final FlowLayout propertyLayout;
    private final GoodsDetailsNorm.GoodsRelation.Relation relation;

    RelationItemClickListener(GoodsDetailsActivity activity, FlowLayout propertyLayout, GoodsDetailsNorm.GoodsRelation.Relation relation) {
        this.activity = activity;
        this.propertyLayout = propertyLayout;
        this.relation = relation;
    }

    @Override
    public void onClick(View v) {
        if (relation.isEnableRelationGoods == 0) {
            ToastUtil.show(activity, "该商品暂时不可选");
            return;
        }
        for (int i = 0; i < propertyLayout.getChildCount(); i++) {
            View tag = propertyLayout.getChildAt(i);
            tag.setBackgroundResource(tag == v ? R.drawable.goods_details_flow_layout_bg_checked : R.drawable.goods_details_flow_layout_bg_unchecked);
        }
        // Matching is by identity: only this relation gets isRelationsChecked 1, and every other
        // entry gets 0.
        for (GoodsDetailsNorm.GoodsRelation.Relation r : activity.goodsDetailsNorm.goodsRelationsModule.goodsRelationsList) {
            r.isRelationsChecked = r == relation ? 1 : 0;
        }
        activity.popupImage.setImageURI(Uri.parse(relation.goodsRelationGoodsPic));
        activity.popupNameText.setText(relation.goodsRelationGoodsName);
        activity.popupPriceText.setText("¥" + relation.goodsRelationPrice);
        activity.bindGroupGoods(relation.goodsRelationGoodsId);
        // The ids are set before reloadAfterStockChange is called, so the reload uses the new
        // goods.
        activity.goodsId = relation.goodsRelationGoodsId;
        activity.goodsStockDetailId = relation.goodsRelationSkuId;
        activity.reloadAfterStockChange();
    }
}
