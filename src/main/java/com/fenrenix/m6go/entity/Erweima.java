/*
 * Holds an action string with a URL and the topic title plus topic, product, SKU and
 * product-source ids it refers to, with a toString for printing them.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class Erweima implements Serializable {
    /**
     * action : scheme
     * url : URL 地址
     * temaiid : 专题id
     * temaititle : 专题标题
     * goodsid : 商品id
     * skuid : 规格skuid
     * goodssourcetype : 商品类型
     */

    public String action;
    public String url;
    public int temaiid;
    public String temaititle;
    public int goodsid;
    public int skuid;
    public int goodssourcetype;

    @Override
    public String toString() {
        // temaiid, goodsid and skuid are ints yet printed inside quotes, while goodssourcetype is
        // printed bare.
        return "Erweima{" +
                "action='" + action + '\'' +
                ", url='" + url + '\'' +
                ", temaiid='" + temaiid + '\'' +
                ", temaititle='" + temaititle + '\'' +
                ", goodsid='" + goodsid + '\'' +
                ", skuid='" + skuid + '\'' +
                ", goodssourcetype=" + goodssourcetype +
                '}';
    }
}
