/*
 * Comment summary for a product: counts, ask and comment URLs, a picture-comment URL, a rank and a
 * list of comments. Unlike its inner Comment, the outer class is not Serializable.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情评论集合
 *
 */

public class GoodsComment {

    public int askCount;
    public String ask_URL;
    public String comment_URL;
    public int goodCmtCount;
    public String hasPicCmtUrl;
    public int hasPicCmtCount;
    public int rank;

    public ArrayList<Comment> goodsCommentList;

    /**
     * Non-static, so each Comment needs an enclosing GoodsComment instance.
     */
    public class Comment implements Serializable {

        public String commentId;
        public String content;
        public String createTime;
        public String loginName;
        public String title;
        public String userHeadPic;
        public String userLevel;
        public int startCount;
        public ArrayList<String> commentPicList;
    }
}
