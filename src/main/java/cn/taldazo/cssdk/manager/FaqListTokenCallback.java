/*
 * Re-runs fetchFaqList once the first token is stored, then resets the shared counter.
 */
package cn.taldazo.cssdk.manager;

class FaqListTokenCallback implements TokenCallback {
    final FaqManager faqManager;

    FaqListTokenCallback(FaqManager faqManager) {
        this.faqManager = faqManager;
    }

    @Override
    public void onTokenSuccess() {
        faqManager.fetchFaqList();
        faqManager.retryCount = 0;
    }
}
