/*
 * Holds a serializable baby profile with two separate sets of name, gender and birth date fields
 * and a fixed serialVersionUID.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class BabyInfo implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String babyNickName;
	public int sex; // 宝宝性别
	public String birthDate;//yyyy-MM-dd格式
	public String babyAgeMsg;
	public String mName;    // 添加宝宝时编辑的名字
	public int mGender;     // 0:男 1:女 其他:未知
	public String mBirthdy; // yyyy-MM-dd
}
