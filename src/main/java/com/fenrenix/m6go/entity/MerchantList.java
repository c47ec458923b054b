/*
 * One merchant's slice of an order: id, name, delivery tip, order total, goods and sales tips.
 * Both lists start empty, not null.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchantList implements Serializable {
    public int MerchantId;
    public List<ProductList> GoodsList = new ArrayList<>();
    public String DeliveryTip;
    public String MerchantName;
    public float MerchantOrderTotal;
    public List<OrderSalesTipsList_Car> OrderSalesTipsList = new ArrayList<>();
}
