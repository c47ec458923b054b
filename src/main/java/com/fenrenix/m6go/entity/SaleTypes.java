package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 审核文章时的分类实体
 *
 */
public class SaleTypes implements Serializable {

    public int TagId;
    public String TagName;
    /**
     * Kept as a plain string, and nothing here parses it into a date.
     */
    public String CreateTime;
}
