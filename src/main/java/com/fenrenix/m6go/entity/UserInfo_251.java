package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 用户信息管理 */
public class UserInfo_251 implements Serializable {

	/**
	 * The module classes below are non-static inner classes. Each instance keeps a reference to
	 * its enclosing UserInfo_251, which is serialized along with it. An outer instance must exist
	 * before one can be created.
	 */
	public UserInfoModule userInfoModule;

	public UserOrderModule userOrderModule;

	public UserAssetsModule userAssetsModule;

	/**
	 * Neither list is initialized, so each stays null until it is assigned.
	 */
	public ArrayList<UserHelpModule> userHelpModule;

	/**
	 * A BannerTipModule adCode of 0 marks a successful payment.
	 */
	public ArrayList<BannerTipModule> bannerTipModule;

	/** 用户个人信息 */
	public class UserInfoModule implements Serializable {

		/** 用户编号 */
		public String userName;

		/** 用户昵称 */
		public String nickName;

		/** 用户头像URL */
		public String headPic;

		/** 性别：0代表未填写，1代表男，2代表女 */
		public int sex;

		/** VIP等级 */
		public int level;

		/** VIP等级描述 */
		public String levelDescribe;

		/** 绑定服务手机号 */
		public String bindMobile;

		/** 客服URL地址 */
		public String serviceUrl;

		/** VIP服务热线 */
		public String vipServiceCode;

		/** 粉丝 */
		public int fansCount;

		/** 关注 */
		public int attentionCount;

		/** 宝宝年龄 */
		public String babyAge;
	}

	/** 用户订单同步模块 */
	public class UserOrderModule implements Serializable {

		/** 未支付订单数量 */
		public int noPaymentCount;

		/** 未收货数量 */
		public int noReceivedCount;

		/** 未评价数量 */
		public int noCommentCount;
	}

	/** 用户资产模块 */
	public class UserAssetsModule implements Serializable {

		/** 用户余额 */
		public String balance;
		
		/** 用户返现 */
		public String score;
		
		/** 用户红包数量 */
		public int redPaperCount;
		
		/** 用户优惠券数量 */
		public int couponsCount;
	}

	/** 用户帮助信息 */
	public class UserHelpModule implements Serializable {

		/** 帮助信息编号 */
		public int id;


		/** 帮助信息名称 */
		public String title;

		/** 帮助信息URL */
		public String imgesUrl;

		/** * 数据值类型 *0商品详情， *1H5链接地址，调用系统外部浏览器打开 */
		public int dataType;
		/** 值 */
		public String dataValue;
	}

	/**
	 * 支付成功页面,顶部banner图片
	 */
	public class BannerTipModule implements Serializable {

		/** 标题名称 */
		public String titleName;

		/** * 数据值类型 *0商品详情， *1H5链接地址，调用系统外部浏览器打开 */
		public int dataType;
		/** 值 */
		public String dataValue;
		/** 广告图片URL */
		public String adImgUrl;
		/** 支付状态 支付成功为0 */
		public int adCode;
		/** 支付广告 */
		public int adText;
	}
}
