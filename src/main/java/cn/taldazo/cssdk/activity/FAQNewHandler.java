/*
 * Handles messages whose what is 1, as sent by FAQNewLoader, and shows the loaded FAQ pages on the
 * FAQ list screen.
 */
package cn.taldazo.cssdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 更新界面
 */
class FAQNewHandler extends Handler {
	final TaldaZoFAQNewActivity activity;
	FAQNewHandler(TaldaZoFAQNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// 加载列表数据
		if (msg.what == 1) {
			activity.viewPager.setAdapter(activity.fragmentAdapter);
			final Integer count = (Integer) msg.obj;
			// The tab indicator is linked only when msg.obj reports more than one page, so a count
			// of 1 leaves it unbound.
			if(count > 1){
				activity.tabIndicator.setViewPager(activity.viewPager);
			}
			activity.progressLayout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.viewPager.setVisibility(View.VISIBLE);
		}
	}
}
