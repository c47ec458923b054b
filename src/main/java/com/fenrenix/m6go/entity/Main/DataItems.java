/*
 * Serializable image entry held in GroupBannerDataList, with URL, dataType, dataValue, itemCode
 * and id.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class DataItems implements Serializable{

    public String imgesUrl;
    public int dataType;
    public String dataValue;
    public int itemCode;
    public int id;

}
