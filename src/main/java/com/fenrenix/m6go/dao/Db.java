/*
 * Opens one db4o object file on first use and shares it through static helpers for querying,
 * storing and deleting objects, next to an in-memory key-value map that lives only as long as the
 * process. Every object call goes through db(), so M6go.currentContext() must already return a
 * context by the first call.
 */
package com.fenrenix.m6go.dao;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.query.Query;
import com.fenrenix.m6go.M6go;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 旧版本地对象库(db4o): 购物车、推荐商品等对象, 以及页面间传递的键值
 */
public class Db {

	private static ObjectContainer container;
	private static final Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * Synchronized so that concurrent first calls open the file only once and all callers share
	 * that one container.
	 */
	private static synchronized ObjectContainer db() {
		if (container == null) {
			container = Db4oEmbedded.openFile(new File(M6go.currentContext().getFilesDir(), "m6go.db4o").getPath());
		}
		return container;
	}

	/** 按类查询, 调用方可再用 descend/constrain 加条件 */
	public static Query getQuery(Class<?> clazz) {
		Query q = db().query();
		q.constrain(clazz);
		return q;
	}

	/** 保存对象; 数组和集合逐个保存 */
	public static void save(Object... objects) {
		for (Object o : objects) {
			if (o instanceof Collection) {
				// A collection is turned into an array and passed back into save, so a nested
				// collection is also stored element by element.
				save(((Collection<?>) o).toArray());
			} else {
				db().store(o);
			}
		}
	}

	/** 更新查询得到的对象 */
	public static void update(Object o) {
		db().store(o);
	}

	public static void del(Object o) {
		db().delete(o);
	}

	public static void delAll(Class<?> clazz) {
		for (Object o : getQuery(clazz).execute()) {
			db().delete(o);
		}
	}

	public static synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	public static synchronized Object get(String key) {
		return values.get(key);
	}
}
