/*
 * Holds a serializable live reminder: a long time, an id, a name and a page address.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 直播开播提醒
 */
public class AlarmLive implements Serializable {
    public long remindTime;  //闹钟开启时间
    public int liveId;       //直播id
    public String liveName; //直播名称
    public String liveH5ActivityUrl; //H5活动专场地址
}
