/*
 * One search result page: matched goods, recommendations, an isData flag and the search key. Both
 * lists start empty, not null.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchGoodsEntity implements Serializable {
    public ArrayList<SearchGoods> searchGoodsList = new ArrayList<SearchGoods>();
    public ArrayList<GuessLike> recommendList = new ArrayList<GuessLike>();
    public int isData;
    public String searchKey;
}
