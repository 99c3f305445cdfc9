/*
 * Caches the single text view of one FAQ row for FaqListAdapter's view reuse.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.TextView;

class FaqItemHolder {
    TextView contentText;
    final FaqListAdapter adapter;

    FaqItemHolder(FaqListAdapter adapter) {
        this.adapter = adapter;
    }
}
