/*
 * Holds one promotion's name and description as plain strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class FavouriteGoodsManjian implements Serializable{

    public String tagName;//促销活动名称
    public String tagRemark;//促销活动描述
}
