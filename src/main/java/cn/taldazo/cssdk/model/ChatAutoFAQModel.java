package cn.taldazo.cssdk.model;

import java.util.List;

/**
 * Content of an auto-FAQ message: the best answer and the similar questions.
 */
public class ChatAutoFAQModel {

    public FAQModel recommendedFAQ;

    public List<FAQModel> similarFAQList;
}
