/*
 * Holds tag lists for a hot-label screen, each entry giving a tag's id, name, picture URL,
 * description and follow state.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HotLabel implements Serializable {

    public ArrayList<HotLabelInfo> tagList;
    public ArrayList<HotLabelInfo> HotLabelInfoList; // 标签详情

    /**
     * Prints only tagList; HotLabelInfoList does not appear in the output.
     */
    @Override
    public String toString() {
        return "HotLabel{" +
                "tagList=" + tagList +
                '}';
    }

    /**
     * Inner, not static, so each HotLabelInfo keeps a reference to a HotLabel, and serializing one
     * also writes that HotLabel.
     */
    public class HotLabelInfo implements Serializable {
        public int tagId;	            //Tag匹配ID
        public String tagName;	        //标签名
        public String tagPic;	        //标签对应的Url
        public String description;	    //标签描述
        public boolean isAttention;		//是否关注


        @Override
        public String toString() {
            return "HotLabelInfo{" +
                    "tagId=" + tagId +
                    ", tagName='" + tagName + '\'' +
                    ", tagPic='" + tagPic + '\'' +
                    ", description='" + description + '\'' +
                    ", isAttention=" + isAttention +
                    '}';
        }
    }
}
