/*
 * Resends fetchKeywordList for the input that waited on a first token, then resets FaqManager's
 * shared retry counter to 0.
 */
package cn.taldazo.cssdk.manager;

class FaqKeywordTokenCallback implements TokenCallback {
    final FaqManager faqManager;
    final String input;

    FaqKeywordTokenCallback(FaqManager faqManager, String input) {
        this.faqManager = faqManager;
        this.input = input;
    }

    @Override
    public void onTokenSuccess() {
        faqManager.fetchKeywordList(input);
        faqManager.retryCount = 0;
    }
}
