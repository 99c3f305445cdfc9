package cn.taldazo.cssdk.activity;

import android.view.View;

/**
 * 关闭弹出框的点击事件
 */
class FAQNewDismissPopupClickListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	FAQNewDismissPopupClickListener(TaldaZoFAQNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// Closes the popup held statically by TaldaZoFAQNewActivity. Nothing is reloaded.
		TaldaZoFAQNewActivity.dismissMorePopup();
	}
}
