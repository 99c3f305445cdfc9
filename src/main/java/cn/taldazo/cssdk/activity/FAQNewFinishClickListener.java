/*
 * Closes the FAQ list screen on click by finishing its activity, which returns the user to the
 * screen beneath it.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

/**
 * "关闭"按钮击事件
 */
class FAQNewFinishClickListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	FAQNewFinishClickListener(TaldaZoFAQNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
