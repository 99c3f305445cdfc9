/*
 * Requests the FAQ list again after a new token is stored. If the shared counter is exactly 2, it
 * resets the counter to 0 and stops.
 */
package cn.taldazo.cssdk.manager;

class FaqListRetryCallback implements TokenCallback {
    final FaqListCallback callback;

    FaqListRetryCallback(FaqListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTokenSuccess() {
        if (callback.faqManager.retryCount != 2) {
            callback.faqManager.fetchFaqList();
            callback.faqManager.retryCount =callback.faqManager.retryCount + 1;
        } else {
            callback.faqManager.retryCount =0;
        }
    }
}
