/*
 * Forwards short-named info and debug logging calls, with or without a tag, to LogUtils.
 */
package com.fenrenix.m6go.ui.util;

/**
 * 同 LogUtils。
 */
public class L {

    public static void i(String msg) { LogUtils.logInfo(msg); }

    public static void i(String tag, String msg) { LogUtils.logInfoWithTag(tag, msg); }

    public static void d(String tag, String msg) { LogUtils.logDebugWithTag(tag, msg); }
}
