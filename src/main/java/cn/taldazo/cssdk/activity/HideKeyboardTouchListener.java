/*
 * Hides the soft keyboard as soon as a finger goes down on the watched chat view. Every other
 * touch action passes through untouched.
 */
package cn.taldazo.cssdk.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final TaldaZoChatActivity activity;

    HideKeyboardTouchListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // peekDecorView returns null while the window has no decor yet, so the keyboard is
                // hidden only once a window token can be taken from it.
                View view = activity.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
        }

        // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
        // after the keyboard is hidden.
        return false;
    }
}
