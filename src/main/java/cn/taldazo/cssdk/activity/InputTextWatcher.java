/*
 * Swaps the chat send controls as the user types. While the input holds any text, the text submit
 * button replaces the voice button; when the input is emptied, the voice button comes back.
 */
package cn.taldazo.cssdk.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final TaldaZoChatActivity activity;

    InputTextWatcher(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on every change, and whitespace-only text still counts as non-empty, so
        // it shows the submit button.
        if (!TextUtils.isEmpty(s)) {
            activity.textSubmitButton.setVisibility(View.VISIBLE);
            activity.voiceButton.setVisibility(View.GONE);
        } else {
            activity.textSubmitButton.setVisibility(View.GONE);
            activity.voiceButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
