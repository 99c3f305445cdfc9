package cn.taldazo.cssdk.utils;

/**
 * GSON把json转换为对象的工具类
 *
 */

public class GsonUtils {

    /**
     * Takes the class first and the JSON second, the reverse of the inner call's order.
     */
    public static Object fromJson(Class<?> tClass, String json) {

        cn.taldazo.cssdk.gson.d gson = new cn.taldazo.cssdk.gson.d();
        return gson.a(json, tClass);
    }

}
