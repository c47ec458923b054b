/*
 * One property catalog, with its id and name and the PropertyList options offered under it.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性实体
 *
 */
public class Property implements Serializable {
    public int PropertyCatalogId;
    public String PropertyCatalogName;
    public List<PropertyList> PropertyList;// 商品属性列表
}
