package cn.taldazo.cssdk.manager;

class FaqKeywordRetryCallback implements TokenCallback {
    final FaqKeywordCallback callback;

    FaqKeywordRetryCallback(FaqKeywordCallback callback) {
        this.callback = callback;
    }

    /**
     * Repeats the keyword request for the same input unless the counter has reached 2. At 2 it resets
     * to 0 and nothing is sent.
     */
    @Override
    public void onTokenSuccess() {
        if (callback.faqManager.retryCount != 2) {
            callback.faqManager.fetchKeywordList(callback.input);
            callback.faqManager.retryCount =callback.faqManager.retryCount + 1;
        } else {
            callback.faqManager.retryCount =0;
        }
    }
}
