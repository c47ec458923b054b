package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * Holds the merge screen's chosen goods and filter across a restart of the screen.
 */
public class SaveMergePicObject implements Serializable {
    private ArticleSearchGoods articleSearchGoods; // 选中的商品
    private int filterType;                        // 滤镜类型

    public ArticleSearchGoods getArticleSearchGoods() {
        return articleSearchGoods;
    }

    public void setArticleSearchGoods(ArticleSearchGoods articleSearchGoods) {
        this.articleSearchGoods = articleSearchGoods;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
