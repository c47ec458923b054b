/*
 * Reads and writes the default SharedPreferences held in Library.preferences, so Library.onCreate
 * must have run first. The runtime class of the value picks the typed getter or putter, and
 * anything that is not a Boolean, Integer or Long is cast to String.
 */
package com.library.library_m6go.util;

import android.content.SharedPreferences;

import com.library.library_m6go.Library;

/**
 * 默认 SharedPreferences 的读写，值的类型由默认值/写入值决定（String、int、long、boolean）。
 */
public class PreferencesUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getPreferences(String key, T defValue) {
        SharedPreferences sp = Library.preferences;
        Object value;
        // A null defValue takes the String branch.
        if (defValue instanceof Boolean) value = sp.getBoolean(key, (Boolean) defValue);
        else if (defValue instanceof Integer) value = sp.getInt(key, (Integer) defValue);
        else if (defValue instanceof Long) value = sp.getLong(key, (Long) defValue);
        else value = sp.getString(key, (String) defValue);
        // Unchecked cast: T must match the stored type, otherwise the ClassCastException appears
        // where the result is used.
        return (T) value;
    }

    public static void putPreferences(String key, Object value) {
        SharedPreferences.Editor editor = Library.preferences.edit();
        // A null value takes the String branch; putString with null removes the key.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, (String) value);
        // apply writes to disk in the background, but the new value is visible to getPreferences
        // at once.
        editor.apply();
    }
}
