/*
 * Serializable leaf of the three-level catalog tree, holding only an id and a name.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 三级目录
 *
 */
public class Catalog3 implements Serializable {

	public int catalogId;
	public String catalogName;
}
