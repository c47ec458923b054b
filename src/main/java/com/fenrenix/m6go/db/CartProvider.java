/*
 * Exposes the shop_cart table of the DBOpenHelper database as a ContentProvider. Each call maps
 * straight onto SQLiteDatabase with no URI matching, so every URI reaches the same table. Reads
 * use the readable database and writes use the writable one, each fetched per call from the helper
 * created in onCreate.
 */
package com.fenrenix.m6go.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 购物车内容提供者: ShopCartContract.SHOP_CART_URI 对应 DBOpenHelper 建的 shop_cart 表
 */
public class CartProvider extends ContentProvider {

    private static final String TABLE = "shop_cart";
    private DBOpenHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new DBOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return openHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insert(TABLE, null, values);
        // insert returns -1 on failure, which becomes a null URI; otherwise the row id is
        // appended, e.g. id 5 gives uri/5.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE;
    }
}
