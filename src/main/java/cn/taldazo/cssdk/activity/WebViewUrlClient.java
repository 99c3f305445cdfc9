/*
 * Keeps every link the page follows inside the same WebView instead of handing it to another app.
 */
package cn.taldazo.cssdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
    final TaldazoWebViewActivity activity;

    WebViewUrlClient(TaldazoWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl tells the WebView that this navigation has already been
        // handled.
        return true;
    }
}
