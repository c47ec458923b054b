/*
 * Holds a serializable layout block: a code, title, background colour and title picture, plus a
 * list of items. Each item has an id, item code, image address and a typed data value.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveMeetingPlace implements Serializable {
    public int layoutCode;
    public String title;
    public String backGroundColor;
    public String titlePic;
    public ArrayList<ActiveMeetingPlaceList> dataList;

    /**
     * Field for field the same as ActiveTwoBanner's items, but a separate type, so a list of one
     * cannot be assigned to the other.
     */
    public class ActiveMeetingPlaceList implements Serializable {
        public int itemCode;
        public int id;
        public String dataValue;
        public String imgesUrl;
        public int dataType;
    }
}
