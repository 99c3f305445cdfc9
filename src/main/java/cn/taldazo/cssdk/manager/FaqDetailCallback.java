/*
 * Handles the reply to an FAQ detail request. Success posts an FAQDetailEvent with the response
 * and clears FaqManager's retryCount and errorCode. Codes -140 and -141 fetch a new access token,
 * and FaqDetailRetryCallback then reloads the same faqId.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.faq.FAQDetailResponse;
import cn.taldazo.cssdk.event.faq.FAQDetailEvent;
import de.greenrobot.event.EventBus;

class FaqDetailCallback extends ApiEventHandler<FAQDetailResponse, FAQDetailEvent> {
    final FaqManager faqManager;
    /**
     * Kept so the retry reloads the same entry.
     */
    final long faqId;

    FaqDetailCallback(FaqManager faqManager,long faqId) {
        this.faqManager = faqManager;
        this.faqId = faqId;
    }

    @Override
    public void onSuccess(FAQDetailResponse faqDetailResponse, String responseBody) {
        FAQDetailEvent faqDetailEvent = new FAQDetailEvent(faqDetailResponse.getStatus(), faqDetailResponse.getMessage());
        faqDetailEvent.faqDetailResponse = faqDetailResponse;
        EventBus.getDefault().post(faqDetailEvent);
        faqManager.retryCount = 0;
        faqManager.errorCode = 0;
    }

    @Override
    public void onError(SystemError e, String responseBody) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                AccountManager.getInstance().fetchAccessToken(new FaqDetailRetryCallback(this));
                // Other codes start no retry; only the stored errorCode records them.
                break;
        }
        // Every error code is stored here, including the ones that started a retry, and the next
        // loadDetail call returns it.
        faqManager.errorCode = errorCode;
    }
}
