/*
 * Serializable image entry with URL, dataType, dataValue, itemCode and id, held in
 * NationalPavilionDataList groups.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class NationalPavilionDataItems  implements Serializable{

    public String imgesUrl;
    public int dataType;
    public String dataValue;
    public int itemCode;
    public int id;

}
