/*
 * Reloads the FAQ list by starting TaldaZoFAQNewActivity again with the Intent given at
 * construction, so the new launch gets the same extras.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 重新加载按钮的点击事件
 */
class FAQNewReloadListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	final Intent intent;
	FAQNewReloadListener(TaldaZoFAQNewActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onClick(View view) {
		intent.setClass(activity, TaldaZoFAQNewActivity.class);
		activity.startActivity(intent);
	}
}
