/*
 * Holds a prize winner's nickname and the prize description as two strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class PrizeBean implements Serializable
{

    public String	prizerName;				// 中奖用户昵称
    public String	description;			// 中奖描述


}
