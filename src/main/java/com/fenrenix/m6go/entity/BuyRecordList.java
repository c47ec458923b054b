/*
 * Holds a serializable pair of a purchase message and an image address, with a fixed
 * serialVersionUID.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 购买记录列表
 */
public class BuyRecordList implements Serializable {
    public String userGoodsBuyMsg; // 购买信息
    public String imageUrl;

    private static final long serialVersionUID = 1L;
}
