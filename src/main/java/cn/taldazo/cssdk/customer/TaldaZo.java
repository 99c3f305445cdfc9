package cn.taldazo.cssdk.customer;

import android.content.Context;

import cn.taldazo.cssdk.manager.AccountManager;
import cn.taldazo.cssdk.model.UserInfo;
import cn.taldazo.cssdk.utils.AppInfoUtils;
import cn.taldazo.cssdk.utils.DeviceInfo;
import cn.taldazo.cssdk.utils.JpushTokenUtils;
import cn.taldazo.cssdk.utils.MetaDataUtils;

/**
 * Entry of the SDK. The host calls getInstance(context) before it opens any screen (for example in
 * Application.onCreate), with its app key and secret in its manifest meta-data TALDAZO_APPKEY and
 * TALDAZO_APPSECRET, and hands in its user with setUserInfo.
 */
public class TaldaZo {

    private static TaldaZo instance;

    private static Context context;

    private static String appKey;

    private static String secretKey;

    private UserInfo userInfo;

    private TaldaZo() {
    }

    /**
     * Keeps the application context. The first call also reads the keys, the version and the
     * device number that every request sends.
     */
    public static synchronized TaldaZo getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        if (instance == null) {
            appKey = MetaDataUtils.getAppKey(context);
            secretKey = MetaDataUtils.getAppSecret(context);
            AppInfoUtils.getVersionName(context);
            DeviceInfo.getDeviceNum(context);
            instance = new TaldaZo();
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The package that holds the SDK's resources: the host's.
     */
    public static String getAppName() {
        return context.getPackageName();
    }

    /**
     * The host's package, sent as _bindName.
     */
    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    /**
     * The push registration id, "" when there is none.
     */
    public String getJpushId() {
        return JpushTokenUtils.getJpushToken(context);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Logs the host's user in: keeps it and fetches the user's ticket, which every later request
     * carries.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        AccountManager.getInstance().fetchUserTicket(userInfo.getId());
    }
}
