package cn.taldazo.cssdk.manager;

class FaqInfoTokenCallback implements TokenCallback {
    final FaqManager faqManager;

    FaqInfoTokenCallback(FaqManager faqManager) {
        this.faqManager = faqManager;
    }

    /**
     * Runs once a token is stored, then clears the FAQ retry counter.
     */
    @Override
    public void onTokenSuccess() {
        faqManager.fetchFaqList();
        faqManager.retryCount = 0;
    }
}
