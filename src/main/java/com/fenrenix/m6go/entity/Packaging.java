package com.fenrenix.m6go.entity;

//包装

public class Packaging
{
    /**
     * Not Serializable. packagingId reads 0 until set.
     */
    public int		packagingId;			// 包装id
    public String	packagingTitle;			// 包装标题
}
