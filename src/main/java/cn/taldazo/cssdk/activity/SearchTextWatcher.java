/*
 * Reacts to each edit of the search box. Non-empty text asks FaqManager for keyword suggestions
 * and shows the clear button. Empty text clears the adapter's list, hides the no-result text and
 * the clear button, then refreshes the list.
 */
package cn.taldazo.cssdk.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.taldazo.cssdk.manager.FaqManager;

/**
 * 搜索框文本变化监听
 */
class SearchTextWatcher implements TextWatcher {
	final TaldaZoFAQSearchActivity activity;
	SearchTextWatcher(TaldaZoFAQSearchActivity activity) {
		this.activity = activity;
	}
	/** 输入文本前的状态  */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	/** 输入文本中的状态*/
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole field is read, not just the changed span, so each keystroke fetches
		// suggestions for the full text.
		final String query = activity.searchInput.getText().toString();
		if(!TextUtils.isEmpty(query)){
			FaqManager.getInstance().fetchKeywordList(query);
			activity.clearButton.setVisibility(View.VISIBLE);
		}else{
			activity.adapter.getFaqs().clear();
			activity.emptyText.setVisibility(View.GONE);
			activity.adapter.notifyDataSetChanged();
			activity.clearButton.setVisibility(View.GONE);
		}
	}
	/** 输入文本后的状态*/
	@Override
	public void afterTextChanged(Editable s) {

	}
}
