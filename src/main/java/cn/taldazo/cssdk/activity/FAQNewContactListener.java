/*
 * Opens the contact-us screen from the tag at the top of the FAQ list screen, retargeting the
 * Intent given at construction so its extras are kept.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 顶部的标签的点击事件
 */
class FAQNewContactListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	final Intent intent;
	FAQNewContactListener(TaldaZoFAQNewActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onClick(View v) {
		// Only the target class is changed, so the extras already on this stored Intent are kept
		// on every click.
		intent.setClass(activity, TaldaZoContactUsActivity.class);
		activity.startActivity(intent);
	}
}
