/*
 * Holds a tag's id, name, picture and description.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class HotTag  implements Serializable {

    public int tagId;
    public String tagName;
    public String tagPic;
    public String description;

    /**
     * Sets tagPic and description to empty strings so a tag built here has no null text fields.
     */
    public HotTag(int id, String name){
        this.tagId = id;
        this.tagName = name;
        this.tagPic = "";
        this.description = "";
    }

}
