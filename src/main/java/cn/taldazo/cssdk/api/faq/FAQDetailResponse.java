package cn.taldazo.cssdk.api.faq;

import cn.taldazo.cssdk.api.BaseResponse;

public class FAQDetailResponse extends BaseResponse {

    public String question;

    /**
     * 1 shows the answer, any other value the alt text.
     */
    public int type;

    public String answer;

    public String alt;
}
