/*
 * Handles the reply to an FAQ keyword request, which arrives as a list. onSuccessList wraps the
 * list in an FAQKeyEvent with status 0 and an empty message, not values from the reply, and posts
 * it. Codes -140 and -141 fetch a new token, and FaqKeywordRetryCallback then repeats the request
 * for the same input.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.faq.FAQKeysResponse;
import cn.taldazo.cssdk.event.faq.FAQKeyEvent;
import de.greenrobot.event.EventBus;

import java.util.List;

class FaqKeywordCallback extends ApiEventHandler<FAQKeysResponse, FAQKeyEvent> {
    final FaqManager faqManager;
    final String input;

    FaqKeywordCallback(FaqManager faqManager, String input) {
        this.faqManager = faqManager;
        this.input = input;
    }

    @Override
    public void onSuccessList(List<FAQKeysResponse> faqKeysResponses, String responseBody) {
        FAQKeyEvent faqKeyEvent = new FAQKeyEvent(0, "");
        faqKeyEvent.faqKeysResponses = faqKeysResponses;
        EventBus.getDefault().post(faqKeyEvent);
    }

    @Override
    public void onError(SystemError e, String responseBody) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                AccountManager.getInstance().fetchAccessToken(new FaqKeywordRetryCallback(this));
                break;
        }
    }
}
