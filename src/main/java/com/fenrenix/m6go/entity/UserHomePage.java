/*
 * Serializable profile summary for a user's home page: nickname, avatar, level text, attention,
 * fan and praise counts, and the attention state where 1 means following and 2 means not
 * following.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class UserHomePage implements Serializable {

	/** 用户昵称 */
	public String userNickname;
	
	/** 用户头像 */	
	public String userHeadPic;
	
	/** 用户等级描述 */
	public String userLevel;
	
	/** 关注人数 */
	public int attentionCount;
	
	/** 粉丝人数 */
	public int fansCount;
	
	/** 获赞人数 */
	public int praiseCount;
	
	/** 关注类型 1关注 2未关注 */
	public int attentionType;
	
	@Override
	public String toString() {
		// String fields are shown in single quotes and int fields bare; every field appears in the
		// output.
		return "UserHomePage{" + "userNickname='" + userNickname + '\''
				+ ", userHeadPic='" + userHeadPic + '\'' + ", userLevel='"
				+ userLevel + '\'' + ", attentionCount=" + attentionCount
				+ ", fansCount=" + fansCount + ", praiseCount=" + praiseCount
				+ ", attentionType=" + attentionType + '}';
	}

}
