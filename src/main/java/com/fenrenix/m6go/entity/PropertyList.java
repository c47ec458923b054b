package com.fenrenix.m6go.entity;

/**
 * 商品属性描述
 *
 */
public class PropertyList {
    // 商品属性名称
    public String PropertyName;
    // 商品属性ID
    public String PropertyId;
    // 商品当前属性，是否已经选中 默认0
    public int isChecked;

}
