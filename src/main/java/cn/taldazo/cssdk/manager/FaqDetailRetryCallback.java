/*
 * After a new token is stored, reloads the same faqId. If FaqManager's shared counter is exactly
 * 2, it instead resets the counter to 0 and ends the retries.
 */
package cn.taldazo.cssdk.manager;

class FaqDetailRetryCallback implements TokenCallback {
    final FaqDetailCallback callback;

    FaqDetailRetryCallback(FaqDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTokenSuccess() {
        if (callback.faqManager.retryCount != 2) {
            callback.faqManager.loadDetail(callback.faqId);
            callback.faqManager.retryCount =callback.faqManager.retryCount + 1;
        } else {
            callback.faqManager.retryCount =0;
        }
    }
}
