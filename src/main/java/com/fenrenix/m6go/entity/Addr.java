/*
 * Holds a serializable address record with public fields, plus a static getData that builds a
 * fixed list of sample entries.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Addr implements Serializable {

	public int AddressId; // 收件人id
	public String TrueName; // 收件人姓名
	public String HandPhone; // 手机
	public String Phone; // 固定电话
	public String ProvinceName; // 省份
	public String CityName; // 城市
	public String ZoneName; // 地区
	public String DetailAddress; // 详细地址
	public String Address; 
	public String LinkPhone;
	public String Mobile;
	public int IsDefault; // 是否是默认地址（0:否；1:是）
	public String IdCard; // 身份证号码
	public boolean Select;
	public String Province;
	public String City; 
	public String Zone; 
	public int isCheck; 

	/**
	 * Builds a new list on each call with three entries, in order 测试1, 测试2, 测试3. Only the second
	 * has IsDefault = 1. Every other field keeps its default (0, false or null), so all three
	 * share AddressId 0.
	 */
	public static List<Addr> getData() {
		
		List<Addr> list = new ArrayList<Addr>();
		
		Addr addr1 = new Addr();
		addr1.TrueName = "测试1";
		addr1.HandPhone = "13000000000";
		addr1.DetailAddress = "示例省 示例市 示例区示例街1号示例大厦1层101";
		addr1.IsDefault = 0;

		Addr addr2 = new Addr();
		addr2.TrueName = "测试2";
		addr2.HandPhone = "13000000000";
		addr2.DetailAddress = "示例省 示例市 示例区示例街1号示例大厦1层101";
		addr2.IsDefault = 1;

		Addr addr3 = new Addr();
		addr3.TrueName = "测试3";
		addr3.HandPhone = "13000000000";
		addr3.DetailAddress = "示例省 示例市 示例区示例街1号示例大厦1层101";
		addr3.IsDefault = 0;
		
		list.add(addr1);
		list.add(addr2);
		list.add(addr3);
		
		return list;
	}
}
