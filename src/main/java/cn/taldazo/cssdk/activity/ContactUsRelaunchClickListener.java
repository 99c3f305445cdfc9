package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.view.View;

class ContactUsRelaunchClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;
    final Intent intent;

    ContactUsRelaunchClickListener(TaldaZoContactUsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }


    @Override
    public void onClick(View v) {
        // Reuses the given intent and its extras, retargeted at TaldaZoContactUsActivity
        // before starting it.
        intent.setClass(activity, TaldaZoContactUsActivity.class);
        activity.startActivity(intent);


    }
}
