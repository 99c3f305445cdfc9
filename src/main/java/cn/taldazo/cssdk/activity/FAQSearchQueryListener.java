/*
 * The search activity hands this to FaqListAdapter as its callback; each string passed to onResult
 * is searched in full through FaqManager.
 */
package cn.taldazo.cssdk.activity;

import cn.taldazo.cssdk.manager.FaqManager;

/**
 * 关键词列表元素的点击事件
 */
class FAQSearchQueryListener implements ResultCallback {
	final TaldaZoFAQSearchActivity activity;
	FAQSearchQueryListener(TaldaZoFAQSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(String query) {
		FaqManager.getInstance().searchFaqList(query);
	}
}
