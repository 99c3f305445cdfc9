/*
 * Receives the reply to a feedback submission and only prints the parsed response. It posts no
 * event and has no retry for any error code.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.BaseResponse;
import cn.taldazo.cssdk.event.faq.FAQDetailEvent;

class FeedbackCallback  extends ApiEventHandler<BaseResponse, FAQDetailEvent> {
    final FeedbackManager feedbackManager;

    FeedbackCallback(FeedbackManager feedmanager) {
        this.feedbackManager = feedmanager;
    }

    @Override
    public void onSuccess(BaseResponse response, String responseBody) {
        System.out.print(response);
    }
}
