package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 用户界面 关注 | 热门 Module
 */
public class UserHomePageModule implements Serializable {

	/** Id */
	public int id;
	
	
	/** 标题 */
	public String title;
	
	/** 图片描述 */
	public String cntent;
	
	/** 图片URL */
	public String photo;	
	
	/**
	 * 关注状态:
	 * - 1，表示关注，
	 * - 2，表示未关注
	 * */
	public int attentionType;
}
