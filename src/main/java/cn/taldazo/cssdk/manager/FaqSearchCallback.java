/*
 * Handles the FAQ search reply, which arrives as a list. onSuccessList prints the list, wraps it
 * in an FAQResultEvent with status 0 and an empty message, and posts that on EventBus. Codes -140
 * and -141 fetch a new access token, after which FaqSearchRetryCallback repeats the search with
 * the stored inputText.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.faq.FAQResultResponse;
import cn.taldazo.cssdk.event.faq.FAQResultEvent;
import de.greenrobot.event.EventBus;

import java.util.List;

class FaqSearchCallback extends ApiEventHandler<FAQResultResponse, FAQResultEvent> {
    final FaqManager faqManager;
    /**
     * Kept so a retry searches the same text.
     */
    final String inputText;

    FaqSearchCallback(FaqManager faqManager, String inputText) {
        this.faqManager = faqManager;
        this.inputText = inputText;
    }

    @Override
    public void onSuccessList(List<FAQResultResponse> faqResultResponses, String responseBody) {
        System.out.print(faqResultResponses);
        FAQResultEvent faqResultEvent = new FAQResultEvent(0, "");
        faqResultEvent.faqResultResponses=faqResultResponses;
        EventBus.getDefault().post(faqResultEvent);
    }

    @Override
    public void onError(SystemError e, String responseBody) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                AccountManager.getInstance().fetchAccessToken(new FaqSearchRetryCallback(this));
                break;
        }
    }
}
