package cn.taldazo.cssdk.activity;

import android.os.Message;

/**
 * 加载问答列表数据
 */
public class FAQNewLoader implements Runnable {
	final TaldaZoFAQNewActivity activity;

	public FAQNewLoader(TaldaZoFAQNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs on the main thread (posted by onPostCreate). The int result of setupFaqs is boxed
		// into msg.obj and read by FAQNewHandler as the tab count.
		final int result = activity.setupFaqs(activity.cachedFaqList);
		Message msg = Message.obtain();
		// FAQNewHandler acts only on what 1.
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
