package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 关注/取消关注的结果
 */
public class Attention implements Serializable {
    public int actionType; // 0:未关注 1:已关注
}
