/*
 * Toggles the chat input between voice mode and text mode, using the voice submit button's
 * visibility as the state. GONE means text mode is active and VISIBLE means voice mode is active.
 * Each tap hides the picture panel, swaps which of the voice button and text field is shown, and
 * sets the toggle icon to the drawable for the other mode. Entering voice mode hides the keyboard,
 * while entering text mode focuses the text field; an INVISIBLE state changes nothing but the
 * panel.
 */
package cn.taldazo.cssdk.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.taldazo.cssdk.customer.TaldaZo;

class InputModeClickListener implements View.OnClickListener {
    final TaldaZoChatActivity activity;

    InputModeClickListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        activity.submitTypeLayout.setVisibility(View.GONE);
        int visibility = activity.voiceSubmitButton.getVisibility();
        // In text mode, switch to voice mode; the toggle then shows the text-input icon so the
        // next tap returns to typing.
        if (visibility == View.GONE) {
            activity.voiceSubmitButton.setVisibility(View.VISIBLE);
            activity.chatEditText.setVisibility(View.GONE);
            // getIdentifier looks the drawable up by name in the package from
            // TaldaZo.getAppName() and returns 0 when no such resource exists.
            int id = activity.getResources().getIdentifier("taldazo_icon_input_btn", "drawable", TaldaZo.getAppName());
            // setBackground needs API 16, hence the JELLY_BEAN target; getDrawable throws
            // Resources.NotFoundException if the lookup returned 0.
            activity.voiceButton.setBackground(activity.getResources().getDrawable(
                    id));

            // The keyboard is hidden on entering voice mode, and the step is skipped if the window
            // has no decor view yet.
            View innerView = activity.getWindow().peekDecorView();
            if (innerView != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(innerView.getWindowToken(), 0);
            }
        } else if (visibility == View.VISIBLE) {
            activity.submitTypeLayout.setVisibility(View.GONE);
            activity.voiceSubmitButton.setVisibility(View.GONE);
            activity.chatEditText.setVisibility(View.VISIBLE);

            // In voice mode, switch back to text: the toggle gets the voice icon so the next tap
            // returns to recording.
            int id = activity.getResources().getIdentifier("taldazo_icon_voice_btn", "drawable", TaldaZo.getAppName());
            activity.voiceButton.setBackground(activity.getResources().getDrawable(id));
            // 点击使得输入框获取焦点
            activity.chatEditText.setFocusable(true);
            // Focusable-in-touch-mode is set before requestFocus, because in touch mode a view
            // without it cannot take focus.
            activity.chatEditText.setFocusableInTouchMode(true);
            activity.chatEditText.requestFocus();
            activity.submitTypeLayout.setVisibility(View.GONE);
        }
    }
}
