/*
 * Rounding helpers for float values.
 */
package com.library.library_m6go.util;

import java.math.BigDecimal;

public class NumberUtil {

    // 四舍五入取整
    public static int convertFloatToInt(float value) {
        return Math.round(value);
    }

    // 保留 scale 位小数，四舍五入
    public static float getFloatFromFloatRoundHalfUp(float value, int scale) {
        // String.valueOf gives the float's shortest decimal form, so 2.675f rounds to 2.68 at
        // scale 2 instead of by its binary value.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
