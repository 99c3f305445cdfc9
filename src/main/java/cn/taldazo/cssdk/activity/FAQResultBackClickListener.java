/*
 * Closes the search result screen when its back button is clicked, by finishing the activity.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

/**
 * 返回按钮点击事件
 */
class FAQResultBackClickListener implements View.OnClickListener {
	final TaldaZoFAQResultActivity activity;
	FAQResultBackClickListener(TaldaZoFAQResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();// 关闭当前Activity
	}
}
