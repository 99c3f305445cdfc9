package cn.taldazo.cssdk.utils;

import android.content.Context;

/**
 * Reads the push registration id from the JPush SDK when the host app has it.
 */
public class JpushTokenUtils {

    /**
     * The registration id, or "" when the push SDK is absent or has no id yet.
     */
    public static String getJpushToken(Context context) {
        try {
            Class<?> jpush = Class.forName("cn.jpush.android.api.JPushInterface");
            Object id = jpush.getMethod("getRegistrationID", Context.class).invoke(null, context);
            return id == null ? "" : id.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
