/*
 * Wraps Android's Log with printf-style formatting and a global switch. When isDebuggable is
 * false, nearly every call skips logging and returns -1 instead of Log's result. Each level has
 * three overloads: a formatted message, a plain message with a throwable, and a formatted message
 * with a throwable. The formatted ones go through format, which never throws.
 */
package com.oblenor.menasyapp.utilities;

import android.util.Log;

public class Logger {
    private static final String TAG = Logger.class.getSimpleName();
    private static final String EMPTY = "";

    /**
     * Static and shared across the process, and off by default, so callers must set it to true
     * before anything other than the formatted verbose overload is written.
     */
    public static boolean isDebuggable = false;

    /**
     * The only overload not gated by isDebuggable, so it always reaches Log.v.
     */
    public static int v(String tag, String format, Object... args) {
        return Log.v(tag, format(format, args));
    }

    public static int v(String tag, String msg, Throwable e) {
        return isDebuggable ? Log.v(tag, msg, e):-1;
    }

    public static int v(String tag, String format, Throwable e, Object... args) {
        return isDebuggable ? Log.v(tag, format(format, args), e):-1;
    }

    public static int d(String tag, String format, Object... args) {
        return isDebuggable ? Log.d(tag, format(format, args)):-1;
    }

    public static int d(String tag, String msg, Throwable e) {
        return isDebuggable ? Log.d(tag, msg, e):-1;
    }

    public static int d(String tag, String format, Throwable e, Object... args) {
        return isDebuggable ? Log.d(tag, format(format, args), e):-1;
    }

    public static int w(String tag, String format, Object... args) {
        return isDebuggable ? Log.w(tag, format(format, args)):-1;
    }

    public static int w(String tag, String msg, Throwable e) {
        return isDebuggable ? Log.w(tag, msg, e):-1;
    }

    public static int w(String tag, String format, Throwable e, Object... args) {
        return isDebuggable ? Log.w(tag, format(format, args), e):-1;
    }

    public static int i(String tag, String format, Object... args) {
        return isDebuggable ? Log.i(tag, format(format, args)):-1;
    }

    public static int i(String tag, String msg, Throwable e) {
        return isDebuggable ? Log.i(tag, msg, e):-1;
    }

    public static int i(String tag, String format, Throwable e, Object... args) {
        return isDebuggable ? Log.i(tag, format(format, args), e):-1;
    }

    public static int e(String tag, String format, Object... args) {
        return isDebuggable ? Log.e(tag, format(format, args)):-1;
    }

    public static int e(String tag, String msg, Throwable e) {
        return isDebuggable ? Log.e(tag, msg, e):-1;
    }

    public static int e(String tag, String format, Throwable e, Object... args) {
        return isDebuggable ? Log.e(tag, format(format, args), e):-1;
    }

    private static String format(String format, Object... args) {
        String msg = EMPTY;
        try {
            // A null format becomes the empty string. String.format throws on bad patterns or
            // mismatched arguments, e.g. "%d" given a String.
            msg = String.format(format == null ? EMPTY : format, args);
        } catch (RuntimeException e) {
            // The failure is reported through w, so it shows only when isDebuggable is true, and
            // the returned message stays empty.
            Logger.w(TAG, "format error. reason=%s, format=%s", e.getMessage(), format);
        }
        return msg;
    }
}
