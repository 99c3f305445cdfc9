/*
 * Runs an FAQ search on the current input text when the search button is tapped. An empty box does
 * nothing, so no search is requested for blank input.
 */
package cn.taldazo.cssdk.activity;

import android.text.TextUtils;
import android.view.View;

import cn.taldazo.cssdk.manager.FaqManager;

/**
 * 搜索按钮事件
 */
class SearchButtonClickListener implements View.OnClickListener {
	final TaldaZoFAQSearchActivity activity;
	SearchButtonClickListener(TaldaZoFAQSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		final String searchText = activity.searchInput.getText().toString();
		if(!TextUtils.isEmpty(searchText)){
			FaqManager.getInstance().searchFaqList(searchText);
		}
	}
}
