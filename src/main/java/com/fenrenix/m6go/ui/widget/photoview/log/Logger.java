/*
 * Logging contract shaped like android.util.Log: one method per level (v, d, i, w, e), each with
 * and without a Throwable, all returning an int.
 */
package com.fenrenix.m6go.ui.widget.photoview.log;

/**
 * LOGGER that sits on top of android.util.Log
 */
public interface Logger {

    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);
}
