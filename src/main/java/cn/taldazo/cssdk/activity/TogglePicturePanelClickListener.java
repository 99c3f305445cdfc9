/*
 * Each click flips the chat screen's submitTypeLayout between shown and hidden, reading and
 * writing that field on the TaldaZoChatActivity given at construction.
 */
package cn.taldazo.cssdk.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TogglePicturePanelClickListener implements View.OnClickListener {
    /**
     * submitTypeLayout is read from this activity at click time, so it must be non-null by the
     * first click, or getVisibility throws.
     */
    final TaldaZoChatActivity activity;

    TogglePicturePanelClickListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Opening submitTypeLayout also hides the soft keyboard; closing it does not bring the
        // keyboard back.
        if (activity.submitTypeLayout.getVisibility() == View.GONE) {
            activity.submitTypeLayout.setVisibility(View.VISIBLE);
            // peekDecorView gives null while the window has no decor view yet; then there is no
            // window token and the keyboard step is skipped.
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            // Any state other than GONE, including INVISIBLE, counts as open and ends as GONE.
            activity.submitTypeLayout.setVisibility(View.GONE);
        }
    }
}
