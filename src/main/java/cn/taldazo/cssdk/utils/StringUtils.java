/*
 * Converts any object to its toString text, with null giving "" instead of "null".
 */
package cn.taldazo.cssdk.utils;

public class StringUtils {

    /**
     * 判断Object是否为null，如null返回空字符串，否则返回该字符串
     */
    public static String toStringOrEmpty(Object object) {
        String result = "";
        if (object != null) {
            result = object.toString();
        }
        return result;
    }

}
