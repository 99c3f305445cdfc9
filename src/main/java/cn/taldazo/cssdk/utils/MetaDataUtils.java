package cn.taldazo.cssdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * MetaData工具类
 *
 */

public class MetaDataUtils {

    /**
     * 获取AppKey
     */
    public static String getAppKey(Context context) {
        // Reads TALDAZO_APPKEY from this app's manifest meta-data. It returns "" only when
        // the package lookup fails; a missing key yields null from Bundle.getString.
        String taldazoAppKey = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            taldazoAppKey = bundle.getString("TALDAZO_APPKEY");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return taldazoAppKey;

    }

    /**
     * 获取AppSecret
     */
    public static String getAppSecret(Context context) {
        // Same lookup for TALDAZO_APPSECRET, with the same "" and null outcomes.
        String taldazoAppSecret = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            taldazoAppSecret = bundle.getString("TALDAZO_APPSECRET");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return taldazoAppSecret;
    }
}
