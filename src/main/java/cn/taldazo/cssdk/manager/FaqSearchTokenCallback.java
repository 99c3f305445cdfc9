/*
 * Repeats searchFaqList for the text that waited on a first access token, then resets FaqManager's
 * shared counter to 0.
 */
package cn.taldazo.cssdk.manager;

class FaqSearchTokenCallback implements TokenCallback {
    final FaqManager faqManager;
    final String inputText;

    FaqSearchTokenCallback(FaqManager faqManager, String inputText) {
        this.faqManager = faqManager;
        this.inputText = inputText;
    }

    @Override
    public void onTokenSuccess() {
        faqManager.searchFaqList(inputText);
        faqManager.retryCount = 0;
    }
}
