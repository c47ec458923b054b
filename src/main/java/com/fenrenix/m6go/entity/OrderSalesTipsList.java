/*
 * One sales-tip line: title and its font size, the amount as a number and as min-max text, unit,
 * tag, message and a color string. Order and OrderCommit keep lists of these.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class OrderSalesTipsList implements Serializable
{
    public String	TipTitle;					// 提示标题：赠品、限购、抵扣礼券、补贴、运费、返现额
    public String	TipTitleFontCount;			// 提示标题字体大小
    public String	TipAmountStr;				// 金额提示：min-max
    public float	TipAmount;					// 提示金额
    public String	TipUnit;					// 提示金额单位
    public String	TipTag;						// 提示说明：提示运费、满减等
    public String	TipMessage;					// 提示信息 赠品为商品列表、活动返现为说明文字
    public String	TipAmountColorValue;		// 提示金额或提示说明的对应颜色值：#ff0008(红色)、#000(黑色)；tipAmount、tipAmount设置颜色，tipMessage不用设置

}
