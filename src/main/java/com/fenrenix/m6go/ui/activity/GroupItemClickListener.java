/*
 * Handles a tap on a goods-group tag in GoodsDetailsActivity. It toggles this group, clears every
 * other group and repaints all tags in groupLayout. It then switches goodsId to the group goods or
 * back to the base goods, resets goodsStockDetailId and calls reloadAfterStockChange.
 */
package com.fenrenix.m6go.ui.activity;

import android.net.Uri;
import android.view.View;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsDetailsNorm;
import com.fenrenix.m6go.ui.widget.FlowLayout;

/**
 * 点击组合商品标签：选中则换成该组合商品，再点一次取消并回到原商品；随后重新加载详情
 */
class GroupItemClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;
    private final FlowLayout groupLayout;
    private final GoodsDetailsNorm.GoodsGroup.Group group;

    GroupItemClickListener(GoodsDetailsActivity activity, FlowLayout groupLayout, GoodsDetailsNorm.GoodsGroup.Group group) {
        this.activity = activity;
        this.groupLayout = groupLayout;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // A group at 1 becomes 0; any other value becomes 1.
        int checked = group.isGroupChecked == 1 ? 0 : 1;
        // Every group is cleared before this one is set, so at most one group stays checked.
        for (GoodsDetailsNorm.GoodsGroup.Group g : activity.goodsDetailsNorm.goodsGroupModule.goodsGroupList) {
            g.isGroupChecked = 0;
        }
        group.isGroupChecked = checked;
        for (int i = 0; i < groupLayout.getChildCount(); i++) {
            View tag = groupLayout.getChildAt(i);
            // Only the tapped view gets the checked background, and only when it was just checked.
            // Unchecking paints every tag as unchecked.
            tag.setBackgroundResource(checked == 1 && tag == v ? R.drawable.goods_details_flow_layout_bg_checked : R.drawable.goods_details_flow_layout_bg_unchecked);
        }
        if (checked == 1) {
            // The popup image and name change only when a group is selected. On deselect they keep
            // the last group shown.
            activity.popupImage.setImageURI(Uri.parse(group.groupGoodsPic));
            activity.popupNameText.setText(group.groupGoodsName);
            activity.goodsId = group.groupGoodsId;
        } else {
            activity.goodsId = group.goodsId;
        }
        // 由服务器按商品选默认货品
        activity.goodsStockDetailId = 0;
        activity.reloadAfterStockChange();
    }
}
