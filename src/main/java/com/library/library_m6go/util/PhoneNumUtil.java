/*
 * Regex checks of phone-number strings; null is never valid.
 */
package com.library.library_m6go.util;

public class PhoneNumUtil {

    // 11位手机号码
    public static boolean isPhoneNum(String num) {
        return num != null && num.matches("1\\d{10}");
    }

    // 固定电话（可带区号、分机号）或手机号码
    public static boolean isPhoneNumberValid(String num) {
        // The whole string must match: 010-12345678-123 and 12345678 pass, while 12345 does not.
        return isPhoneNum(num) || (num != null && num.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?"));
    }
}
