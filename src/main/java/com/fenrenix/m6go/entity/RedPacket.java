package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 红包实体
 */
public class RedPacket implements Serializable {

    /**
     * 红包名称
     */
    public String couponName;

    /**
     * 红包编号
     */
    public String sn;

    /**
     * 是否已使用
     * 0:未使用 1:已使用
     */
    public int state;

    /**
     * 有效期
     */
    public String validDate;

    /**
     * 红包说明
     */
    public String description;

    /**
     * 红包面值
     */
    public String cMoney;

    /**
     * 是否新增
     */
    public boolean isShowNew;

    /**
     * 是否可用平台
     * 1:作用pc端 2:female专用
     */
    public String couponPlatform;
}
