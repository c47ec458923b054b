/*
 * Holds a serializable layout block: a code, title, background colour and title picture, plus a
 * list of items with ids, item codes, images and typed data values.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveTwoBanner implements Serializable {
    public int layoutCode;
    public String title;
    public String backGroundColor;
    public String titlePic;
    public ArrayList<ActiveTwoBannerList> dataList;

    /**
     * Matches ActiveMeetingPlace's items field for field, but the two are distinct types, so
     * values must be copied across by hand.
     */
    public class ActiveTwoBannerList implements Serializable {
        public int itemCode;
        public int id;
        public String dataValue;
        public String imgesUrl;
        public int dataType;
    }
}
