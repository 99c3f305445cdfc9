/*
 * Opens TaldaZoFAQDetailActivity for one result entry, passing only its id under "id".
 */
package cn.taldazo.cssdk.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoFAQDetailActivity;
import cn.taldazo.cssdk.api.faq.FAQResultResponse;

class FaqResultClickListener implements OnClickListener {

	final FAQResultResponse result;
	final FaqResultAdapter adapter;

	FaqResultClickListener(FaqResultAdapter adapter, FAQResultResponse result) {
		this.adapter = adapter;
		this.result = result;
	}

	public void onClick(View v) {
        Intent intent = new Intent();
        // Unlike FaqLinkClickListener, this sends no "links" extra.
        intent.putExtra("id", result.id);
        intent.setClass(adapter.activity, TaldaZoFAQDetailActivity.class);
        adapter.activity.startActivity(intent);
    }
}
