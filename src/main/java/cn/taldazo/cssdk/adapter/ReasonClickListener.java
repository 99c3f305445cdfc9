/*
 * Handles a tap on one rating-reason option by recording the option number and refreshing the
 * row's option icons.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;

class ReasonClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final int reason;
    final int position;
    final ReasonHolder holder;

    ReasonClickListener(ChatListAdapter adapter, int reason, int position, ReasonHolder holder) {
        this.adapter = adapter;
        this.reason = reason;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {
        // Reason 3 is the option whose free-text box selectReason shows, so only it raises
        // keyboardPending.
        if (this.reason == 3) {
            // keyboardPending is only ever set to true here; it is not cleared for the other
            // options.
            this.adapter.keyboardPending = true;
        }

        // The choice is kept on the message at the captured position, while selectReason also
        // stores it in the adapter-wide selectedReason.
        this.adapter.messages.get(this.position).tempReason = this.reason;
        this.holder.selectReason(this.reason);
    }
}
