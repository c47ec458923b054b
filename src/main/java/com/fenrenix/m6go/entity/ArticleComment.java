package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 文章评论
 */
public class ArticleComment implements Serializable {

    /**
     * Has the same fields as Article.CommentInfo, as a standalone class.
     */
    public int commentId; // 评论ID
    public int commentUserId;// 评论人ID
    public String commentUserNickName;// 评论人昵称
    public String commentUserPhoto;// 评论人头像
    public String commentContent;// 评论内容
    public String commentTimeTips;// 评论时间
    public int replyUserId;// 被评论人ID
    public String replyUserNickName; // 被评论人昵称
    public String replyUserPhoto;// 被评论人头像
}
