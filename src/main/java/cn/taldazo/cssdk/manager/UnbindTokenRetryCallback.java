/*
 * Resends the unbind after a new token is stored. If AccountManager's shared counter is exactly 2,
 * it resets the counter to 0 and sends nothing.
 */
package cn.taldazo.cssdk.manager;

class UnbindTokenRetryCallback implements TokenCallback {
    final UnbindTokenCallback callback;

    UnbindTokenRetryCallback(UnbindTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTokenSuccess() {
        if (callback.manager.retryCount != 2) {
            callback.manager.unbindPushToken();
            callback.manager.retryCount =callback.manager.retryCount + 1;
        } else {
            callback.manager.retryCount =0;
        }
    }
}
