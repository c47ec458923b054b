/*
 * Article shown above a product's detail: its author's id, nick and photo, text, time tip, images
 * and HotLabel.HotLabelInfo tags.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情头部的文章信息
 */
public class GoodsArticles implements Serializable {

    public int aId;
    public String content;
    public int userId;
    public String userNick;
    public String userPhoto;
    public ArrayList<Img> imgList;
    public ArrayList<HotLabel.HotLabelInfo> tagList;
    public String timeTips;

    /**
     * Non-static inner class, so each Img needs an enclosing GoodsArticles instance.
     */
    public class Img implements Serializable {

        public int imgId;
        public String imgUrl;
    }
}
