/*
 * Wraps a single delivery tip string as a serializable public field.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class LogsHastable implements Serializable {
    public String ItemDeliveryTip;
}
