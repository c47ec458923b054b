/*
 * Holds a serializable pair of a collection flag and a count, both printed by toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class CycleDetailsCollectionInfo implements Serializable{
    public int IsCollection; // 是否收藏： 1 收藏 0 不收藏
    /**
     * Stored as its own field; nothing here changes it when IsCollection flips.
     */
    public int collectionCount;// 收藏数量


    @Override
    public String toString() {
        return "CycleDetailsCollectionInfo{" +
                "IsCollection=" + IsCollection +
                ", collectionCount=" + collectionCount +
                '}';
    }
}
