/*
 * Toggles the FAQ list screen's "more" popup, using the static popupShowing flag to decide which
 * way. An open popup is dismissed and the arrow icon points down; otherwise the popup is shown and
 * the arrow points up.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * 切换弹出框事件
 */
class FAQNewToggleClickListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	FAQNewToggleClickListener(TaldaZoFAQNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (TaldaZoFAQNewActivity.popupShowing) {
			TaldaZoFAQNewActivity.dismissMorePopup();
			// The arrow drawables are looked up by name in the package given by
			// TaldaZo.getAppName(); getIdentifier returns 0 for a name it cannot find.
			int resId_arrow_down = activity.getResources().getIdentifier("taldazo_icon_arrow_down", "drawable", TaldaZo.getAppName());
			activity.moreImage.setImageDrawable(activity.getResources().getDrawable(resId_arrow_down));
		} else {
			activity.showMorePopup();
			int resId_arrow_up = activity.getResources().getIdentifier("taldazo_icon_arrow_up", "drawable", TaldaZo.getAppName());
			activity.moreImage.setImageDrawable(activity.getResources().getDrawable(resId_arrow_up));
		}
	}
}
