/*
 * Code and message plus faqResponse, which the constructor leaves null.
 */
package cn.taldazo.cssdk.event.faq;

import cn.taldazo.cssdk.api.faq.FAQResponse;
import cn.taldazo.cssdk.event.ApiEvent;

public class FAQEvent extends ApiEvent {

    public FAQResponse faqResponse;

    public FAQEvent(int code, String message) {
        super(code, message);
    }
}
