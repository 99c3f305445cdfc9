package cn.taldazo.cssdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device number sent with every request.
 */
public class DeviceInfo {

    /**
     * Holds the last value getDeviceNum read.
     */
    public static String deviceNum;

    /**
     * Reads the device's ANDROID_ID, which stays the same for this app on this device.
     */
    public static String getDeviceNum(Context context) {
        deviceNum = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceNum;
    }
}
