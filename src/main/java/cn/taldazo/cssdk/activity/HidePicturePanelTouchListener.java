/*
 * Collapses the picture panel (submitTypeLayout) on any touch of the watched view.
 */
package cn.taldazo.cssdk.activity;

import android.view.MotionEvent;
import android.view.View;

class HidePicturePanelTouchListener implements View.OnTouchListener {
    final TaldaZoChatActivity activity;

    HidePicturePanelTouchListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.submitTypeLayout.getVisibility() == View.VISIBLE) {
            activity.submitTypeLayout.setVisibility(View.GONE);
        }
        // Returning false lets the touch continue to the view's normal handling.
        return false;
    }
}
