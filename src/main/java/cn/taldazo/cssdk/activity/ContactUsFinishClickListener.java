/*
 * Click handler that closes the contact-us screen by finishing the TaldaZoContactUsActivity it was
 * given.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

class ContactUsFinishClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;

    ContactUsFinishClickListener(TaldaZoContactUsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
