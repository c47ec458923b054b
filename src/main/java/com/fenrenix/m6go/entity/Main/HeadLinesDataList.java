/*
 * Serializable headline entry holding an image, prompt and title text, a color value, a
 * dataType/dataValue pair, id and itemCode, plus a readable string form.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class HeadLinesDataList  implements Serializable{

    public int id;
    public int dataType;
    public String imgesUrl;
    public String activityPrompt;
    public String activityTitle;
    public String dataValue;
    public String colorValue;//textColor
    public String itemCode;


    @Override
    public String toString() {
        return "HeadLinesDataList{" +
                "activityPrompt='" + activityPrompt + '\'' +
                ", activityTitle='" + activityTitle + '\'' +
                ", imgesUrl='" + imgesUrl + '\'' +
                ", dataType=" + dataType +
                ", dataValue='" + dataValue + '\'' +
                ", id=" + id +
                ", colorValue='" + colorValue + '\'' +
                '}';
    }
}
