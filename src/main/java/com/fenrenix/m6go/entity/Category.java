/*
 * Groups Madein, Grade and Packaging values with two integer flags.
 */
package com.fenrenix.m6go.entity;

public class Category {

	public Madein madein;
	public Grade grade;
	public Packaging packaging;
	public int isToy; // 是否有玩具
	public int isFood; // 是否参与口粮活动;

}
