/*
 * One pay option with a title, an integer type and a checked flag starting false; OrderCommit
 * lists these in payModelList.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

//支付方式

public class PayModelList implements Serializable
{
    public String	payTitle;		// 支付标题
    public int		payValue;		// 付款类型
    public boolean	isChecked	= false;


    @Override
    public String toString()
    {
        return "PayModelList [payTitle=" + payTitle + ", payValue=" + payValue + ", isChecked=" + isChecked + "]";
    }
}
