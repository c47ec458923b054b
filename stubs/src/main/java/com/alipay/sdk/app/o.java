// Stand-in for an Alipay SDK internal (obfuscated, no public name): the result string of an
// auth or pay call, "resultStatus={code};memo={memo};result={result}".
package com.alipay.sdk.app;

final class o {
    /** The result H5AuthActivity left when it closed. */
    static String a;

    static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    /** The result of a call the user backed out of. */
    static String a() {
        return a(p.CANCELED.g, p.CANCELED.h, "");
    }
}
