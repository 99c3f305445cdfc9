package cn.taldazo.cssdk.model;

import java.util.List;

/**
 * The FAQs of one sort.
 */
public class FAQSortModel {

    public String typeName;

    public List<FAQModel> faqList;
}
