package cn.taldazo.cssdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * GSON把json转换为对象的工具类
 *
 */

public class GsonUtils {

    /**
     * Takes the class first and the JSON second, the reverse of the inner call's order. JSON that
     * does not fit the class throws IOException.
     */
    public static <T> T fromJson(Class<T> tClass, String json) throws IOException {

        Gson gson = new Gson();
        try {
            return gson.fromJson(json, tClass);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

}
