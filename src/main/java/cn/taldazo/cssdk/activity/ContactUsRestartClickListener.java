/*
 * Starts TaldaZoContactUsActivity again from the current screen, using the intent passed in at
 * construction.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

class ContactUsRestartClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;
    final Intent intent;

    ContactUsRestartClickListener(TaldaZoContactUsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }


    @Override
    public void onClick(View v) {
        // Retargets the shared intent at TaldaZoContactUsActivity, keeping its extras, then
        // starts it.
        intent.setClass(activity, TaldaZoContactUsActivity.class);
        // The intent object is changed in place, so any other holder of the same intent also sees
        // the new target class.
        activity.startActivity(intent);
    }
}
