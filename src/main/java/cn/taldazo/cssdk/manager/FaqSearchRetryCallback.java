package cn.taldazo.cssdk.manager;

class FaqSearchRetryCallback implements TokenCallback {
    final FaqSearchCallback callback;

    FaqSearchRetryCallback(FaqSearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Repeats the search for the same text unless the counter has reached 2. At 2 it resets
     * to 0 and nothing is sent.
     */
    @Override
    public void onTokenSuccess() {
        if (callback.faqManager.retryCount != 2) {
            callback.faqManager.searchFaqList(callback.inputText);
            callback.faqManager.retryCount =callback.faqManager.retryCount + 1;
        } else {
            callback.faqManager.retryCount =0;
        }
    }
}
