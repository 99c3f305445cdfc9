/*
 * On tap, passes the FAQ entry's queryContent to the adapter's ResultCallback through onResult,
 * leaving the response to whatever callback the adapter was built with.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;

import cn.taldazo.cssdk.api.faq.FAQKeysResponse;

class FaqClickListener implements View.OnClickListener {
    final FAQKeysResponse faq;
    final FaqListAdapter adapter;

    FaqClickListener(FaqListAdapter adapter, FAQKeysResponse faq) {
        this.adapter = adapter;
        this.faq = faq;
    }

    public void onClick(View view) {
        this.adapter.faqHost.onResult(this.faq.queryContent);
    }
}
