/*
 * Sends the FAQ requests and caches the FAQ list as JSON in the "faq" preferences file. Each
 * request method first asks AccountManager for a stored access token. Without one it requests a
 * token with a TokenCallback that calls the same method again; with one it sends the request with
 * a callback that posts the result on EventBus. retryCount and errorCode are package-private so
 * those callbacks can update them.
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

public class FaqManager {

    /**
     * Created on the first getInstance call.
     */
    private static FaqManager instance;
    /**
     * The last error code stored by FaqDetailCallback, cleared to 0 on detail success and returned
     * by loadDetail.
     */
    int errorCode;
    /**
     * Shared by every FAQ request kind. The retry callbacks stop at 2, and the token callbacks and
     * the list or detail success handlers reset it to 0.
     */
    int retryCount = 0;
    private FaqManager(){

    }

    public static FaqManager getInstance(){
        if(instance == null){
            instance = new FaqManager();
        }
        return instance;

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveFaqList(String faqList) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("faq_list", faqList);
        editor.apply();
    }

    /**
     * Empty and missing entries both return null.
     */
    public String getFaqList(){
        String faqList = getPreferences().getString("faq_list", null);
        if (!TextUtils.isEmpty(faqList)) {
            return faqList;
        } else {
            return null;
        }
    }

    private static SharedPreferences getPreferences() {
        return TaldaZo.getContext().getSharedPreferences("faq", Context.MODE_PRIVATE);
    }

    public void fetchFaqList() {
        // The list request carries no parameters.
        Bundle queryParams = new Bundle();
        if (null == AccountManager.getInstance().getAccessToken()) {
            AccountManager.getInstance().fetchAccessToken(new FaqListTokenCallback(this));
        } else {
            ApiRequest.sendRequest("faq/getFAQListByType", queryParams, new FaqListCallback(this));
        }
    }

    public int loadDetail(long faqId) {
        Bundle queryParams = new Bundle();
        queryParams.putLong("faqId", faqId);
        if (null == AccountManager.getInstance().getAccessToken()) {
            AccountManager.getInstance().fetchAccessToken(new FaqInfoTokenCallback(this, faqId));
        } else {
            ApiRequest.sendRequest("faq/getFAQInfo", queryParams, new FaqDetailCallback(this, faqId));
        }
        // Read after the request is handed off, so it holds whatever the callbacks last stored,
        // for example -140 after a failed detail reply.
        return errorCode;
    }

    /**
     * With no stored token, FaqKeywordTokenCallback repeats this call once the token is stored.
     */
    public void fetchKeywordList(String input){
        Bundle queryParams = new Bundle();
        queryParams.putString("inputText", input);
        if (null == AccountManager.getInstance().getAccessToken()) {
            AccountManager.getInstance().fetchAccessToken(new FaqKeywordTokenCallback(this, input));
        } else {
            ApiRequest.sendRequest("faq/getKeywordList", queryParams, new FaqKeywordCallback(this, input));
        }
    }

    /**
     * With no stored token, FaqSearchTokenCallback repeats this call once the token is stored.
     */
    public void searchFaqList(String inputText){

        Bundle queryParams = new Bundle();
        queryParams.putString("queryContent", inputText);
        if (null == AccountManager.getInstance().getAccessToken()) {
            AccountManager.getInstance().fetchAccessToken(new FaqSearchTokenCallback(this, inputText));
        } else {
            ApiRequest.sendRequest("faq/getFAQListBySearch", queryParams, new FaqSearchCallback(this, inputText));
        }
    }

}
