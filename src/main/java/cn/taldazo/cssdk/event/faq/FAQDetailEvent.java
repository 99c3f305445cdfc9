/*
 * Event pairing code and message with a faqDetailResponse, which the constructor leaves null.
 */
package cn.taldazo.cssdk.event.faq;

import cn.taldazo.cssdk.api.faq.FAQDetailResponse;
import cn.taldazo.cssdk.event.ApiEvent;

public class FAQDetailEvent extends ApiEvent {

    public FAQDetailResponse faqDetailResponse;

    public FAQDetailEvent(int code, String message) {
        super(code, message);
    }
}
