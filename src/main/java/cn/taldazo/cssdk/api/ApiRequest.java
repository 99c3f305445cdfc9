/*
 * Sends signed POST requests to the customer-service API: buildUrl joins a path onto the base
 * address, buildParams adds account tokens and common fields to the caller's Bundle and signs
 * them, and sendRequest posts the result through one shared AsyncHttpClient.
 */
package cn.taldazo.cssdk.api;

import android.os.Bundle;
import android.text.TextUtils;

import cn.taldazo.cssdk.customer.TaldaZo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.taldazo.cssdk.manager.AccountManager;
import cn.taldazo.cssdk.utils.AppInfoUtils;
import cn.taldazo.cssdk.utils.DeviceInfo;
import cn.taldazo.cssdk.utils.Md5Utils;
import cn.taldazo.cssdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ApiRequest {

    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    public static void sendRequest(String url, Bundle params, ResponseHandlerInterface handler) {
        String fullUrl = buildUrl(url);
        RequestParams requestParams = buildParams(params, url);
        httpClient.post(fullUrl, requestParams, handler);
    }

    public static AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    public static String buildUrl(String url) {
        // The system property taldazo.api points the SDK at another server.
        String api = System.getProperty("taldazo.api", "https://api.customer-service.example");
        return api + "/" + url;
    }

    public static RequestParams buildParams(Bundle params, String url) {
        // A non-null Bundle is filled in place, so the caller's Bundle comes back holding the
        // added fields.
        if (params == null)
            params = new Bundle();

        // 平台需要的参数
        String sk = TaldaZo.getSecretKey();
        String ak = AccountManager.getInstance().getAccessToken();
        String ticket = AccountManager.getInstance().getTicket();
        String userTicket = AccountManager.getInstance().getUserTicket();
        // The access-token request itself goes without _at; other requests carry it once a token
        // exists.
        if (!url.equals("u/getAccessToken") && null != ak) {
            params.putString("_at", ak);
        }

        // The ticket is attached only when both ticket and user ticket are non-empty, and then the
        // user ticket is appended to the signing key, so the signature depends on it.
        if (!url.equals("u/getUserTicket")
                && !url.equals("u/getAccessToken") && !TextUtils.isEmpty(ticket)
                && !TextUtils.isEmpty(userTicket)) {
            params.putString("_t", ticket);
            sk = sk + userTicket;
        }

        // 公共参数
        params.putString("_appKey", TaldaZo.getAppKey());
        params.putString("_appSecret", TaldaZo.getSecretKey());
        params.putString("_appId", "android");
        params.putString("_ifJpush", "jPush");
        params.putString("_deviceNumber", DeviceInfo.deviceNum);
        params.putString("_v", AppInfoUtils.versionName);
        // A millisecond timestamp, so two otherwise equal requests get different signatures.
        params.putString("_s", String.valueOf(System.currentTimeMillis()));
        sign(params, sk);
        // _sig is computed before it is added, so it is not part of its own signed string.
        params.putString("_sig", sign(params, sk));
        RequestParams requestParams = new RequestParams();
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            requestParams.put(key, params.get(key));
        }
        return requestParams;
    }

    private static String sign(Bundle params, String sk) {
        List<String> keys = new ArrayList<>();
        for (String key : params.keySet()) {
            // A null value is not sent, so it is not signed either.
            if (params.get(key) != null) {
                keys.add(key);
            }
        }

        // Keys are sorted and pairs joined with no separator, e.g. b=2 and a=1 give "a=1b=2", then
        // the key is appended before hashing with Md5Utils.md5.
        java.util.Collections.sort(keys);
        StringBuilder keyValueString = new StringBuilder();
        for (String key : keys) {
            keyValueString.append(key).append('=').append(StringUtils.toStringOrEmpty(params.get(key)));
        }

        return Md5Utils.md5(keyValueString.toString() + sk);
    }
}
