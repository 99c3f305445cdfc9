/*
 * Opens the contact-us screen from the tag at the top of the FAQ detail screen, retargeting the
 * Intent given at construction so its extras are kept.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

/***
 * 顶部的标签的点击事件
 */
class FAQDetailContactClickListener implements View.OnClickListener {
	final TaldaZoFAQDetailActivity activity;
	final Intent intent;
	FAQDetailContactClickListener(TaldaZoFAQDetailActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onClick(View view) {
		// Only the target class is changed, so the extras already on this stored Intent are kept
		// on every click.
		intent.setClass(activity, TaldaZoContactUsActivity.class);
		activity.startActivity(intent);
	}
}
