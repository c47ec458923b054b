/*
 * Holds a serializable record of a count, a long time and a separate cricleTime string, with a
 * fixed serialVersionUID.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * @ClassName: CircleInfo
 * @Description: 次数和时间
 */
public class CircleInfo implements Serializable{

    public int count;
    public long time;
    public String cricleTime;

    private static final long serialVersionUID = 1L;
}
