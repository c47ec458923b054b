/*
 * Serializable entry held in Msg's promotionalActivitys list: image URL, dataType, dataValue,
 * itemCode and id.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class PromotionalActivitys  implements Serializable{

    public String imgesUrl;
    public int dataType;
    public String dataValue;
    public int itemCode;
    public int id;

}
