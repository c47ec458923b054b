/*
 * Null-safe emptiness check; a string of spaces counts as non-empty.
 */
package com.library.library_m6go.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
