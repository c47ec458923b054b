/*
 * A set of sub-orders with a floating layer built from an image and a data type/value pair, plus a
 * notice message and URL.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 子订单
 *
 */
public class NewOrder implements Serializable {
    public ArrayList<OrderItem> orderList;
    public FloatLayerModule floatLayerModule;
    public String orderNoticeMsg;// 拆单后的提示信息
    public String orderNoticeUrl;

    public class FloatLayerModule implements Serializable {
        public String floatLayerImg;
        public int floatLayerDataType;
        public String floatLayerDataValue;
    }

}
