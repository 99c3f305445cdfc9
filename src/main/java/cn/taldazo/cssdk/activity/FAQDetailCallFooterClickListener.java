/*
 * Handles the footer call button on the FAQ detail screen by opening the call dialog with the same
 * written-in number as the top call button.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

import cn.taldazo.cssdk.utils.CallDialogUtils;

/**
 * 底部联系客服的点击事件
 */
class FAQDetailCallFooterClickListener implements View.OnClickListener {
	final TaldaZoFAQDetailActivity activity;
	FAQDetailCallFooterClickListener(TaldaZoFAQDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		CallDialogUtils.showCallDialog(activity, "4000000000");
	}
}
