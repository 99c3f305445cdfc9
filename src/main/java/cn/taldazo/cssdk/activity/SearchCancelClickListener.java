/*
 * Leaves the search screen on cancel by finishing the activity, whose onDestroy then unregisters
 * it from EventBus.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

/**
 * 取消按钮事件
 */
class SearchCancelClickListener implements View.OnClickListener {
	final TaldaZoFAQSearchActivity activity;
	SearchCancelClickListener(TaldaZoFAQSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
