/*
 * A marketing block: a title, a title picture, a more-link described by data type, value, text and
 * picture, and a list of DataList items. Each item carries its own link type and value, an image,
 * a goods name and a selling point.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主页调用营销接口，根据参数linkDataType获取该营销的信息
 */
public class Marketing implements Serializable {
    public String title;// 本条动态的营销标题
    public String titlePic;// 多条动态之前的图片
    public int moreLinkDataType;// 更多的链接数据类型
    public String moreLinkDataValue;// 更多链接的数值
    public String moreLinkFont;// 更多的文字信息
    public String morePic;// 更多的图片链接
    public ArrayList<DataList> dataList;// 动态营销数据列表

    public class DataList implements Serializable {
        public int dataType;// 子项链接的数据类型 (不需要跳转填1）
        public String dataValue;// 子项链接所带的参数(不需要跳转填空)
        public String imgesUrl;// 图片的地址
        public String goodsName;// 商品标题
        public String sellingPiont;// 商品的卖点
        public SubModule subModule;
    }

    /**
     * Nested under each DataList item: a second link type/value pair, old and new market price
     * strings, a price, link text and a tip.
     */
    public class SubModule implements Serializable {
        public int linkDataType;
        public String linkDataValue;
        public String marketPrice; // 原价格
        public String marketPriceNew;// 新的原价格
        public String price;
        public String linkFont;
        public String moduleTips;
    }

}
