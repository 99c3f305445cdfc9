/*
 * Response entry that pairs a long id with its question text.
 */
package cn.taldazo.cssdk.api.faq;

import cn.taldazo.cssdk.api.BaseResponse;

public class FAQResultResponse extends BaseResponse {

    public long id;

    public String question;
}
