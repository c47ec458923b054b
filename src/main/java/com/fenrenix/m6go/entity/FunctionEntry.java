package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FunctionEntry implements Serializable {
    /*
        TitlePic": String,
        "BackGroundColor": String, //如：'#EAEAEA' 背景色
        "Title": String,
        "LayoutCode": int,//1->1个,2->2个以上
        "DataList": [
            {
            "Id": int,
            "DataType": int, // 1：跳转URL，2：跳转品牌专区，3：跳转品牌区域，4：跳转品类专区
            "DataValue": String, // 对应上面的类型值
            "ImgesUrl": String, // 图片URL
            "ItemCode": int      //1,2,3,4
            }
       ]

     */
    public String titlePic;
    public String title;
    public String backGroundColor;
    public int layoutCode;
    /**
     * layoutCode 1 means one item and 2 means more. Each item's itemCode is 1 to 4.
     */
    public ArrayList<FunctionEntryList> dataList;

    /**
     * Inner class, so each item keeps a reference to its FunctionEntry and is serialized with it.
     */
    public class FunctionEntryList implements Serializable{
        public int id;
        public int dataType;
        public String dataValue;
        public String imgesUrl;
        public int itemCode;//1,2,3,4
    }
}
