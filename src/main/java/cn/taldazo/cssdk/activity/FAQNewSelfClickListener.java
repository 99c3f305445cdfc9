/*
 * Starts TaldaZoFAQNewActivity again with the Intent given at construction, keeping that Intent's
 * extras for the new launch.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

class FAQNewSelfClickListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	final Intent intent;
	FAQNewSelfClickListener(TaldaZoFAQNewActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onClick(View v) {
		intent.setClass(activity, TaldaZoFAQNewActivity.class);
		activity.startActivity(intent);
	}
}
