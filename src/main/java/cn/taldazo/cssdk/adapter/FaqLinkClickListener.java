/*
 * Opens TaldaZoFAQDetailActivity for one FAQ. It passes the adapter's current link list under
 * "links" and the FAQ id under "id".
 */
package cn.taldazo.cssdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoFAQDetailActivity;
import cn.taldazo.cssdk.model.FAQModel;

class FaqLinkClickListener implements OnClickListener {

	final FAQModel faq;
	final FaqLinkAdapter adapter;

	FaqLinkClickListener(FaqLinkAdapter adapter, FAQModel faq) {
		this.adapter = adapter;
		this.faq = faq;
	}

	/**
	 * Reads adapter.links when tapped, not when the listener is built, so it sends whatever
	 * setLinks stored last.
	 */
	public void onClick(View v) {
        Intent intent = new Intent();
        Bundle mbundle = new Bundle();
        // putExtras copies the bundle, so it has to be filled first
        mbundle.putSerializable("links", adapter.links);
        intent.putExtras(mbundle);
        intent.putExtra("id", faq.id);
        intent.setClass(adapter.activity, TaldaZoFAQDetailActivity.class);
        adapter.activity.startActivity(intent);
    }
}
