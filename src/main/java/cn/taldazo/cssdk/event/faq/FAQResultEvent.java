/*
 * Event carrying a list of FAQResultResponse entries; the constructor sets only code and message,
 * so the list starts null.
 */
package cn.taldazo.cssdk.event.faq;

import cn.taldazo.cssdk.api.faq.FAQResultResponse;

import java.util.List;

import cn.taldazo.cssdk.event.ApiEvent;

public class FAQResultEvent extends ApiEvent {

    public List<FAQResultResponse> faqResultResponses;

    public FAQResultEvent(int code, String message) {
        super(code, message);
    }
}
