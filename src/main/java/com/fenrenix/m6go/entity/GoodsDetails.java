/*
 * Holds the goods-detail payload as public fields: top-level goods data plus one object per
 * display module, from share texts and main price info to photos, coupons, videos, property labels
 * and an ad. The nested types are inner, not static, classes, so each instance keeps a hidden
 * reference to a GoodsDetails, and Java serialization of a module also writes that enclosing
 * object. The int constants name the codes carried in the int flags, e.g. TYPE_CHINA 1 and
 * TYPE_OVERSEAS 2 for goodsSourceType.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情实体
 */
public class GoodsDetails implements Serializable{
    /******************基本属性*********************/
    public int goodsId;
    public String selectPropertyName;//规格说明
    public String promotionLable;//优惠标签
    public String promotionLableDetail;//优惠标签详情
    public String goodMessage;//商品留言
    public int buyLimitCount;
    public String stockTips;   //库存tips
    /**
     * stockTips is meant to be shown when this equals IS_SHOW_STOCK_YES (1).
     */
    public int ifShowStockTips;   //是否显示StockTips
    public String detail_URL;  //商品详情url
    public int goodsSourceType;  //商品来源 1：代表中国区 2：代表海外区
    public int totalSaleCount;
    public int ifShowAlert;  //是否需要弹窗提示
    public String showAlertText;  //弹窗提示文字
    public String qualityImgUrl;  //品质图片链接
    public int salesId;
    public int goodsStockDetailId;  //商品库存详情id

    public final static int BUY_TYPE_OK = 0;  //可以正常购买
    /**
     * SERVICE_TYPE_* mark the sale channel and reuse the values 2 and 3 that also appear in the
     * BUY_TYPE_* set, so a value alone does not tell which family it belongs to.
     */
    public final static int SERVICE_TYPE_SALE = 2;  //热卖商品
    public final static int SERVICE_TYPE_TIME = 3;  //限时购商品
    public final static int BUY_TYPE_SOLD_OUT = 2;  //已售罄
    public final static int BUY_TYPE_OUT_OF_STOCK = 3;  //无库存
    public final static int BUY_TYPE_PICKED_UP = 4;  //已抢光,一般指限时购
    public final static int BUY_TYPE_LIMIT = 5;  //您已购买过
    public final static int BUY_TYPE_LAST_MINUTNE_FINISH = 5;  //已结束

    public final static int IS_SHOW_STOCK_YES = 1;//显示库存属性1
    public final static int TYPE_CHINA = 1;//中国区商品1
    public final static int TYPE_OVERSEAS = 2;//海外商品2
   //是否是立即购买
    public final static int IS_BUY_NOW = 1;
    /**
     * Holds a BUY_TYPE_* code; BUY_TYPE_OK is 0, which is also Java's int default, so an instance
     * whose field was never set reads as buyable.
     */
    public int canBuyType;  //是否能够购买
    public ShareInfo shareModule; //分享描述信息
    public MainInfo mainGoodInfoModule;  //商品基本信息
    public BrandInfo brandInfo; //品牌信息
    public CollectionInfo collectionModule;//收藏信息
    public Photos goodPhotosModule;  //商品图片组
    public CouponInfo couponModule; //优惠券信息
    public ArrayList<GoodVideoModule> goodVideoModule; //商品视频信息
    public ArrayList<GoodPropertyLabel> goodPropertyLabel; //商品属性标签集合
    public AdData adDataList;  //广告车位图片及描述
    public int isGroup;
    public int isBuyNowGoods;



    /****************************嵌套包含实体***********************/

    /*****包含可分享信息******/
    public class ShareInfo implements Serializable{
        public String wxShareFont;   //微信分享文案
        public String wxShareImg;   //微信分享图片
        public String wxShareLink;   //微信分享链接
        public String wxFriendShareFont;   //微信朋友圈分享文案
        public String wxFriendShareImg;   //微信朋友圈分享图片
        public String wxFriendShareLink;   //微信朋友圈分享链接
        public String sinaShareFont;   //新浪微博分享文案
        public String sinaShareImg;   //新浪微博分享图片
        public String sinaShareLink;   //新浪微博分享链接

    }

    /******* 包含商品名称，价格        *******/
    public class MainInfo implements Serializable{
        public String goodsName;   //商品名称
        public String price;   //商品现价
        public String marketPrice;   //商品原价
        public String tips; //提示语
        public String keywords;  //商品关键字
        public int goodType;   //1商城商品，2自营商品(PS：商城商品则显示品牌区，反之角标)
        public String goodsBrandAreaPic;            //品牌区图片（URL）
        public String goodsBrandAreaName;           // 品牌区描述
        public String marketPriceName;  //原价名称
        public String goodsNote;  //商品注释（特卖使用）
        public String nowDateStr;
        public String endDateStr;
        public long countdown;
        public int serviceGoodsSourceType;

    }

    /*****包含品牌信息*********/
    public class BrandInfo implements Serializable{
        public String brandImg;   //品牌logo图片(URL)
        public String brandName;   //品牌名称
        public int brandId;   //品牌id

    }

    /*****包含商品图片组********/
    public class Photos implements Serializable{

        public ArrayList<String> smallPhotos;   //小图集合
        public ArrayList<String> largePhotos;   //大图集合

    }

    /*****包含优惠券信息********/
    public class CouponInfo implements Serializable{
        public String couponInfoStr;   //优惠券文字描述
        public String couponHtmlUrl;   //优惠券html页面(URL)

    }

    /*****包含视频信息********/
    public class GoodVideoModule implements Serializable{
        public String videoUrl;   //视频连接
        public String snapshotUrl;   //快照图片（存在快照则依此判断为视频连接点击后播放）

    }

    /*****包含商品属性标签集合********/
    public class GoodPropertyLabel implements Serializable{
        public String lableImgUrl;   //商品图片标签链接
        public String lableTitle;   //商品标签描述

    }

    /*****包含商品广告********/
    public class AdData implements Serializable{
        public String imgUrl;   //广告图片
        public int dataType;   //数据类型 HomeDataType 枚举
        public String dataValue;   //点击跳转 路由类型不同值对应
    }

    /*********包含收藏信息********/
    public class CollectionInfo implements Serializable{
        public int isCollection;
        public int collectionCount;
    }


}
