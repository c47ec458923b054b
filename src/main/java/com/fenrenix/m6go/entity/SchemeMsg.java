/*
 * An action name paired with a data string.
 */
package com.fenrenix.m6go.entity;

public class SchemeMsg {
	public String action;// 动作
	public String data;// 传入URL地址

	@Override
	public String toString() {
		// Prints data under the label url.
		return "SchemeMsg{" +
				"action='" + action + '\'' +
				", url='" + data + '\'' +
				'}';
	}
}
