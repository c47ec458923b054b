/*
 * Read-only model of an order confirmation: selected goods in groups, each with a delivery tip and
 * a subtotal, an optional cycle-delivery schedule, and the goods total. Fields are private with
 * getters only and no setters or constructors, so a reflective deserializer must fill them. The
 * nested types follow the data's own nesting: groups hold goods, goods may hold sub-goods, and
 * cycle delivery holds one entry per delivery. Every class is Serializable, so the whole tree can
 * be put into an Intent or Bundle.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新版订单确认信息
 */
public class OrderNewCommit implements Serializable {

    private List<AllSelectedGoodsEntity> allSelectedGoods; // 选中商品分组
    private CycleExpressEntity cycleExpress;                // 周期配送
    /**
     * A plain double taken from the data; nothing here recomputes it from the group subtotals.
     */
    private double goodsTotalAmount;                        // 商品总额

    public List<AllSelectedGoodsEntity> getAllSelectedGoods() { return allSelectedGoods; }
    public CycleExpressEntity getCycleExpress() { return cycleExpress; }
    public double getGoodsTotalAmount() { return goodsTotalAmount; }

    /**
     * One group of selected goods that share a delivery tip; subTotalAmount is read as given, and
     * nothing here sums goodsList to check it.
     */
    public static class AllSelectedGoodsEntity implements Serializable {
        private List<GoodsListEntity> goodsList;
        private String deliveryTip;
        private double subTotalAmount;

        public List<GoodsListEntity> getGoodsList() { return goodsList; }
        public String getDeliveryTip() { return deliveryTip; }
        public double getSubTotalAmount() { return subTotalAmount; }

        /**
         * One line item in a group; price and goodsCount are stored separately and no line total
         * is kept.
         */
        public static class GoodsListEntity implements Serializable {
            private int goodsId;
            private int skuid;
            private String goodsName;
            private String goodsNorm;
            private String picture;
            private String pictureWatermark;
            private String stockTips;
            private String priceTag;
            private double price;
            private int goodsCount;
            private int cycleCount;
            private int goodsSourceType;
            private int merchantId;
            private int catalogId;
            private int brandCatalogId;
            private int brandId;
            private int state;
            /**
             * isGroup marks a combined item; subGoodsList holds its parts and stays null whenever
             * the data left it out, because nothing initializes it.
             */
            private boolean isGroup;
            private List<SubGoodsListEntity> subGoodsList;

            public int getGoodsId() { return goodsId; }
            public int getSkuid() { return skuid; }
            public String getGoodsName() { return goodsName; }
            public String getGoodsNorm() { return goodsNorm; }
            public String getPicture() { return picture; }
            public String getPictureWatermark() { return pictureWatermark; }
            public String getStockTips() { return stockTips; }
            public String getPriceTag() { return priceTag; }
            public double getPrice() { return price; }
            public int getGoodsCount() { return goodsCount; }
            public int getCycleCount() { return cycleCount; }
            public int getGoodsSourceType() { return goodsSourceType; }
            public int getMerchantId() { return merchantId; }
            public int getCatalogId() { return catalogId; }
            public int getBrandCatalogId() { return brandCatalogId; }
            public int getBrandId() { return brandId; }
            public int getState() { return state; }
            public boolean isGroup() { return isGroup; }
            public List<SubGoodsListEntity> getSubGoodsList() { return subGoodsList; }

            // 组合商品的子商品
            public static class SubGoodsListEntity implements Serializable {
                /**
                 * Sub-goods carry only display fields and their own count and price, with no ids.
                 */
                private String goodsName;
                private String goodsNorm;
                private String picture;
                private int goodsCount;
                private double price;

                public String getGoodsName() { return goodsName; }
                public String getGoodsNorm() { return goodsNorm; }
                public String getPicture() { return picture; }
                public int getGoodsCount() { return goodsCount; }
                public double getPrice() { return price; }
            }
        }
    }

    /**
     * Schedule for repeated delivery; it stays null unless the data supplied it.
     */
    public static class CycleExpressEntity implements Serializable {
        private String frequency;                       // 配送频率
        private List<ExpressDetailEntity> expressDetail; // 每期配送

        public String getFrequency() { return frequency; }
        public List<ExpressDetailEntity> getExpressDetail() { return expressDetail; }

        /**
         * One scheduled delivery: the display text for its date and the quantity sent that time.
         */
        public static class ExpressDetailEntity implements Serializable {
            private String deliveryDateText;
            private int count;

            public String getDeliveryDateText() { return deliveryDateText; }
            public int getCount() { return count; }
        }
    }

    // 促销提示
    public static class SalesTipsEntity implements Serializable {
        /**
         * Three display strings for one tip; all stay null unless the data supplied them.
         */
        private String tipTitle;
        private String tipValue;
        private String tipTag;

        public String getTipTitle() { return tipTitle; }
        public String getTipValue() { return tipValue; }
        public String getTipTag() { return tipTag; }
    }

    /**
     * AlertEntity has no fields of its own and only groups InvalidGoodsEntity under it.
     */
    public static class AlertEntity implements Serializable {
        // 失效商品
        public static class InvalidGoodsEntity implements Serializable {
            /**
             * Identifies a lapsed item by goods id and sku id, with a name and picture for
             * display.
             */
            private int goodsId;
            private int skuid;
            private String goodsName;
            private String picture;

            public int getGoodsId() { return goodsId; }
            public int getSkuid() { return skuid; }
            public String getGoodsName() { return goodsName; }
            public String getPicture() { return picture; }
        }
    }
}
