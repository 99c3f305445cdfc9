/*
 * Resends the same property JSON after a new token is stored. If the shared counter is exactly 2,
 * it resets the counter to 0 and ends the retries.
 */
package cn.taldazo.cssdk.manager;

class UserInfoRetryCallback implements TokenCallback {
    final UserInfoCallback callback;

    UserInfoRetryCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTokenSuccess() {
        if (callback.manager.retryCount != 2) {
            callback.manager.updateUserProperties(callback.nameValueJson);
            callback.manager.retryCount =callback.manager.retryCount + 1;
        } else {
            callback.manager.retryCount =0;
        }
    }
}
