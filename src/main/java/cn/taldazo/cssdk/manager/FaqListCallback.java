/*
 * Handles the FAQ list reply. It posts an FAQEvent with status 0 and the response, resets
 * FaqManager's retry counter, and caches the response as JSON through saveFaqList. Codes -140 and
 * -141 fetch a new token, after which FaqListRetryCallback asks for the list again.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.faq.FAQResponse;
import cn.taldazo.cssdk.event.faq.FAQEvent;
import de.greenrobot.event.EventBus;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

class FaqListCallback extends ApiEventHandler<FAQResponse, FAQEvent> {
    final FaqManager faqManager;

    FaqListCallback(FaqManager faqManager) {
        this.faqManager = faqManager;
    }

    @Override
    public void onSuccess(FAQResponse faqResponse, String responseBody) {
        FAQEvent faqEvent = new FAQEvent(0, faqResponse.getMessage());
        faqEvent.faqResponse = faqResponse;
        EventBus.getDefault().post(faqEvent);
        // The event goes out before the JSON is cached, so a subscriber reading getFaqList while
        // handling it may still get the previous list.
        faqManager.retryCount = 0;
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(faqResponse);
            faqManager.saveFaqList(json);
        } catch (JsonProcessingException e) {
            // A failed serialization leaves the cache untouched; the event has already been
            // posted.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SystemError e, String responseBody) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                AccountManager.getInstance().fetchAccessToken(new FaqListRetryCallback(this));
                break;
        }
    }
}
