/*
 * Gson type token for an ArrayList of TypeTypesBrands; the TypeFragment argument is accepted but
 * not stored.
 */
package com.fenrenix.m6go.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.fenrenix.m6go.entity.TypeTypesBrands;

import java.util.ArrayList;

/**
 * rootCatalogBrandList 的 Gson 类型
 */
class TypeBrandListToken extends TypeToken<ArrayList<TypeTypesBrands>> {
	TypeBrandListToken(TypeFragment fragment) {
	}
}
