/*
 * Three follow counts, for users, tags and brands, each zero by default. toString prints them as
 * MyAttentionCount{userCount=…, tagCount=…, brandCount=…}.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 我的关注相关数量
 */

public class MyAttentionCount implements Serializable {
    public int userCount;
    public int tagCount;
    public int brandCount;

    @Override
    public String toString() {
        return "MyAttentionCount{" +
                "userCount=" + userCount +
                ", tagCount=" + tagCount +
                ", brandCount=" + brandCount +
                '}';
    }
}
