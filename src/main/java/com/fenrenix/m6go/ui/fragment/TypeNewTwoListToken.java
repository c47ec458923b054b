/*
 * Gson type token for an ArrayList of TypeNewTwo; the TypeFragment argument is accepted but not
 * stored.
 */
package com.fenrenix.m6go.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.fenrenix.m6go.entity.TypeNewTwo;

import java.util.ArrayList;

/**
 * childCatalogList 的 Gson 类型
 */
class TypeNewTwoListToken extends TypeToken<ArrayList<TypeNewTwo>> {
	TypeNewTwoListToken(TypeFragment fragment) {
	}
}
