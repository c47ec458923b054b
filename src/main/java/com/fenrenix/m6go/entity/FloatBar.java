/*
 * Holds one message string for a floating bar and prints it through toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class FloatBar implements Serializable{

    /**
     * msg : 您已成功下单，可以继续完善收货人,配送地址等信息，完成订单
     */

    public String msg;

    @Override
    public String toString() {
        return "FloatBar{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
