package cn.taldazo.cssdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one chat row's views for ChatListAdapter.
 */
class ChatItemHolder {
    public ImageView imageView;
    TextView statusText;
    TextView nameText;
    TextView contentText;
    TextView timeText;
    final ChatListAdapter adapter;

    ChatItemHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
