/*
 * Holds the logged-in user's profile fields, with balance and level kept as strings.
 */
package com.fenrenix.m6go.entity;

/**
 * 用户信息，登录成功后使用(包括个人信息页面)
 */
public class UserInfo {

	/**用户名*/
	public String userName;

	/**用户昵称*/
	public String nickName;
	
	/**用户头像地址*/
	public String headPic;
	
	/** 性别：0:未填写，1：男，2：女*/
	public int sex;
	
	/** 用户帐户积分 */
	public String balance;
	
	/** 用户等级 */
	public String level;
	
	/** discount_str（格式：优惠%S折 */
	public String discountStr;

	@Override
	public String toString() {
		// Prints only userName, balance, level and discountStr; nickName, headPic and sex are left
		// out.
		return "UserInfo [userName=" + userName + ", balance=" + balance
				+ ", level=" + level + ", discountStr=" + discountStr + "]";
	}
}
