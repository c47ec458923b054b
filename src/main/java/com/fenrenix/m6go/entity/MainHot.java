/*
 * Home-page hot-sale activity: a name, a type, a count and a list of HotGoods, whose price is
 * private and read only as a string.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 主页:热销爆款
public class MainHot implements Serializable {
    public String activityIdName;
    public int activityType;
    public int recommendActivityCount;
    public ArrayList<HotGoods> recommendActivityList;

    public class HotGoods implements Serializable {
        public int goodsId;
        public String goodsName;
        public String photoUrl;
        private float price;
        public int totalSaleCount;

        /**
         * Drops the fraction when price is whole: 12.0f gives "12", and 12.5f gives "12.5".
         */
        public String getPrice() {
            int intPrice = (int) price;
            if (intPrice == price) return String.valueOf(intPrice);
            return String.valueOf(price);
        }
    }

}
