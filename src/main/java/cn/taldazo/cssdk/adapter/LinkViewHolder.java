package cn.taldazo.cssdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one link row's views for ChatListAdapter.
 */
class LinkViewHolder {
    public ImageView imageView;
    TextView statusText;
    TextView nameText;
    TextView contentText;
    TextView timeText;
    final ChatListAdapter adapter;

    LinkViewHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
