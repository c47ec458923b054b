package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 获取视频和其他信息 Module List */
public class VideoAndOtherMsg implements Serializable {

	// Message
	public MainUserModule mainUserModule;

	// TalkMsg Module
	public TalkMsgModule talkMsgModule;

	// Video Msg
	public VideoMsgModule videoMsgModule;

	/**
	 * This is a non-static inner class. Each instance holds its enclosing VideoAndOtherMsg, which
	 * is serialized with it and is needed to create one.
	 */
	public class MainUserModule implements Serializable {
		/** 头像URL */
		public String mainheadPic;
		/** 用户编号 */
		public String mainUserId;
		/** 用户昵称 */
		public String mainnickName;
		/** 节目ID */
		public int liveProgramId;
		/** 用户名 */
		public String mainuserName;
		/** 是否已关注 */
		public boolean isAttention;
	}

	/**
	 * isStart takes 0 for not started, 1 for live and 2 for ended. In tipsMsg and tipsTimeStr, {0}
	 * to {3} stand for days, hours, minutes and seconds. For example, 90061 seconds fills them
	 * with 1, 1, 1 and 1.
	 */
	public class TalkMsgModule implements Serializable {

		/** 聊天室ID */
		public String chatRoomID;

		/** 用户编号 */
		public String userAccount;

		/** 聊天室名称 */
		public String liveVideoTitle;

		/** 用户密码 */
		public String userPwd;

		/** 用户昵称（默认设备编号） */
		public String userNickName;

		/** 看过的人加上初始累计浏览量 */
		public int currentTotalPraiseNum;

		/** 是否点赞 */
		public boolean isShowPraise;

		/** 是否实现分享 */
		public boolean isShowShare;

		/** 是否显示在线人数 */
		public boolean isShowOnLineCount;
		/** 是否显示视频回放 */
		public boolean isShowVideoPlayBack;
		/** 是否可用 */
		public boolean isEnable;

		/** 聊天室是否已满 */
		public boolean isFull;

		/** 是否显示购物车用于链接 */
		public boolean isShowShoppingGoods;

		/**
		 * 是否开启直播 0未开始，1直播中 ，2已结束 （列表页播不播放视频，和顶部显示用|播放页显示用）
		 */
		public int isStart;
		/** 分享提示 */
		public String shareTips;

		/** 开始时间 */
		public String startTime;

		/** 结束时间 */
		public String endTime;

		/**
		 * 提示内容 当时时间在开播时间以前时候显示 倒计时： 剩余{0}天{1}小时{2}分{3}秒
		 */
		public String tipsMsg;

		/**
		 * 时间小时、分钟、秒 参数说明{0}天数，{1}小时数，{2}分钟数，{3}秒数
		 */
		public String tipsTimeStr;

		/** 列表效果 */
		public String liveListUrl;
		/** 分享效果标题 */
		public String shareTitle;
		/** 分享内容 */
		public String shareDescription;
		/** 分享 */
		public String shareLink;
		/** 分享图片 */
		public String sharaImgUrl;

		/** 累计浏览量 */
		public int virtualPraiseNum;
		/** 手工编辑累计浏览量 */
		public int virtualWatchNum;
		/** 视频回放URL */
		public String videoPlayBackUrl;
	}

	/** 获取视频流信息 */
	public class VideoMsgModule implements Serializable {

		/** 视频流地址 */
		public String liveRTMPUrl;

		/** 流编号 */
		public String streamNo;
	}
}
