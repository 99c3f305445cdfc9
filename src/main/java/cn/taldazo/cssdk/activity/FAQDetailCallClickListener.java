/*
 * Handles the top call button on the FAQ detail screen by opening the call dialog with a phone
 * number written into the code, not read from the activity.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

import cn.taldazo.cssdk.utils.CallDialogUtils;

/**
 * 顶部的拨打客服电话按钮的点击事件
 */
class FAQDetailCallClickListener implements View.OnClickListener {

	final TaldaZoFAQDetailActivity activity;
	FAQDetailCallClickListener(TaldaZoFAQDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		CallDialogUtils.showCallDialog(activity, "4000000000");
	}
}
