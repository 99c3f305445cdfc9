/*
 * Click handler that closes the FAQ detail screen by finishing the TaldaZoFAQDetailActivity it
 * holds.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

class FaqFinishClickListener implements View.OnClickListener {
    final TaldaZoFAQDetailActivity activity;

    FaqFinishClickListener(TaldaZoFAQDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
