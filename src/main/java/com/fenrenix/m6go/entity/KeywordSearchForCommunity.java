/*
 * Pairs a search keyword with the goods list returned for it.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 搜索天天秀的关键词搜索返回实体类 **/
public class KeywordSearchForCommunity implements Serializable {

    public String searchKey;
    public ArrayList<KeywordSearchGoods> goodsList;
}
