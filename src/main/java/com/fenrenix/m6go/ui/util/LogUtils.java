/*
 * Holds logging methods with empty bodies, plus two call-rate checks that share lastCallTime.
 */
package com.fenrenix.m6go.ui.util;

public class LogUtils {

    // 日志输出已关闭，以下方法不做任何处理
    public static void logVerbose(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }

    public static void logVerboseWithTag(String tag, String msg) {
    }

    public static void logDebugWithTag(String tag, String msg) {
    }

    public static void logInfoWithTag(String tag, String msg) {
    }

    /**
     * Updated only when a check returns false, so it marks the last call that was let through.
     */
    private static long lastCallTime = 0; //上次调用采集点方法的时间

    /**
     * 判断是否连续高速调用
     */
    public static boolean isRapidCall() {
        long rangeTime = 1000; //时间差
        long thisCallTime = System.currentTimeMillis();
        long elapsedTime = thisCallTime - lastCallTime;
        // The window is measured from the last call that was let through. Example: a call at 0 is
        // let through; a call at 500 returns true and leaves the time unchanged; a call at 1200
        // returns false and becomes the new start. An elapsed time of 0 is not counted as rapid.
        if (rangeTime > elapsedTime && elapsedTime > 0) { //判断与上次调用时间差
            return true;
        }
        lastCallTime = thisCallTime;
        return false;
    }

    public static boolean isSameTimestamp() {
        long thisCallTime = System.currentTimeMillis();
        long elapsedTime = thisCallTime - lastCallTime;
        // Returns true only for a call in the same millisecond as the recorded one; any other call
        // records its own time.
        if (0 == elapsedTime) { //判断与上次调用时间差
            return true;
        }
        lastCallTime = thisCallTime;
        return false;
    }
}
