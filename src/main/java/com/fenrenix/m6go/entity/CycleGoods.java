/*
 * One selectable cycle option for a cycle purchase: how many may be bought per cycle, the
 * per-cycle price, the cycle kind (1 month, 2 week) and the sale price, plus a selection flag.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class CycleGoods implements Serializable {

    /**
     * 每期可买数量
     */
    public String canBuyGoodsCountPerCycle;

    /**
     * 期价格
     */
    public float cycleUnitPrice;

    /**
     * 周期类型 1 月 2周
     */
    public int cycleType;

    /**
     * 销售价格
     */
    public float salePrice;

    /**
     * Set on the client only, yet toString prints it alongside the server values.
     */
    public boolean isSelected;//是否选中，UI中使用

    @Override
    public String toString() {
        return "CycleGoods{" +
                "canBuyGoodsCountPerCycle='" + canBuyGoodsCountPerCycle + '\'' +
                ", cycleUnitPrice=" + cycleUnitPrice +
                ", cycleType=" + cycleType +
                ", salePrice=" + salePrice +
                ", isSelected=" + isSelected +
                '}';
    }
}
