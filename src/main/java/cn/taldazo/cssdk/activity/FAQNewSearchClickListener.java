/*
 * Opens the FAQ search screen with a fresh, empty Intent, so none of the current screen's extras
 * are passed to the search activity.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * "搜索"按钮击事件
 */
class FAQNewSearchClickListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	FAQNewSearchClickListener(TaldaZoFAQNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, TaldaZoFAQSearchActivity.class);
		activity.startActivity(intent);
	}
}
