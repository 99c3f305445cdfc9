package cn.taldazo.cssdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判读界面的工具类
 *
 */

public class ActivityUtils {

    /**
     * 获取栈顶activity名字
     */
    public static String getTopActivityName(Activity context) {
        // The result is the short class name of the first task's topActivity, and null when
        // getRunningTasks returns null.
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            topActivityClassName = runningTaskInfos.get(0).topActivity.getShortClassName();
        }
        return topActivityClassName;
    }
}
