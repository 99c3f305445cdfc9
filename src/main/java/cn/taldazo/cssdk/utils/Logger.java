package cn.taldazo.cssdk.utils;

import android.util.Log;

/**
 * Debug log of the SDK.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
