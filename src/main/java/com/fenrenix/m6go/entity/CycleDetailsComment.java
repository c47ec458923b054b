/*
 * Holds a serializable comment record: text fields, an integer star count and a list of picture
 * addresses, all printed by toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CycleDetailsComment implements Serializable {
    public String title;  // 标题/科目
    public String userLevel; // 用户级别
    public String content;   // 评论内容
    /**
     * A String here, while ArticleComment and Article.CommentInfo hold commentId as an int, so
     * copying between them needs conversion.
     */
    public String commentId; // 评论id
    public String loginName; // 登录名
    public String createTime; // 评论时间
    public String userHeadPic; // 用户头像URL
    public int startCount; // 评星级
    /**
     * May be null, in which case toString prints commentPicList=null; otherwise it prints the
     * list's bracketed form, such as [a, b].
     */
    public ArrayList<String> commentPicList; // 评论图片列表

    @Override
    public String toString() {
        return "CycleDetailsComment{" +
                "title='" + title + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", content='" + content + '\'' +
                ", commentId='" + commentId + '\'' +
                ", loginName='" + loginName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userHeadPic='" + userHeadPic + '\'' +
                ", startCount=" + startCount +
                ", commentPicList=" + commentPicList +
                '}';
    }
}
