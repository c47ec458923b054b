/*
 * Public string fields for one area: id, name, parent id, type and zip.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class MArea implements Serializable {
    public String areaId;
    public String areaName;
    public String parentId;
    public String areaType;
    public String zip;
}
