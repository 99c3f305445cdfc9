/*
 * Handles the reply to the user-properties update. Success prints the body and clears the shared
 * retryCount. Codes -140 or -141 fetch a new access token, and when that succeeds
 * UserInfoRetryCallback resends the same nameValueJson.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.account.UserInfoResponse;
import cn.taldazo.cssdk.event.account.UserInfoEvent;

/**
 * nameValueJson is kept so a retry resends the same properties.
 */
class UserInfoCallback extends ApiEventHandler<UserInfoResponse, UserInfoEvent> {
    final AccountManager manager;
    final String nameValueJson;

    UserInfoCallback(AccountManager manager, String nameValueJson) {
        this.manager = manager;
        this.nameValueJson = nameValueJson;
    }

    @Override
    public void onSuccess(UserInfoResponse userInfoResponse, String responseBody) {
        System.out.print(responseBody);
        manager.retryCount =0;
    }

    @Override
    public void onError(SystemError e, String responseBody) {
        // Any other code ends the request with no retry and no stored error.
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                manager.fetchAccessToken(new UserInfoRetryCallback(this));
                break;
        }
    }
}
