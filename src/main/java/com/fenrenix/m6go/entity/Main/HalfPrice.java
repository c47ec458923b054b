/*
 * Serializable section with layout code, title and title picture, listing HalfPriceDataList goods
 * directly rather than nested groups.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class HalfPrice  implements Serializable{

    public String layoutCode;
    public String title;
    public String titlePic;
    public ArrayList<HalfPriceDataList> dataList;
}
