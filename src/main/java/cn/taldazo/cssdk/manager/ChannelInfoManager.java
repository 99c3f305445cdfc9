/*
 * Fetches contact and service-channel information and caches the contact reply as JSON in the
 * "info" preferences file. Both request methods first check for a stored access token. Without one
 * they request a token with a TokenCallback that calls the same method again; with one they send
 * the request, and its callback posts an EventBus event.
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

public class ChannelInfoManager {

    private static ChannelInfoManager instance = new ChannelInfoManager();


    public static ChannelInfoManager getInstance() {

        return instance;
    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveChannelInfo(String info) {

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("channel_info", info);
        editor.apply();


    }

    /**
     * Reads what saveChannelInfo wrote under channel_info; a missing or empty entry yields null.
     */
    public String getCachedContactInfo() {

        String info = getPreferences().getString("channel_info", null);
        if (!TextUtils.isEmpty(info)) {
            return info;
        } else {
            return null;
        }

    }

    private static SharedPreferences getPreferences() {
        return TaldaZo.getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    public void requestContactInfo() {
        Bundle queryParams = new Bundle();
        // With no token, ChannelTokenCallback calls this method again once the token is saved, and
        // that second pass sends info/get. No retry counter is involved.
        if (null == AccountManager.getInstance().getAccessToken()) {
            AccountManager.getInstance().fetchAccessToken(new ChannelTokenCallback(this));
        } else {
            ApiRequest.sendRequest("info/get", queryParams, new ContactInfoCallback(this));
        }
    }


    public void fetchServiceChannelList(int type) {
        Bundle queryParams = new Bundle();
        // ChannelRetryCallback passes type again, so the second pass asks for the same list.
        queryParams.putInt("type", type);
        if (null == AccountManager.getInstance().getAccessToken()) {
            AccountManager.getInstance().fetchAccessToken(new ChannelRetryCallback(this, type));
        } else {
            ApiRequest.sendRequest("info/getServiceChannelListByType", queryParams, new PhoneInfoCallback(this));
        }
    }
}
