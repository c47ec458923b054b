package com.fenrenix.m6go.entity;

import java.util.ArrayList;

public class CycleDetailsCommentInfo {
    public int goodCmtCount; // 好评数
    public int rank; // 评分
    /**
     * Not initialised, so it stays null until set.
     */
    public ArrayList<CycleDetailsComment> goodsCommentList; //评论列表
    public int hasPicCmtCount; // 晒图数
    public String hasPicCmtUrl;  // 晒图链接
    public String comment_URL; // 评价链接
    public int askCount; // 问大家数
    public String ask_URL; // 问大家链接
}
