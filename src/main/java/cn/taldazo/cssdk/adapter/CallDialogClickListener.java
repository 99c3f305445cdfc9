/*
 * Clicking shows CallDialogUtils' call dialog in the adapter's activity, with the text fixed when
 * the listener is built.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;

import cn.taldazo.cssdk.utils.CallDialogUtils;

/**
 * Opens the call dialog for the stored text.
 */
class CallDialogClickListener implements View.OnClickListener {
    final String text;
    /**
     * Only its activity is used, read at click time.
     */
    final ChatListAdapter adapter;

    CallDialogClickListener(ChatListAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    public void onClick(View view) {
        CallDialogUtils.showCallDialog(this.adapter.activity, this.text);
    }
}
