/*
 * Registration result: the new user's id and auth string, whether to show an activity page and its
 * title, and the RegisterCoupon entries to list there.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterSuccessInfo implements Serializable {

	private static final long serialVersionUID = -4472592706777257791L;
	public int userId;
	public String auth;
	public int ifShowActivityPage; //是否显示活动页面 0:不显示  1显示
	public String activityPageTitle;//活动页标题
	public ArrayList<RegisterCoupon> couponsnList;

	@Override
	public String toString() {
		// Prints couponsnList under the label "coupons".
		return "RegisterSuccessInfo [userId=" + userId + ", auth=" + auth + ", ifShowActivityPage=" + ifShowActivityPage
				+ ", activityPageTitle=" + activityPageTitle + ", coupons=" + couponsnList + "]";
	}

}
