/*
 * Empties the search box on click; the change then reaches SearchTextWatcher, whose empty-text
 * branch clears the suggestion list and hides this button.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

/**
 * 清理文本内容按钮事件
 */
class ClearTextClickListener implements View.OnClickListener {
	final TaldaZoFAQSearchActivity activity;
	ClearTextClickListener(TaldaZoFAQSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.searchInput.setText("");
	}
}
