/*
 * Click handler that closes the web view screen by finishing the TaldazoWebViewActivity it holds.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

class WebViewFinishClickListener implements View.OnClickListener {
    final TaldazoWebViewActivity activity;

    WebViewFinishClickListener(TaldazoWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
