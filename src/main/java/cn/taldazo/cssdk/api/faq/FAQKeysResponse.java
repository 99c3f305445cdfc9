/*
 * Response holding one queryContent string, which is null until set.
 */
package cn.taldazo.cssdk.api.faq;

import cn.taldazo.cssdk.api.BaseResponse;

public class FAQKeysResponse extends BaseResponse {

    public String queryContent;
}
