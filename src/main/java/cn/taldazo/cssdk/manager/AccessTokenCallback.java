/*
 * Handles the reply to the access token request. A zero status stores the token and push status
 * through AccountManager's static setters, then lets the waiting TokenCallback resend its request.
 * AccountManager's retryCount is shared with the other account callbacks, so a success here clears
 * it, and codes -140 or -141 request another token for the same TokenCallback.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.account.AccessTokenResponse;
import cn.taldazo.cssdk.event.account.AccessTokenEvent;

class AccessTokenCallback extends ApiEventHandler<AccessTokenResponse, AccessTokenEvent> {
    final AccountManager manager;
    final TokenCallback tokenCallback;

    AccessTokenCallback(AccountManager manager, TokenCallback tokenCallback) {
        this.manager = manager;
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onSuccess(AccessTokenResponse accessTokenResponse, String responseBody) {

        // A nonzero status stores nothing and never calls the TokenCallback.
        if (accessTokenResponse.getStatus() == 0) {
            // 将accessToken和jPushStatus保存到本地
            AccountManager.setAccessToken(accessTokenResponse.accessToken);
            AccountManager.setJPushStatus(accessTokenResponse.jPushStatus);
            // This must come after setAccessToken. Token callbacks such as ChannelTokenCallback
            // re-run methods that check getAccessToken(), and they would fetch a token again if it
            // were still empty.
            tokenCallback.onTokenSuccess();
            manager.lastErrorCode = 0;
            manager.retryCount = 0;
        }

    }

    @Override
    public void onError(SystemError e, String responseBody) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                if (manager.retryCount != 2) {
                    manager.fetchAccessToken(tokenCallback);
                    manager.retryCount = manager.retryCount + 1;
                } else {
                    manager.retryCount = 0;
                }
                break;
        }
    }
}
