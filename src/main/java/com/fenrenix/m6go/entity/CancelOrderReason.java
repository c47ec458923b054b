/*
 * Holds a serializable cancel reason: a description and its number.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 取消订单说明
 */
public class CancelOrderReason implements Serializable {
    public String reasonDesc;
    public int reasonNum;
}
