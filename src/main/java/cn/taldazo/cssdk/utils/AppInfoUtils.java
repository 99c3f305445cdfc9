/*
 * Reads this app's version name and version code from PackageManager, and finds a running
 * process's name by pid. Each version getter also stores its result in a public static field. A
 * failed lookup leaves that field at its earlier value, while the getter itself returns "" or 0.
 */
package cn.taldazo.cssdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用信息的工具类
 *
 */

public class AppInfoUtils {

    /**
     * Last version name read; it is "" before the first successful call.
     */
    public static String versionName = "";
    public static int versionCode = 0;

    /**
     * 获取应用版本（versionName）
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {

        String packageName = context.getPackageName();// 获取包名
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            if (packageInfo == null) {
                return "";
            }
            // versionName is null when the manifest sets none, and the method then returns null.
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        return versionName;
    }

    /**
     * Same flow as getVersionName for the integer code, giving 0 on any failure.
     */
    public static int getVersionCode(Context context) {
        String packageName = context.getPackageName();// 获取包名
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            if (packageInfo == null) {
                return 0;
            }
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }

        return versionCode;
    }


    /**
     * 获取进程名
     */
    public static String getProcessName(Context context, int pid) {

        // Returns the name of the running process with a matching pid, or "" if none matches. The
        // name is kept even when it is not an installed package (a secondary process such as
        // "package:remote") and getApplicationInfo throws.
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> rapis = manager.getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo rapi : rapis) {
            try {
                if (rapi.pid == pid) {
                    processName = rapi.processName;
                    pm.getApplicationLabel(pm.getApplicationInfo(rapi.processName, PackageManager.GET_META_DATA));
                }
            } catch (Exception e) {

            }
        }
        return processName;
    }

}
