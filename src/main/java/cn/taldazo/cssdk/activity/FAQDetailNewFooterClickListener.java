/*
 * Opens the FAQ list screen (TaldaZoFAQNewActivity) from the FAQ detail screen's footer "new"
 * entry, retargeting the Intent given at construction so its extras are kept.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 底部新增的点击事件
 */
class FAQDetailNewFooterClickListener implements View.OnClickListener {
	final TaldaZoFAQDetailActivity activity;
	final Intent intent;
	FAQDetailNewFooterClickListener(TaldaZoFAQDetailActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onClick(View view) {
		// Only the target class is changed, so the extras already on this stored Intent are kept
		// on every click.
		intent.setClass(activity, TaldaZoFAQNewActivity.class);
		activity.startActivity(intent);
	}
}
