/*
 * One message record: sender id, nickname and head picture, the content, an article id and photo,
 * a type int and a creation time string.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 我的消息实体
 */

public class MyMessage implements Serializable {
    public int userId;
    public String userNickname;
    public String userHeadPic;
    public String sandContent;
    public int articleId;
    public int type;
    public String articlePhoto;
    public String createTime;

    @Override
    public String toString() {
        // Only nickname, articlePhoto and createTime are wrapped in single quotes; the head
        // picture and content print bare.
        return "MyMessage{" +
                "userId=" + userId +
                ", userNickname='" + userNickname + '\'' +
                ", userHeadPic=" + userHeadPic +
                ", sandContent=" + sandContent +
                ", articleId=" + articleId +
                ", type=" + type +
                ", articlePhoto='" + articlePhoto + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
