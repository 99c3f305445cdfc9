/*
 * Event whose faqKeysResponses list is assigned after construction; until then it is null, not
 * empty.
 */
package cn.taldazo.cssdk.event.faq;

import cn.taldazo.cssdk.api.faq.FAQKeysResponse;

import java.util.List;

import cn.taldazo.cssdk.event.ApiEvent;

public class FAQKeyEvent extends ApiEvent {

    public List<FAQKeysResponse> faqKeysResponses;

    public FAQKeyEvent(int code, String message) {
        super(code, message);
    }
}
