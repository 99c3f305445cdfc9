/*
 * Keeps the account credentials in the "account" preferences file and sends the account-related
 * API requests. Static methods read and write the access token, the push status and two ticket
 * strings. Each instance method puts its query parameters in a Bundle and passes it to
 * ApiRequest.sendRequest with a callback that holds this manager, and that callback later updates
 * the package-private fields.
 */
package cn.taldazo.cssdk.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.taldazo.cssdk.api.ApiRequest;
import cn.taldazo.cssdk.customer.TaldaZo;

public class AccountManager {
    private static AccountManager instance = new AccountManager();
    /**
     * Set to 0 by AccessTokenCallback and UserTicketCallback on success.
     */
    int lastErrorCode;
    /**
     * Shared by the token request and every account request. The retry callbacks stop at 2 and
     * reset it to 0, and the success handlers also reset it.
     */
    int retryCount = 0;
    public static AccountManager getInstance() {
        return instance;
    }

    private AccountManager() {
    }
    public static String getAccessToken() {
        String accessToken = getPreferences().getString("access_token", null);
        // A missing key and an empty string both come back as null, so callers need only the null
        // check used in ChannelInfoManager and FaqManager.
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        } else {
            return null;
        }
    }

    /**
     * apply() exists from API level 9, and the annotation declares that to lint.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setAccessToken(String accessToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("access_token", accessToken);
        if (accessToken != null) {
            editor.putString("access_token", accessToken);
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getAccessToken right after this call already sees the new value.
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setJPushStatus(int jPushStatus) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("is_jpush", jPushStatus);
        editor.putInt("is_jpush", jPushStatus);
        editor.apply();
    }

    public static int getJPushStatus() {
        // Returns -1 when no push status has been stored.
        return getPreferences().getInt("is_jpush", -1);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setTicket(String ticket) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("ticket", ticket);
        if (ticket != null) {
            editor.putString("ticket", ticket);
        }
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setUserTicket(String userTicket) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("user_ticket", userTicket);
        if (userTicket != null) {
            editor.putString("user_ticket", userTicket);
        }
        editor.apply();
    }

    public static String getUserTicket() {
        String userTicket = getPreferences().getString("user_ticket", null);
        if (!TextUtils.isEmpty(userTicket)) {
            return userTicket;
        } else {
            return null;
        }
    }

    public static String getTicket() {
        String ticket = getPreferences().getString("ticket", null);
        if (!TextUtils.isEmpty(ticket)) {
            return ticket;
        } else {
            return null;
        }
    }

    /**
     * TaldaZo.getContext() must already return a context before any of these accessors run.
     */
    private static SharedPreferences getPreferences() {
        return TaldaZo.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * Sends _bindName set to the package name. The AccessTokenCallback stores the token and then
     * calls tokenCallback, which is how waiting requests are resumed.
     */
    public void fetchAccessToken(TokenCallback tokenCallback) {
        Bundle queryParams = new Bundle();
        queryParams.putString("_bindName", TaldaZo.getPackageName());
        ApiRequest.sendRequest("u/getAccessToken", queryParams, new AccessTokenCallback(this, tokenCallback));
    }

    public void fetchUserTicket(String userId) {
        Bundle queryParams = new Bundle();
        queryParams.putString("appUserId", userId);
        // userId is kept in the callback so a retry asks for the same user's ticket.
        ApiRequest.sendRequest("u/getUserTicket", queryParams, new UserTicketCallback(this, userId));
    }

    public void updateUserProperties(String nameValueJson) {
        Bundle queryParams = new Bundle();
        queryParams.putString("nameValueJson", nameValueJson);
        ApiRequest.sendRequest("u/setUserProperties", queryParams, new UserInfoCallback(this, nameValueJson));
    }

    public void bindPushToken(String deviceToken) {
        Bundle queryParams = new Bundle();
        queryParams.putString("deviceToken", deviceToken);
        ApiRequest.sendRequest("u/bindPushToken", queryParams, new BindPushTokenCallback(this, deviceToken));
    }

    public void unbindPushToken() {
        Bundle queryParams = new Bundle();
        ApiRequest.sendRequest("u/unbindToken", queryParams, new UnbindTokenCallback(this));
    }


}
