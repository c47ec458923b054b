/*
 * Holds one package-private name, set by the second constructor or left null.
 */
package com.fenrenix.m6go.entity;

public class Good_test {
	String name;
	
	public Good_test() {
		
	}

	public Good_test (String name) {
		this.name = name;
	}
}
