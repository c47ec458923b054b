/*
 * Serializable block holding a total sale count, a tag image URL and a list of Sales.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class Sale implements Serializable {


    public int saleSumNumber;

    public String  saleImgTagUrl;

    public ArrayList<Sales> sales;
}
