/*
 * Holder with no logic: each view field starts null until its owner assigns it, and adapter is
 * fixed at construction.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one link row's views for ChatListAdapter.
 */
class LinkViewHolder {
    public ImageView imageView;
    TextView timeText;
    TextView titleText;
    TextView detailText;
    TextView linkText;
    final ChatListAdapter adapter;

    LinkViewHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
