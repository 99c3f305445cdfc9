/*
 * Formats messages and writes them to the Android log under ImageLoader.TAG, all through println,
 * which drops every message while logDisabled is set.
 */
package cn.taldazo.cssdk.universalimageloader.utils;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class LogUtils {
    /**
     * Volatile, so a value written on one thread is seen by threads that are logging.
     */
    private static volatile boolean logDisabled;

    static {
        logDisabled = false;
    }

    public static void debug(String message, Object... args) {
        println(Log.DEBUG, null, message, args);
    }

    public static void info(String message, Object... args) {
        println(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args) {
        println(Log.WARN, null, message, args);
    }

    public static void error(Throwable e) {
        println(Log.ERROR, e, null, new Object[0]);
    }

    public static void error(String message, Object... args) {
        println(Log.ERROR, null, message, args);
    }

    private static void println(int priority, Throwable e, String message, Object... args) {
        if (!logDisabled) {
            String str;
            // Formatting runs only when arguments are given, so a message that contains a literal
            // % and has no arguments is logged unchanged.
            if (args.length > 0) {
                message = String.format(message, args);
            }
            if (e == null) {
                str = message;
            } else {
                // error(Throwable) passes a null message, so the exception's own message is used,
                // followed by its stack trace on the next line.
                if (message == null) {
                    message = e.getMessage();
                }
                str = String.format("%1$s\n%2$s", new Object[]{message, Log.getStackTraceString(e)});
            }
            Log.println(priority, ImageLoader.TAG, str);
        }
    }
}
