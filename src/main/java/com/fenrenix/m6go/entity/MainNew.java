/*
 * New-arrivals activity with a name, a type, a count and a NewGoods list. Each entry keeps its
 * price and market price as private floats and exposes them only as strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MainNew implements Serializable {
    public String activityIdName;
    public int activityType;
    public int newPutListCount;
    public ArrayList<NewGoods> newPutList;

    public class NewGoods implements Serializable {
        public int goodsId;
        public String goodsName;
        public String photoUrl;
        private float marketPrice;
        private float price;
        public int totalSaleCount;

        /**
         * Returns the whole number when price has no fraction, so 99.0f yields "99"; otherwise it
         * returns the float text, such as "99.5".
         */
        public String getPrice() {
            int intPrice = (int) price;
            if (intPrice == price) return String.valueOf(intPrice);
            return String.valueOf(price);
        }

        /**
         * Same rule for the market price: 128.0f becomes "128", and 128.8f stays "128.8".
         */
        public String getMarketPrice() {
            int intManketPrice = (int) marketPrice;
            if (intManketPrice == marketPrice) return String.valueOf(intManketPrice);
            return String.valueOf(marketPrice);
        }
    }

}
