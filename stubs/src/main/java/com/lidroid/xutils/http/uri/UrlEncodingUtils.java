// Stand-in for xUtils 2: percent-encoding of URI parts for URIBuilder (RFC 3986 character sets).
package com.lidroid.xutils.http.uri;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

public class UrlEncodingUtils {
    private static final String UNRESERVED = "-._~", SUB_DELIMS = "!$&'()*+,;=";

    public static List<NameValuePair> parse(String query) {
        return URLEncodedUtils.parse(query, Charset.forName("UTF-8"));
    }

    public static String format(List<NameValuePair> params, Charset charset) {
        return URLEncodedUtils.format(params, charset);
    }

    public static String encodeUserInfo(String userInfo, Charset charset) {
        return encode(userInfo, charset, UNRESERVED + SUB_DELIMS + ":");
    }

    public static String encodePath(String path, Charset charset) {
        return encode(path, charset, UNRESERVED + SUB_DELIMS + ":@/");
    }

    public static String encodeFragment(String fragment, Charset charset) {
        return encode(fragment, charset, UNRESERVED + SUB_DELIMS + ":@/?");
    }

    private static String encode(String s, Charset charset, String safe) {
        StringBuilder sb = new StringBuilder();
        ByteBuffer bytes = charset.encode(s);
        while (bytes.hasRemaining()) {
            int b = bytes.get() & 0xff;
            if (b < 0x80 && (Character.isLetterOrDigit(b) || safe.indexOf(b) >= 0)) {
                sb.append((char) b);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
        }
        return sb.toString();
    }
}
