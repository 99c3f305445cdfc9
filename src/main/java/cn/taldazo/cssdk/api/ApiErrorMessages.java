package cn.taldazo.cssdk.api;

/**
 * The messages shown to the user when a request fails.
 */
public class ApiErrorMessages {

    public static String getRequestErrorMessage() {
        return "请求失败，请稍后重试";
    }

    public static String getServerErrorMessage() {
        return "服务器错误，请稍后重试";
    }

    public static String getNetworkErrorMessage() {
        return "网络连接失败，请检查网络";
    }
}
