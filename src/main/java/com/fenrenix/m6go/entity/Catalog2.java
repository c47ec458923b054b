/*
 * Middle catalog level holding Catalog3 children; catalogImg starts null, the same as the default.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;

public class Catalog2 {
    public String catalogName;
    public int catalogId;
    public String catalogImg = null;
    public ArrayList<Catalog3> catalog3s;
}
