/*
 * A user who gave a like, as an id and a photo string.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

// 点赞用户列表

public class PraiseUserList implements Serializable
{
    public String	praiseUserId;			// 用户ID
    public String	praiseUserPhoto;		// 用户头像


    /**
     * This is the only constructor, so new PraiseUserList() without arguments does not compile.
     */
    public PraiseUserList(String praiseUserId, String praiseUserPhoto)
    {
        super();
        this.praiseUserId = praiseUserId;
        this.praiseUserPhoto = praiseUserPhoto;
    }


    /**
     * Prints praiseUserId unquoted and praiseUserPhoto in single quotes.
     */
    @Override
    public String toString()
    {
        return "PraiseUserList{" +
                "praiseUserId=" + praiseUserId +
                ", praiseUserPhoto='" + praiseUserPhoto + '\'' +
                '}';
    }
}
