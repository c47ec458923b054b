/*
 * Describes the full detail page of a cycle-purchase product as one Serializable object whose
 * fields point to nested blocks: favourite state, brand, cycle options, product info, photos and
 * share content. The nested types are non-static inner classes declared here, so inside this class
 * their simple names mean these inner versions, not the top-level classes of the same names in
 * this package. Each inner instance also holds a reference to an enclosing CycleGoodsDetail.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CycleGoodsDetail implements Serializable {

    // 收藏信息：0-取消收藏，1-添加收藏
    public CycleDetailsCollectionInfo collectionModule;

    // 品牌信息
    public CycleDetailsBrandInfo brandInfo;

    /**
     * Holds the inner CycleGoods type, not the top-level com.fenrenix.m6go.entity.CycleGoods; the
     * two are separate classes with the same fields.
     */
    public ArrayList<CycleGoods> cycleGoodsList;// 周期商品集合,List<CycleGoods>

    public String detail_URL; // 商品详情H5 URL地址

    /**
     * The inner CycleDetailsInfo keeps price as a String and adds marketPriceName, unlike the
     * top-level class of that name, whose price is a float.
     */
    public CycleDetailsInfo mainGoodInfoModule;// 商品信息

    public String goodMessage; // 商品评论入口

    public CycleDetailsPhoto goodPhotosModule;// 商品图片

    public CycleDetailsShare shareModule;// 分享内容

    public String qualityImgUrl;// 品控图片

    public int goodsId;// 商品ID

    public int goodsStockDetailId;// SKU

    public int canBuyType;

    public int isGroup;

    public int totalSaleCount;

    /**
     * Being non-static, creating one needs an enclosing CycleGoodsDetail, e.g. outer.new
     * CycleGoods().
     */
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

        public boolean isSelected;// 是否选中，UI中使用

    }

    public class CycleDetailsCollectionInfo implements Serializable {

		/**
		 * 收藏数量
		 */
        public int collectionCount;

        /**
         * 是否收藏，0-取消收藏，1-添加收藏
         */
        public int isCollection;

    }

    public class CycleDetailsBrandInfo implements Serializable {

        /**
         * 商品品牌Name
         */
        public String brandName;

        /**
         * 商品品牌ID
         */
        public int brandId;

        /**
         * 商品品牌Img
         */
        public String brandImg;

    }

    public class CycleDetailsInfo implements Serializable {

        /**
         * 1-指定商品周期购，2-多个商品周期购
         */
        public int goodType;
        /**
         * 图片
         */
        public String goodsBrandAreaPic;

        /**
         * 名称
         */
        public String goodsBrandAreaName;

        /**
         * 商品名称
         */
        public String goodsName;

        /**
         * 关键字
         */
        public String keywords;

        /**
         * 当前价格
         */
        public String price;

        /**
         * market 原价：
         */
        public String marketPriceName;
        /**
         * 原价
         */
        public float marketPrice;

        public String tips;

        /**
         * 商品备注
         */
        public String goodsNote;

    }

    public class CycleDetailsPhoto implements Serializable {
        public ArrayList<String> smallPhotos;// 小图集合,List<S>

        public ArrayList<String> largePhotos;// 大图集合,List<S>

    }

    /**
     * Same nine share fields as the top-level CycleDetailsShare, but without a toString.
     */
    public class CycleDetailsShare implements Serializable {

        /**
         * 微信分享字体
         */
        public String wxShareFont;

        /**
         * 微信分享链接
         */
        public String wxShareLink;
        /**
         * 微信分享图片
         */
        public String wxShareImg;
        /**
         * 微信朋友圈分享字体
         */
        public String wxFriendShareFont;

        /**
         * 微信朋友圈分享链接
         */
        public String wxFriendShareLink;

        /**
         * 微信朋友圈分享图片路径
         */
        public String wxFriendShareImg;

        /**
         * 新浪分享字体
         */
        public String sinaShareFont;

        /**
         * 新浪分享链接
         */
        public String sinaShareLink;

        /**
         * 新浪分享图片
         */
        public String sinaShareImg;

    }

}
