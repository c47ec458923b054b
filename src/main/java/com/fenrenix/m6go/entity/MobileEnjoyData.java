/*
 * Pairs a header image URL with a list of MobileEnjoyGoods. toString prints both, and prints the
 * list through each element's own toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MobileEnjoyData implements Serializable {

    public String MobileEnjoySaleHeadImageUrl;
    public ArrayList<MobileEnjoyGoods> SaleGoodsList;

    @Override
    public String toString() {
        return "MobileEnjoyData [MobileEnjoySaleHeadImageUrl=" + MobileEnjoySaleHeadImageUrl + ", SaleGoodsList=" + SaleGoodsList + "]";
    }

}
