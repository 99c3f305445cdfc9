/*
 * Formats a millisecond timestamp relative to now. A time from today shows the time only,
 * yesterday gets a 昨天 prefix, and anything older shows month, day and time. formatDate uses
 * SimpleDateFormat in the default locale and time zone.
 */
package cn.taldazo.cssdk.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化毫秒数为显示时间
 *
 */

public class TimeUtils {

    public static String formatTime(long time) {
        String timeStr = null;
        String dateStr = null;
        Calendar today = Calendar.getInstance();
        // Milliseconds since local midnight. Example: 10:30:00.000 gives 37,800,000.
        long millisOfDay = (today.get(Calendar.HOUR_OF_DAY) * 60 * 60
                + today.get(Calendar.MINUTE) * 60 + today.get(Calendar.SECOND)) * 1000
                + today.get(Calendar.MILLISECOND);

        long todayTimeStamp = today.getTimeInMillis();

        // A future time gives a negative difference and is also shown as today.
        if ((todayTimeStamp - time) <= millisOfDay) {// today
            timeStr = "HH:mm:ss";
            dateStr = formatDate(time, timeStr);
        } else if ((todayTimeStamp - time) <= (millisOfDay + DateUtils.DAY_IN_MILLIS)) {// yesterday
            timeStr = "昨天 HH:mm:ss";
            dateStr = formatDate(time, timeStr);
        } else if ((todayTimeStamp - time) < (millisOfDay + DateUtils.DAY_IN_MILLIS * 2)) {// the day before
            timeStr = "MM-dd HH:mm:ss";
            dateStr = formatDate(time, timeStr);
        } else {
            timeStr = "MM-dd HH:mm:ss";
            dateStr = formatDate(time, timeStr);
        }
        return dateStr;
    }


    /**
     * 格式化时间
     *
     * @param time    毫秒数
     * @param pattern 格式
     */
    public static String formatDate(long time, String pattern) {
        String timeStr = "";
        try {
            timeStr = new SimpleDateFormat(pattern).format(new Date(time));
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

        return timeStr;
    }
}
