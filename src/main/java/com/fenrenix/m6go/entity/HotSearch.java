package com.fenrenix.m6go.entity;

public class HotSearch {
		
		//关键词名称
		public String KeyWord;	
		//是否是RED 0 代表 否 1代表是 
		public boolean IsRed;
		//表示跳转的链接
		public String Link;

}
