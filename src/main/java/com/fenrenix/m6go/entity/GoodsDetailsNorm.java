/*
 * Holds the spec-selection data for a goods page: property catalogs and the goods each property
 * choice maps to, a group-goods list, a related-goods list and group-buy goods info. selectedType
 * says which view opens first, with RELATION (1) and MORE_SKU (2) as its codes. Every nested type
 * except GroupGoodsInfo is an inner class, so serializing, say, a Property also writes its
 * PropertyInfo, PropertyModule and this GoodsDetailsNorm, and creating one in code needs an
 * enclosing instance (outer.new Inner()).
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品规格
 */
public class GoodsDetailsNorm implements Serializable {
    public PropertyModule propertys;
    public GoodsGroup goodsGroupModule;
    public GoodsRelation goodsRelationsModule;
    public int selectedType;//默认选中的详情
    public GroupGoodsInfo groupGoodsInfo;

    /** 用户关联商品详情*/
    public static final int RELATION = 1;
    /** 规格*/
    public static final int MORE_SKU = 2;

    /**
     * Leaves every field null except selectedType, which starts at 0 and so matches neither
     * RELATION nor MORE_SKU.
     */
    public GoodsDetailsNorm() {
    }

    public class PropertyModule implements Serializable {
        public ArrayList<PropertyInfo> propertList;     //规格参数
        public ArrayList<PropertyGood> propertGoodsList;//规格参数中对应的商品

        public class PropertyInfo implements Serializable {
            public String propertyCatalogName;                  //参数标题
            public int propertyCatalogId;                       //规格参数ID
            public ArrayList<Property> propertyList;            //子参数

            public class Property implements Serializable {
                public int propertyId;
                public String propertyName;
                public int isChecked;//是否默认选中
            }
        }

        public class PropertyGood implements Serializable {
            public int propertGoodsId;//商品id
            public int propertGoodsSkuId;//套装id
            public String propertGoodsPrice;//单套套装价格
            public String propertGoodsPic;//套装图片url
            public String propertGoodsName;//套装名称
            public String selectPropertyId;    //套装规格id

        }

    }

    public class GoodsRelation implements Serializable {
        public String goodsRelationsTitle;
        public ArrayList<Relation> goodsRelationsList;

        public class Relation implements Serializable {
            public int goodsRelationGoodsId;
            public int goodsRelationSkuId;
            public int isEnableRelationGoods;//0代表不可选,1代表可选择
            public String goodsRelationPrice;
            public String goodsRelationGoodsName;
            public String goodsRelationItemTitle;
            public String goodsRelationGoodsPic;
            public int isRelationsChecked;//是否默认选中 0 未选中 1 选中
        }
    }

    public class GoodsGroup implements Serializable {
        public String goodsGroupTitle;
        public ArrayList<Group> goodsGroupList;

        public class Group implements Serializable {
            public int goodsId;
            public int groupGoodsId;
            public String groupGoodsPic;
            public String groupGoodsName;
            public int isGroupChecked;
            public String groupGoodsShowName;
        }
    }

    /**拼团商品信息*/
    public static class GroupGoodsInfo implements Serializable{
        public String groupGoodsGoodsId;
        public String groupGoodsPrice;
        public String groupGoodsName;
        public String groupGoodsGoodsPic;
    }


}
