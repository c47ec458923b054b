/*
 * Serializable section with layout code, title, title picture and GroupBannerDataList groups, each
 * holding DataItems.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBanner implements Serializable{

    public String layoutCode;
    public String title;
    public String titlePic;
    public ArrayList<GroupBannerDataList> dataList;
}
