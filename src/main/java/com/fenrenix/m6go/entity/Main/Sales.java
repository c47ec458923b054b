/*
 * Serializable sale record with the SaleGoods fields plus a phone-exclusive flag, video URL,
 * length and view count, begin, now and logo fields, and a nested share object; dates and counts
 * are strings.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class Sales implements Serializable {

    public int isPhoneExclusive;

    public int isFullReduction;

    public int saleId;

    public String saleUrl;

    public String fullReductionMessage;

    public String saleTitle;

    public String saleEndDate;

    public String saleImg;

    public String zhekou;

    public String videoUrl;

    public String videoTimeLength;

    public String videoViewCount;

    public ArrayList<SaleGoodsList> saleGoodsList;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing Sales, can only
     * be created through one, and serializes it along with itself.
     */
    public class ShareObject implements Serializable{

        public String shareContent;
        public String shareTitle;
        public String shareUrl;
        public String shareImg;

    }

    public ShareObject shareObject;

    public String saleBeginDate;
    public String saleNowDate;
    public String saleLogoImageUrl;
}
