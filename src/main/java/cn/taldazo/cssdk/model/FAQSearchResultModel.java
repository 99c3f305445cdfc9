package cn.taldazo.cssdk.model;

import cn.taldazo.cssdk.api.faq.FAQResultResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The results of one FAQ search, passed to the result screen in the "faqs" extra.
 */
public class FAQSearchResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<FAQResultResponse> faqResultResponses;
}
