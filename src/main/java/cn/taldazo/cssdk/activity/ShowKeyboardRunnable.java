/*
 * Toggles the soft keyboard for the given input field. TaldaZoFAQSearchActivity posts it through a
 * Handler, so it runs after the current main-thread message.
 */
package cn.taldazo.cssdk.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 弹出软键盘
 */
class ShowKeyboardRunnable implements Runnable {
	final TaldaZoFAQSearchActivity activity;
	final EditText inputText;
	ShowKeyboardRunnable(TaldaZoFAQSearchActivity activity, EditText inputText) {
		this.activity = activity;
		this.inputText = inputText;
	}
	@Override
	public void run() {
		// 得到InputMethodManager的实例
		InputMethodManager inputManager = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so it hides the keyboard if it is already
		// showing; the 0 flags request no forced show.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
