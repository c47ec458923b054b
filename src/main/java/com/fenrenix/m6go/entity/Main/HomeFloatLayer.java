/*
 * Serializable floating layer settings: main and icon images, a dataType/dataValue pair, an HTML
 * URL and an int enable flag.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class HomeFloatLayer implements Serializable{

    public String floatLayerImg;
    public String floatLayerIconImg;
    public int floatLayerDataType;
    public String floatLayerDataValue;
    public String floatLayerHtmlUrl;
    public int floatLayerEnable;


}
