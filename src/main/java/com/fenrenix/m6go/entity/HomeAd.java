package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class HomeAd implements Serializable {

    // 图片id
    public int id;
    // 图片url
    public String adImgUrl;
    // ad_imgs_ad_code  位置 1首页
    public int adCode;
    // 跳转类型 0无点击 1商品详情 2商品列表（品牌） 3自定义
    public int dataType;
    // 商品或自定义名字
    public String dataValue;

    // 标题名称
    public String titleName;


}
