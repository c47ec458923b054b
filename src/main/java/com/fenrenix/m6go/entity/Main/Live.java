/*
 * Serializable section with layout code, title, title picture and LiveDataList groups of
 * LiveDataListItems.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class Live  implements Serializable{

    public String layoutCode;
    public String title;
    public String titlePic;
    public ArrayList<LiveDataList> dataList;
}
