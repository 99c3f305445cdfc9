/*
 * Handles the unbind reply. Success prints the body and clears AccountManager's shared retryCount.
 * Codes -140 or -141 fetch a new token, after which UnbindTokenRetryCallback calls unbindPushToken
 * again.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.account.UserInfoResponse;
import cn.taldazo.cssdk.event.account.UserInfoEvent;

class UnbindTokenCallback extends ApiEventHandler<UserInfoResponse, UserInfoEvent> {
    final AccountManager manager;

    UnbindTokenCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(UserInfoResponse userInfoResponse, String responseBody) {
        System.out.print(responseBody);
        manager.retryCount =0;
    }

    @Override
    public void onError(SystemError e, String responseBody) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                manager.fetchAccessToken(new UnbindTokenRetryCallback(this));
                break;
        }
    }
}
