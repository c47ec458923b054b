/*
 * Maps several alias method names onto LogUtils. The log, info, i and logInfo variants go to the
 * info methods, debug, d and logDebug go to debug, print, logWithTag and trace go to verbose, and
 * error and logError go to error. The click and sync checks return LogUtils' results directly, so
 * their timing rules live there.
 */
package com.fenrenix.m6go.ui.util;

/**
 * LogUtils 的另一套方法名：日志输出同样关闭；快速点击判断同 LogUtils。
 */
public class LogUtil {

    public static void log(String msg) { LogUtils.logInfo(msg); }

    public static void log(String tag, String msg) { LogUtils.logInfoWithTag(tag, msg); }

    public static void info(String msg) { LogUtils.logInfo(msg); }

    public static void info(String tag, String msg) { LogUtils.logInfoWithTag(tag, msg); }

    public static void i(String tag, String msg) { LogUtils.logInfoWithTag(tag, msg); }

    public static void logInfo(String msg) { LogUtils.logInfo(msg); }

    public static void debug(String msg) { LogUtils.logDebug(msg); }

    public static void debug(String tag, String msg) { LogUtils.logDebugWithTag(tag, msg); }

    public static void d(String tag, String msg) { LogUtils.logDebugWithTag(tag, msg); }

    public static void logDebug(String msg) { LogUtils.logDebug(msg); }

    /**
     * Goes to the verbose level, not info, despite the generic name.
     */
    public static void print(String msg) { LogUtils.logVerbose(msg); }

    public static void logWithTag(String tag, String msg) { LogUtils.logVerboseWithTag(tag, msg); }

    public static void trace(String tag, String msg) { LogUtils.logVerboseWithTag(tag, msg); }

    public static void error(String msg) { LogUtils.logError(msg); }

    public static void logError(String msg) { LogUtils.logError(msg); }

    /** 1 秒内的重复点击 */
    public static boolean isFastDoubleClick() { return LogUtils.isRapidCall(); }

    /**
     * Returns the same LogUtils.isRapidCall result as isFastDoubleClick.
     */
    public static boolean isFastClick() { return LogUtils.isRapidCall(); }

    /** 同一毫秒内的重复同步不再执行 */
    public static boolean isCartSyncDisabled() { return LogUtils.isSameTimestamp(); }
}
