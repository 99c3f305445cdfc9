// Stands in for the JPush push SDK: answers this device's registration id, made once per process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "").substring(0, 19);

    public static String getRegistrationID(Context context) {
        return REGISTRATION_ID;
    }
}
