package com.fenrenix.m6go.entity;

/** 微信支付返回的其他信息 */
public class WXPayInfo {

	/** Application ID */
	public String Appid;
	
	/** 商户ID */
	public String Partnerid;
	
	/**
	 * The capitalized names are kept as they are, because name-based parsers match keys by this
	 * exact spelling.
	 */
	public String Prepayid;
	
	public String Package;
	
	/** 随机数 */
	public String Noncestr;
	
	public String Timestamp;
	
	/** 支付签名串 */
	public String Sign;
}
