/*
 * Single mutable string holder with no methods; not marked Serializable.
 */
package com.fenrenix.m6go.entity;

/**
 * 接口集权信息
 */
public class Interfacetoken {
	public String interfacetoken;
}
