/*
 * Draft of an article being published: image file paths, chosen tag texts, linked goods keyed by
 * position, and sticker entries. The getters and setters store and return the caller's own list
 * and map objects, so changes made through a getter's result show up in this object.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SavePbArtObject implements Serializable {
    /**
     * 图片文件路由的集合
     */
    private List<String> filePathList;
    /**
     * 标签文本的集合
     */
    private List<String> selectTagList;
    /**
     * 商品文本
     */
    private HashMap<String, ArticleSearchGoods> articleGoodsMaps;//保存商品GoodId 及其商品信息 按position

    /**
     * Each element is a SaveSticketObject holding one sticker's text, kind id and position.
     */
    private List<SaveSticketObject> sticketObjectList;

    public List<SaveSticketObject> getSticketObjectList() {
        return sticketObjectList;
    }

    public void setSticketObjectList(List<SaveSticketObject> sticketObjectList) {
        this.sticketObjectList = sticketObjectList;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public List<String> getSelectTagList() {
        return selectTagList;
    }

    public void setSelectTagList(List<String> selectTagList) {
        this.selectTagList = selectTagList;
    }

    public HashMap<String, ArticleSearchGoods> getArticleGoodsMaps() {
        return articleGoodsMaps;
    }

    public void setArticleGoodsMaps(HashMap<String, ArticleSearchGoods> articleGoodsMaps) {
        this.articleGoodsMaps = articleGoodsMaps;
    }

    @Override
    public String toString() {
        // Prints all four collections through their elements' toString.
        return "SavePbArtObject{" +
                "filePathList=" + filePathList +
                ", selectTagList=" + selectTagList +
                ", articleGoodsMaps=" + articleGoodsMaps +
                ", sticketObjectList=" + sticketObjectList +
                '}';
    }
}
