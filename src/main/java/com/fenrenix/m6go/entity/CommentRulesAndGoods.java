/*
 * Holds serializable rules page data: title, content, image and page addresses, a subtitle, and a
 * list of goods entries with order, brand, goods and sku ids plus two booleans.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentRulesAndGoods implements Serializable {

    public String rulesTitle; //评价规则标题
    public String rulesContent; //评价规则内容
    public String rulesImgUrl;  //评价规则图片URL
    public String rulesH5Url;   //评价规则H5 URL
    public String commentRemarkUrl; //批注URL
    public String subTitle;  //待评价 已评价
    public ArrayList<CommmentGood> goodsList;

    /**
     * This is a non-static inner class, so each goods entry keeps a reference to its
     * CommentRulesAndGoods and is serialized along with it.
     */
    public class CommmentGood implements Serializable {
        public String goodsImg;  //商品图片
        public String goodsName; //商品名
        public int orderDetailId;
        public String brandName; //品牌名称
        public int brandId;
        public int goodsId;
        public String price;   //价格
        public int serviceGoodsSourceType;
        public boolean isComment; //是否评论
        public boolean isShare; //是否分享
        /**
         * Held as an int here, while ArticleSearchGoods stores goodsSkuId as a String, so moving
         * values between them needs conversion.
         */
        public int goodsSkuId; //商品skuID
    }
}
