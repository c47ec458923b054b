package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 新版订单物流实体类
 */
public class Logistics_231 implements Serializable {
    // logisticsTime	string	Y	物流时间
    // logisticsMst	string	Y	物流描述
    // logisticsNumber	string	Y	物流号
    // logisticsName	string	Y	物流名（顺丰，韵达等）
    // logisticsUrl	string	Y	物流链接
    public String logisticsTime;
    /**
     * Every field is a string, the time included, so ordering by it compares text and not
     * instants.
     */
    public String logisticsMst;
    public String logisticsNumber;
    public String logisticsName;
    public String logisticsUrl;

    /**
     * Every field prints in single quotes, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "Logistics_231{" +
                "logisticsTime='" + logisticsTime + '\'' +
                ", logisticsMst='" + logisticsMst + '\'' +
                ", logisticsNumber='" + logisticsNumber + '\'' +
                ", logisticsName='" + logisticsName + '\'' +
                ", logisticsUrl='" + logisticsUrl + '\'' +
                '}';
    }
}
