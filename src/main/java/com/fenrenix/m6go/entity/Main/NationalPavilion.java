/*
 * Serializable section with layout code, title, title picture and NationalPavilionDataList groups
 * of NationalPavilionDataItems.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class NationalPavilion  implements Serializable{

    public String layoutCode;
    public String title;
    public String titlePic;
    public ArrayList<NationalPavilionDataList> dataList;
}
