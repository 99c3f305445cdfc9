/*
 * Handles the keyboard's search action in the search box. If there is text, it hides the soft
 * keyboard and runs the FAQ search. The search action is reported as handled even when the box is
 * empty; every other action is passed on with false.
 */
package cn.taldazo.cssdk.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.taldazo.cssdk.manager.FaqManager;

/**
 * 键盘搜索监听
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final TaldaZoFAQSearchActivity activity;
	SearchEditorActionListener(TaldaZoFAQSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			String query = activity.searchInput.getText().toString();
			if(!TextUtils.isEmpty(query)){
				InputMethodManager imm = (InputMethodManager) activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token of the view that currently has focus tells the input method
				// manager which window's keyboard to close.
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				FaqManager.getInstance().searchFaqList(query);
			}
			return true;
		}
		return false;
	}
}
