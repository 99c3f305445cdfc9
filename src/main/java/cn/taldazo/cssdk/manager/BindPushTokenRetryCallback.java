/*
 * After a fresh access token is stored, resends the bind for the same device token. If
 * AccountManager's shared counter is exactly 2, it resets the counter to 0 and sends nothing.
 */
package cn.taldazo.cssdk.manager;

class BindPushTokenRetryCallback implements TokenCallback {
    final BindPushTokenCallback callback;

    BindPushTokenRetryCallback(BindPushTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTokenSuccess() {
        if (callback.manager.retryCount != 2) {
            callback.manager.bindPushToken(callback.deviceToken);
            callback.manager.retryCount =callback.manager.retryCount + 1;
        } else {
            callback.manager.retryCount =0;
        }
    }
}
