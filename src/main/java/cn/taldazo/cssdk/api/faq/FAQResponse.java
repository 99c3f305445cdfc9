/*
 * Response holding a list of FAQSortModel entries in faq, null until set.
 */
package cn.taldazo.cssdk.api.faq;

import cn.taldazo.cssdk.model.FAQSortModel;

import java.util.List;

import cn.taldazo.cssdk.api.BaseResponse;

public class FAQResponse extends BaseResponse {

    public List<FAQSortModel> faq;
}
