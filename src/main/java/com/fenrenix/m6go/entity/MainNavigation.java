/*
 * Navigation bar setup: a status, a background colour and image, and a list of NavDataList
 * entries. Each entry holds selected and unselected title colours and icons, a title and a data
 * type/value pair.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MainNavigation implements Serializable {
    public int status;
    public String backGroundColor;
    public String backGroundImgUrl;
    public ArrayList<NavDataList> navDataList;

    public class NavDataList implements Serializable {
        public String noSelectedTitleColor;
        public String selectedTitleColor;
        public String selectedNavImgUrl;
        public String noSelectedNavImgUrl;
        public String title;
        public int dataType;
        public String dataValue;
    }
}
