/*
 * Holds the share picture, title, link and remark used when sharing a time-limited sale.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 限时购分享实体类
 */
public class HourBuyingsShareInfo implements Serializable {
    public String sharePic;
    public String shareTitle;
    public String shareLink;
    public String shareRemark;

    /**
     * Builds a debug string with each value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "HourBuyingsShareInfo{" +
                "sharePic='" + sharePic + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareRemark='" + shareRemark + '\'' +
                '}';
    }
}
