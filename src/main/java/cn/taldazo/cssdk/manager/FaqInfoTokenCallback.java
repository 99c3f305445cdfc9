/*
 * Reloads the faqId whose request waited for a first token, then clears the shared retry counter.
 */
package cn.taldazo.cssdk.manager;

class FaqInfoTokenCallback implements TokenCallback {
    final FaqManager faqManager;
    final long faqId;

    FaqInfoTokenCallback(FaqManager faqManager, long faqId) {
        this.faqManager = faqManager;
        this.faqId = faqId;
    }

    @Override
    public void onTokenSuccess() {
        faqManager.loadDetail(faqId);
        faqManager.retryCount = 0;
    }
}
