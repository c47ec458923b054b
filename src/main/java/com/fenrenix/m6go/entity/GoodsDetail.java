/*
 * Flat record of a product's detail page: ids, prices, names, photos, URLs, counts, stock and buy
 * type, properties, group sub-items, date strings and share fields, plus constants for supplier,
 * price and action types. copyObject builds a new instance from a subset of these fields, and
 * toString prints most of them. Field names mix capitalised and lowercase spellings, and GoodsNorm
 * and goodsNorm are two different fields.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品详情实体类
 */
@Deprecated
public class GoodsDetail implements Serializable {

    /**
     * Values for IsMerchant: 0 first-party supply, 1 third-party supply.
     */
    public static final int ISMERCHANT_M6GO_SUPPLY = 0;
    public static final int ISMERCHANT_THIRD_SUPPLY = 1;
    /**
     * Two price-type codes: 0 normal and 1 last-minute.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LAST_MINUTE = 1;

    /**
     * Three action-type codes, 0 to 2, kept as plain ints.
     */
    public static final int ACTIONTYPE_OTHER = 0;
    public static final int ACTIONTYPE_SKU_OR_ADD = 1;
    public static final int ACTIONTYPE_BUY_OR_ADDCAR = 2;


    public String GoodsNorm;
    public int GoodsStockDetailId;
    public int GoodsId;
    public float Price;
    public float MarketPrice;
    public String GoodsName;
    public String Quality;
    public String Comment_URL;
    public String Ask_URL;
    public ArrayList<String> LargePhotos;
    /**
     * SmallPhotos is typed as List while LargePhotos is an ArrayList, so SmallPhotos may hold any
     * List implementation.
     */
    public List<String> SmallPhotos;
    public String[] Keywords;
    public String Detail_URL;
    public String MerchantName;
    public int IsMerchant;// 商品供应商类型 0-六期,1-第三方
    public int IsBuyNowGoods; // 是否是抢购商品,0-不是,1-是
    public int CanBuyType; // 商品购买类型,1-现货,2-预售,3-无货
    /**
     * Seven int counters and flags on one line; BuyLimitCount and IsCollection appear in neither
     * copyObject nor toString.
     */
    public int AskCount, GoodCmtCount, TotalSaleCount, Rank, GoodsStockDetailIdCount, BuyLimitCount, IsCollection;
    public List<Property> Property;
    public String SelectPropertyId;
    public String SelectPropertyName;
    public String Tips;
    /**
     * Distinct from GoodsNorm above; copyObject and toString each handle both separately.
     */
    public String goodsNorm;
    public String StockTips; // sku库存提示
    public int IfShowStockTips; // 是否显示sku库存提示 0-不显示 ，1-显示
    public int IsGroup;
    public int num;
    public int IfRecommendedPackages;
    public List<GroupGoodDetail> GroupGoodDetailList;
    public String nowDateStr;
    public String endDateStr;
    public int serviceGoodsSourceType;
    public float salesPrice;
    public float lastMinutePrice;
    public int IfShowAlert;
    public String showAlertText;
    //右上角红色活动字显示
    public String postTip;

    //分享字段
    public String wxShareFont;
    public String wxShareLink;
    public String wxShareImg;

    public String wxFriendShareFont;
    public String wxFriendShareLink;
    public String wxFriendShareImg;

    public String sinaShareFont;
    public String sinaShareLink;
    public String sinaShareImg;

    /**
     * Builds a shallow copy: the lists and the Keywords array are shared with this object, so
     * editing a copied list also changes the original. Fields not assigned here (MerchantName,
     * IsMerchant, IsBuyNowGoods, BuyLimitCount, IsCollection, StockTips, IfShowStockTips,
     * IfShowAlert, showAlertText and postTip) keep their default null or 0 in the copy.
     */
    public GoodsDetail copyObject() {
        GoodsDetail goodsDetail = new GoodsDetail();
        goodsDetail.GoodsId = GoodsId;
        goodsDetail.GoodsStockDetailId = GoodsStockDetailId;
        goodsDetail.SelectPropertyId = SelectPropertyId;
        goodsDetail.SelectPropertyName = SelectPropertyName;
        goodsDetail.Comment_URL = Comment_URL;
        goodsDetail.GoodsNorm = GoodsNorm;
        goodsDetail.TotalSaleCount = TotalSaleCount;
        // Copies the array reference, not its elements.
        goodsDetail.Keywords = Keywords;
        goodsDetail.Quality = Quality;
        goodsDetail.AskCount = AskCount;
        goodsDetail.SmallPhotos = SmallPhotos;
        goodsDetail.LargePhotos = LargePhotos;
        goodsDetail.CanBuyType = CanBuyType;
        goodsDetail.GoodsStockDetailIdCount = GoodsStockDetailIdCount;
        goodsDetail.Ask_URL = Ask_URL;
        goodsDetail.Price = Price;
        goodsDetail.GoodsName = GoodsName;
        goodsDetail.goodsNorm = goodsNorm;
        goodsDetail.GoodCmtCount = GoodCmtCount;
        goodsDetail.Tips = Tips;
        goodsDetail.Rank = Rank;
        goodsDetail.Detail_URL = Detail_URL;
        goodsDetail.MarketPrice = MarketPrice;
        goodsDetail.IsGroup = IsGroup;
        goodsDetail.num = num;
        goodsDetail.IfRecommendedPackages = IfRecommendedPackages;
        goodsDetail.GroupGoodDetailList = GroupGoodDetailList;
        goodsDetail.Property = Property;
        goodsDetail.nowDateStr = nowDateStr;
        goodsDetail.endDateStr = endDateStr;
        goodsDetail.serviceGoodsSourceType = serviceGoodsSourceType;
        goodsDetail.salesPrice = salesPrice;
        goodsDetail.lastMinutePrice = lastMinutePrice;

        // The share fields are copied target by target, and all nine are included.
        goodsDetail.wxFriendShareFont = wxFriendShareFont;
        goodsDetail.wxFriendShareImg = wxFriendShareImg;
        goodsDetail.wxFriendShareLink = wxFriendShareLink;

        goodsDetail.wxShareFont = wxShareFont;
        goodsDetail.wxShareImg = wxShareImg;
        goodsDetail.wxShareLink = wxShareLink;

        goodsDetail.sinaShareFont = sinaShareFont;
        goodsDetail.sinaShareImg = sinaShareImg;
        goodsDetail.sinaShareLink = sinaShareLink;
        return goodsDetail;
    }

    @Override
    public String toString() {
        // Keywords goes through Arrays.toString so its elements are shown, while the lists use
        // their own toString, which calls each element's toString. MerchantName, IsMerchant,
        // IsBuyNowGoods, BuyLimitCount, IsCollection, StockTips, IfShowStockTips and postTip are
        // not printed.
        return "GoodsDetail [GoodsStockDetailId=" + GoodsStockDetailId
                + ", SelectPropertyId=" + SelectPropertyId
                + ", SelectPropertyName=" + SelectPropertyName
                + ", Comment_URL=" + Comment_URL + ", GoodsNorm=" + GoodsNorm
                + ", TotalSaleCount=" + TotalSaleCount + ", Keywords="
                + Arrays.toString(Keywords) + ", Quality=" + Quality
                + ", AskCount=" + AskCount + ", SmallPhotos=" + SmallPhotos
                + ", LargePhotos=" + LargePhotos + ", CanBuyType=" + CanBuyType
                + ", GoodsStockDetailIdCount=" + GoodsStockDetailIdCount
                + ", Ask_URL=" + Ask_URL + ", GoodsId=" + GoodsId + ", Price="
                + Price + ", GoodsName=" + GoodsName + ", Property=" + Property
                + ", goodsNorm=" + goodsNorm + ", GoodCmtCount=" + GoodCmtCount
                + ", Tips=" + Tips + ", Rank=" + Rank + ", Detail_URL="
                + Detail_URL + ", MarketPrice=" + MarketPrice + ", IsGroup="
                + IsGroup + ", num=" + num + ", IfRecommendedPackages="
                + IfRecommendedPackages + ", GroupGoodDetailList="
                + GroupGoodDetailList + ", nowDateStr=" + nowDateStr
                + ", endDateStr=" + endDateStr + ", serviceGoodsSourceType="
                + serviceGoodsSourceType + ", lastMinutePrice="
                + lastMinutePrice + ", salesPrice=" + salesPrice
                + ", IfShowAlert=" + IfShowAlert + ", showAlertText="
                + showAlertText + ", wxShareFont=" + wxShareFont
                + ", wxShareLink=" + wxShareLink + ", wxShareImg=" + wxShareImg
                + ", wxFriendShareFont=" + wxFriendShareFont
                + ", wxFriendShareLink=" + wxFriendShareLink
                + ", wxFriendShareImg=" + wxFriendShareImg
                + ", sinaShareFont=" + sinaShareFont + ", sinaShareLink="
                + sinaShareLink + ", sinaShareImg=" + sinaShareImg + "]";
    }

}
