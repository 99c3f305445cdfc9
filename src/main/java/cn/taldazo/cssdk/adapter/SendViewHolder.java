/*
 * Caches the layout, text views and action button of one send-style chat row, plus the owning
 * ChatListAdapter, for reuse when rows are recycled.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class SendViewHolder {
    public LinearLayout layout;
    public TextView nameText;
    public TextView titleText;
    public TextView contentText;
    public Button actionButton;
    public TextView timeText;
    final ChatListAdapter adapter;

    SendViewHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
