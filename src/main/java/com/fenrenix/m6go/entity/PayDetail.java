/*
 * One payment option shown to the user: title, description, integer value, icon name, a note for
 * unusable options and a selected flag. OrderPayDetail holds a list of these in payDetailList.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

// 支付方式实体


public class PayDetail implements Serializable
{
    /**
     * Five pay codes from 1 to 5; OrderCommitResult.PAY_MODE_OCD (20) belongs to a separate set of
     * codes.
     */
    public static final int	PAY_CLIENT				= 1;
    public static final int	PAY_WEBPAGE				= 2;
    public static final int PAY_WEBPAGE_INTERNATIONAL = 3; //海外购
    public static final int	PAY_BALANCE				= 4;	// 余额支付
    public static final int	PAY_WECHAT				= 5;	// 微信支付

    public String			payDetailTitle;			// 支付方式标题
    public String			payDetailDesc;			// 支付方式描述
    public int				payDetailValue;			// 支付方式具体值
    public String			payDetailIcon;			// 图标名称
    public String			payDetailUrl;			// 不可用支付的提醒
    public boolean			isSelected;				// 是否已被选中


    @Override
    public String toString()
    {
        return "PayDetail [payDetailTitle=" + payDetailTitle + ", payDetailDesc=" + payDetailDesc + ", payDetailValue=" + payDetailValue + ", payDetailIcon=" + payDetailIcon + ", payDetailUrl=" + payDetailUrl + ", isSelected=" + isSelected + "]";
    }
}
