/*
 * Serializable advertising image entry: image URL, dataType code, dataValue string, itemCode and
 * id.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class AdvertisingFigures implements Serializable{

    /**
     * Int codes 1 to 6; this class never checks dataType against them.
     */
    public static final int TO_GOODS_DETAILS = 1;
    public static final int TO_GOODS_LIST = 2;
    public static final int TO_GOODS_HTML = 3;
    public static final int TO_GOODS_LAST_MINUTE=4;
    public static final int TO_GOODS_SALE=5;
    public static final int TO_MOBILE_ENJOY=6;

    public String imgesUrl;
    public int dataType;
    public String dataValue;
    public int itemCode;
    public int id;



}
