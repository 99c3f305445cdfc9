/*
 * Click handler that closes the chat screen by finishing the TaldaZoChatActivity it was built
 * with.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

class ChatFinishClickListener implements View.OnClickListener {
    final TaldaZoChatActivity activity;

    ChatFinishClickListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
