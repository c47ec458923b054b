/*
 * Computes the MD5 digest of a string with Okio's ByteString instead of MessageDigest.
 */
package com.library.library_m6go.util;

import okio.ByteString;

public class MD5Util {

    // UTF-8 字节的 MD5，32位小写十六进制
    public static String getMD5String(String str) {
        return ByteString.encodeUtf8(str).md5().hex();
    }
}
