// Stand-in for an Alipay SDK internal (obfuscated, no public name): result statuses, g = code,
// h = memo.
package com.alipay.sdk.app;

enum p {
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接出错");

    final int g;
    final String h;

    p(int code, String memo) {
        g = code;
        h = memo;
    }

    /** The status with this code, or null. */
    static p a(int code) {
        for (p status : values()) {
            if (status.g == code) {
                return status;
            }
        }
        return null;
    }
}
