/*
 * Serializable holder for a list of MyMessage entries under myMessages.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的消息列表
 */
public class MyMessages implements Serializable {
    public ArrayList<MyMessage> myMessages;
}
